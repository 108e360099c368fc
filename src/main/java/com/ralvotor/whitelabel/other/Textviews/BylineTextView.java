/*
 * TextView that takes FontManager's byline typeface when it is built. All three constructors call
 * applyTypeface after super, so the font applies whether the view is inflated from XML or created
 * in code.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BylineTextView  extends TextView{
    public BylineTextView(final Context context, final AttributeSet attrs, final int defStyle){
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    public BylineTextView(final Context context, final AttributeSet attrs){
        super(context, attrs);
        applyTypeface(context);
    }

    public BylineTextView(final Context context){
        super(context);
        applyTypeface(context);
    }

    /**
     * FontManager.getInstance loads and caches every font on its first call. Later views reuse the
     * same typeface objects instead of reading the font files again.
     */
    private void applyTypeface(final Context context){
        setTypeface(FontManager.getInstance(context).getBylineTypeface());
    }
}
