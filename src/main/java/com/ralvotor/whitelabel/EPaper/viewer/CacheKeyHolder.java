/*
 * Serializable holder for one mutable text value, read and written through a field that refers to
 * this same object.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import java.io.Serializable;

public class CacheKeyHolder implements Serializable {

	private String text;
	CacheKeyHolder self = this;

	public void setText(String string) {

		self.text = string;

	}

	public String getText() {

		return self.text;

	}

}
