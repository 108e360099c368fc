package com.ralvotor.whitelabel.EPaper;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Opened from a title notification with the extra "title_id". Shell.
 */
public class GoToTitleActivity extends BaseActivity {
}
