package com.ralvotor.whitelabel.video;

import android.widget.CheckBox;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Shell: a test screen with two options. TestAct$1 is its click listener, kept as a top-level
 * file, so this class must not declare anonymous classes of its own (their names would clash).
 */
public class TestAct extends BaseActivity {
    CheckBox firstOption;
    CheckBox secondOption;

    static void access$5600(TestAct activity, boolean first, boolean second) {
    }
}
