/*
 * Pages full-screen clip images in a ViewPager, one page per Clips entry. instantiateItem inflates
 * the clip_fullscreen layout, hides its thumbnail view and has Picasso load the clip's image URL,
 * showing the default placeholder while loading and on error. The inflated root view serves as the
 * page key, which isViewFromObject compares and destroyItem removes.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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

public class ClipPagerAdapter extends PagerAdapter {

	// Declare Variables
	private Context context;
	private Activity activity;
	
	// Declare static variables
	private static String adapterClassName = "com.ralvotor.app.v3.adapter.ClipAdapter";
	
	// Declare local variables
	private ArrayList<Clips> clips = new ArrayList<Clips>();
	private LayoutInflater inflater;
	public Bitmap bitmap;

	/**
	 * Default Constructor
	 * 
	 * @param activity
	 *            Activity to retrieve context
	 * @param clips
	 *            List of clips to create pager images from
	 * @param volumeTitle
	 *            unused
	 */
	public ClipPagerAdapter(Activity activity, ArrayList<Clips> clips,
			String volumeTitle) {
		super();
		this.activity = activity;
		this.context = activity;

		// The list is used as given. getCount reads its size, so it must not be null.
		this.clips = clips;

	}

	@Override
	public int getCount() {
		return this.clips.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the inflated root view, so the layout root must be a RelativeLayout for
		// this cast and for the one in destroyItem.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		String imageUrl = clips.get(position).getImageUrl();
		String titleName = clips.get(position).getTitleName();
		
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false because the view is added to the pager explicitly below and then
		// returned as the key.
		View itemView = inflater.inflate(R.layout.clip_fullscreen, container, false);

		// Declare Views
		ImageView imgDisplay = (ImageView) itemView.findViewById(R.id.imgWebDisplay);
		ImageView imgThumbDisplay = (ImageView) itemView.findViewById(R.id.imgWebDisplayThumb);

		// Only the full image view is used, and the thumbnail view stays hidden.
		imgThumbDisplay.setVisibility(View.GONE);
		Picasso.with(activity)
			.load(imageUrl)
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
