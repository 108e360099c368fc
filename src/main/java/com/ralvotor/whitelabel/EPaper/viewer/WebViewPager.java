package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WebViewPager extends ViewPager {

	Context context; 
	public WebViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	
	// a ReaderView decides itself whether it takes the horizontal drag before the pager swipes
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		 // A ReaderView that can still scroll by dx keeps the drag; only when it reports false
		 // does the pager swipe to the next page.
		 if(v instanceof ReaderView){
			 return ((ReaderView) v).canScrollBy(dx);
		 } else{
	     return super.canScroll(v, checkV, dx, x, y);
		 }
	    }
}
