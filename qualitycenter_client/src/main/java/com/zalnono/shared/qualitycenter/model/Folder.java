package com.zalnono.shared.qualitycenter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A test folder of the HP ALM test plan with its sub-folders.
 */
public class Folder {

	private final int id;

	private final String name;

	private final List<Folder> children = new ArrayList<Folder>();

	public Folder(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Folder> getChildren() {
		return children;
	}
}
