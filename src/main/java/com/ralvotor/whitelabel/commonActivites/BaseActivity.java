package com.ralvotor.whitelabel.commonActivites;

import android.support.v7.app.ActionBarActivity;

/**
 * Base of the app's screens. isChildScreen is true for every screen but the home screen, which
 * clears it.
 */
public class BaseActivity extends ActionBarActivity {

    /**
     * True by default; only the home screen sets it false.
     */
    protected boolean isChildScreen = true;
}
