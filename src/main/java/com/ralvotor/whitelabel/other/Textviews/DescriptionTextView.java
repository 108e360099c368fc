/*
 * TextView that takes FontManager's description typeface when it is built. Each constructor
 * applies the typeface after super, whether the view is inflated from XML or created in code, and
 * also removes the extra font padding.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DescriptionTextView extends TextView {

    public DescriptionTextView(final Context context, final AttributeSet attrs, final int defStyle){
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    public DescriptionTextView(final Context context, final AttributeSet attrs){
        super(context, attrs);
        applyTypeface(context);
    }

    public DescriptionTextView(final Context context){
        super(context);
        applyTypeface(context);
    }

    private void applyTypeface(final Context context){
        this.setTypeface(FontManager.getInstance(context).getDescriptionTypeface());
        // Turning off font padding drops the extra space above and below the glyphs. The text then
        // sits tighter inside the view's bounds.
        setIncludeFontPadding(false);
    }
}
