package com.valnono.origami;

/**
 * One row of the guide list: the guide's icon drawable, its name and its description.
 */
public class ListItem {
	private final int icon;
	private final String name;
	private final String description;

	public ListItem(int icon, String name, String description) {
		this.icon = icon;
		this.name = name;
		this.description = description;
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
