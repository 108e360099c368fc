package com.ralvotor.whitelabel.EPaper.coreClasses;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Target of the last-read widget's items; the fill-in intent carries the extra "document" (a
 * ReadHistoryEntry). Shell.
 */
public class WidgetClickActivity extends BaseActivity {
}
