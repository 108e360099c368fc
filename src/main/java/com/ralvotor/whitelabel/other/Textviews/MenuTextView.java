/*
 * TextView that takes FontManager's menu typeface when it is built, whether inflated from XML or
 * created in code. Each constructor also turns off extra font padding so menu text lines up
 * tightly.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MenuTextView extends TextView {

    public MenuTextView(final Context context, final AttributeSet attrs, final int defStyle){
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    public MenuTextView(final Context context, final AttributeSet attrs){
        super(context, attrs);
        applyTypeface(context);
    }

    public MenuTextView(final Context context){
        super(context);
        applyTypeface(context);
    }

    private void applyTypeface(final Context context){
        setTypeface(FontManager.getInstance(context).getMenuTypeface());
        // Without this call, TextView keeps its default extra top and bottom padding around the
        // glyphs.
        setIncludeFontPadding(false);
    }
}
