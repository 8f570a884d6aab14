package com.zalnono.testona.search;

import java.util.Objects;

import org.eclipse.core.filesystem.IFileStore;

/**
 * One hit of a search: the file it was found in, the id and label of the element and the
 * element's class (for its icon). Two items of the same file, id, name and class are equal, so a
 * result set holds each hit once.
 */
public class SearchResultItem {

	private final IFileStore fileStore;

	private final int id;

	private final String name;

	private final Class<?> type;

	public SearchResultItem(IFileStore fileStore, int id, String name, Class<?> type) {
		this.fileStore = fileStore;
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public IFileStore getFileStore() {
		return fileStore;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Class<?> getType() {
		return type;
	}

	/**
	 * The name, by which the result page's comparator orders the hits.
	 */
	@Override
	public String toString() {
		return name != null ? name : "";
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SearchResultItem)) {
			return false;
		}
		SearchResultItem other = (SearchResultItem) obj;
		return id == other.id && Objects.equals(fileStore, other.fileStore) && Objects.equals(name, other.name)
				&& type == other.type;
	}

	@Override
	public int hashCode() {
		return Objects.hash(fileStore, id, name, type);
	}
}
