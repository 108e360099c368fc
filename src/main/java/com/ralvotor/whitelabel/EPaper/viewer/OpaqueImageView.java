/*
 * Image view whose isOpaque always returns true, so the view system may treat it as fully covering
 * its bounds.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.widget.ImageView;

class OpaqueImageView extends ImageView {

	private final String className = "com.ralvotor.app.v3.viewer.OpaqueImageView";

	public OpaqueImageView(Context context) {
		super(context);
	}

	@Override
	public boolean isOpaque() {

		return true;
	}
}
