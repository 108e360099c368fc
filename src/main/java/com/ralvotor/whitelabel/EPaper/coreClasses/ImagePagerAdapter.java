/*
 * Pages images from a list of URL strings in a ViewPager. Each page inflates the clip_fullscreen
 * layout, hides its thumbnail view and has Picasso load the URL into the main image view, using
 * the default placeholder for loading and error. The inflated root view is returned as the page
 * key and removed again in destroyItem.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jansattaepaper.android.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

	// Declare Variables
	private Context context;
	private Activity activity;
	
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private LayoutInflater inflater;

	// Debugger
	private static String logTag = "ImageAdapter";

	/**
	 * Default Constructor
	 * 
	 * @param activity
	 *            Activity to retrieve context
	 * @param imageUrls
	 *            List of image urls to create pager images from
	 */
	public ImagePagerAdapter(Activity activity, ArrayList<String> imageUrls) {
		super();
		this.activity = activity;
		this.context = activity;
		// The list is kept by reference. getCount reads its size, so the list must not be null,
		// and changes to it need notifyDataSetChanged on the adapter.
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return this.imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The layout root must be a RelativeLayout, because both this method and destroyItem cast
		// to it.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String imageUrl = imageUrls.get(position);
		String titleName = imageUrls.get(position);

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false because the view is added to the pager below and then returned as
		// the page key.
		View itemView = inflater.inflate(R.layout.clip_fullscreen, container,
				false);

		// Declare Views
		ImageView imgDisplay = (ImageView) itemView
				.findViewById(R.id.imgWebDisplay);
		ImageView imgThumbDisplay = (ImageView) itemView
				.findViewById(R.id.imgWebDisplayThumb);

		imgThumbDisplay.setVisibility(View.GONE);
		Picasso.with(context).load(imageUrl)
				.error(R.drawable.placeholder_default_image)
				.placeholder(R.drawable.placeholder_default_image)
				.into(imgDisplay);

		((ViewPager) container).addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}

}
