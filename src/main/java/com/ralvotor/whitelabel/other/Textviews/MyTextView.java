/*
 * TextView that forces a text size of 14 when it is created with an AttributeSet, as happens
 * during XML inflation. The context-only constructor skips applyAttributes, so views created in
 * code keep TextView's default size.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

public class MyTextView extends TextView {

    private static final SparseArray<Typeface> typefaceCache = new SparseArray<Typeface>(7);
    private float textSize;
    private static String TAG = MyTextView.class.getName();

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before applyAttributes because that method reads this field. On the context-only
        // path the field stays 0 and is never applied.
        textSize = 14;
        applyAttributes(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textSize = 14;
        applyAttributes(context, attrs);
    }

    private void applyAttributes (Context context, AttributeSet attrs)
    {
        // setTextSize(float) treats the value as scaled pixels, so the text becomes 14sp. This
        // runs after super has read the XML attributes, so it overrides any textSize given in the
        // layout.
        setTextSize(textSize);
    }
}
