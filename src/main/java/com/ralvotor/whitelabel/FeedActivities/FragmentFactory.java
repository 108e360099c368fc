package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.squareup.picasso.Picasso;

/**
 * One full-screen gallery image; a tap on it shows or hides the gallery's bars. FragmentFactory$1
 * and FragmentFactory$2 are its touch listener and image callback, kept as top-level files, so
 * this class must not declare anonymous classes of its own (their names would clash).
 */
public class FragmentFactory extends Fragment {
    private static final String IMAGE_URL = "image_url";

    public static FragmentFactory newInstance(String imageUrl) {
        FragmentFactory fragment = new FragmentFactory();
        Bundle args = new Bundle();
        args.putString(IMAGE_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_page, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.galleryImage);
        ProgressBar epaperFullPageProgress = (ProgressBar) view.findViewById(R.id.epaperFullPageProgress);
        TextView txtEpaperError = (TextView) view.findViewById(R.id.txtEpaperError);

        GestureDetector gesture = new GestureDetector(getActivity(), new TapListener());
        image.setOnTouchListener(new FragmentFactory$1(this, gesture));
        Picasso.with(getActivity()).load(getArguments().getString(IMAGE_URL)).into(image, new FragmentFactory$2(this, epaperFullPageProgress, txtEpaperError));
        return view;
    }

    /**
     * A single tap toggles the gallery's bars.
     */
    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            ((PhotoGalleryActivity) getActivity()).toggleBars();
            return true;
        }
    }
}
