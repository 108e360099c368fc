/*
 * Adds no methods to ViewPager.OnPageChangeListener, serving as a named alias.
 */
package com.ralvotor.whitelabel.other.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener{

}
