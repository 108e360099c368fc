/*
 * Serializable tree node for grouping volumes. A section has a title, an identifier, its own list
 * of Volume items and optional child sections. items starts as an empty list, while children stays
 * null until setChildren is called.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import java.io.Serializable;
import java.util.ArrayList;

public class Section implements Serializable {
	private Section self = this;

	private String title;
	private ArrayList<Volume> items = new ArrayList<Volume>();
	private String identifier;
	private ArrayList<Section> children;

	public Section() {

	}

	public void setTitle(String title) {
		self.title = title;
	}

	public void setItems(ArrayList<Volume> items) {
		self.items = items;
	}

	public void setIdentifier(String identity) {
		self.identifier = identity;
	}

	public void setChildren(ArrayList<Section> children) {
		self.children = children;
	}

	public String getTitle() {
		return self.title;
	}

	public ArrayList<Volume> getItems() {
		return items;
	}

	public String getIdentifier() {
		return self.identifier;
	}

	public ArrayList<Section> getChildren() {
		return children;
	}

}
