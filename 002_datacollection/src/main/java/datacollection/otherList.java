/*
 * Jackson fills this Trello list bean from the "id" and "name" fields of an answer and ignores
 * unknown fields. As a database item it has path "/" plus its name and uses its Trello id as the
 * unique ID. It answers every request for a URL, deletion, an open mode or closing with null or
 * false.
 */
package datacollection;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A Trello list: an element of Board.lists, and the item the read client returns for a list. It has no parent and
 * no database of its own.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class otherList implements IDatabaseItemAdapter {
	/**
	 * Jackson needs this no-argument constructor to create the bean before it sets the annotated
	 * fields.
	 */
	public otherList(){
		
	}
	@JsonProperty("id")
	String id;
	@JsonProperty("name")
	String name;

	@Override
	public IDatabaseItemAdapter getParent() {
		return null;
	}

	@Override
	public IDatabaseAdapter getDatabase() {
		return null;
	}

	@Override
	public String getPath() {
		return "/" + name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getUniqueID() {
		// This is the same id the read client puts into "lists/" requests.
		return id;
	}

	@Override
	public String getURL() throws ConnectionException {
		return null;
	}

	@Override
	public boolean canDelete() throws ConnectionException {
		return false;
	}

	@Override
	public boolean deleteDatabaseItem(IDatabaseItemAdapter item) throws ConnectionException {
		return false;
	}

	@Override
	public boolean canOpenMode(IEditableAdapter.OpenMode target) throws ConnectionException {
		return false;
	}

	@Override
	public boolean openMode(IEditableAdapter.OpenMode target) throws ConnectionException {
		return false;
	}

	@Override
	public boolean close() throws ConnectionException {
		return false;
	}

}
