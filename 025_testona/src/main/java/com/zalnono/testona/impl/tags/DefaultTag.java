package com.zalnono.testona.impl.tags;

import com.zalnono.testona.Tag;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.util.EMapAdapter;

import java.util.Collections;
import java.util.Map;

public class DefaultTag extends TagImpl implements Tag {
	private String type = "Default";
	private String cte1classname = null;
	
	public DefaultTag() {
	}
	
	/**
	 * Without an argument the tag type stays "Default".
	 */
	public DefaultTag(String tagType) {
		this.type = tagType;
	}
	
	public String getCte1classname() {
		return cte1classname;
	}

	public void setCte1classname(String cte1classname) {
		this.cte1classname = cte1classname;
	}
	
	@Override
	public Map<String, String> serialize() {
		// Callers get a read-only map; content changes go through unserialize.
		return Collections.unmodifiableMap(new EMapAdapter<String, String>(getContent()));
	}

	@Override
	public Tag unserialize(Map<String, String> attributes) {
		// Replaces rather than merges: keys missing from attributes are dropped, and an empty map
		// leaves the content empty.
		getContent().clear();
		for (Map.Entry<String, String> entry: attributes.entrySet()) {
			getContent().put(entry.getKey(), entry.getValue());
		}
		return this;
	}

	@Override
	public String getTagType() {
		return type;
	}

	public Map<String, String> getContents() {
		return this.serialize();
	}

	/**
	 * Return true, if an instance of this tag should be able to show in the context menu
	 * section of the tag editor. This means that the type for this tag can be chosen in the menu.
	 */
	@Override
	public boolean showInContextMenu() {
		return false;
	}

	@Override
	public boolean showInTagManagerGui() {
		return false;
	}

	@Override
	public boolean isExtendable() {
		return false;
	}
}
