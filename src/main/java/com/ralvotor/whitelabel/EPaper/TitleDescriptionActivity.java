package com.ralvotor.whitelabel.EPaper;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Title details, started with the extras title_id, title, description, type, category, language,
 * vol_id, vol_name, vol_desc, thumb_image, date and pageTitle. Shell.
 */
public class TitleDescriptionActivity extends BaseActivity {
}
