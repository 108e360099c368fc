/*
 * TextView that takes FontManager's title typeface when it is built, whether inflated from XML or
 * created in code. Each constructor applies the typeface after super and also turns off extra font
 * padding so headline text sits tightly.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TitleTextView extends TextView {

    public TitleTextView(final Context context, final AttributeSet attrs, final int defStyle){
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    public TitleTextView(final Context context, final AttributeSet attrs){
        super(context, attrs);
        applyTypeface(context);
    }

    public TitleTextView(final Context context){
        super(context);
        applyTypeface(context);
    }

    private void applyTypeface(final Context context){
        // The first FontManager.getInstance call loads every font, so the first title view created
        // pays that loading cost.
        setTypeface(FontManager.getInstance(context).getTitleTypeface());
        setIncludeFontPadding(false);
    }
}
