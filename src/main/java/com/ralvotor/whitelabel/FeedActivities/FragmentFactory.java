/*
 * Shows one image URL, read from the fragment arguments, as a full-screen page, loading it with
 * Picasso while a progress bar shows. Touches on the image pass through GestureForwarder to a
 * GestureDetector whose TapListener asks the hosting PhotoGalleryActivity to toggle its bars, and
 * ImageLoadCallback hides the progress bar once the load ends either way.
 */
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
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * One full-screen gallery image; a tap on it shows or hides the gallery's bars.
 */
public class FragmentFactory extends Fragment {
    private static final String IMAGE_URL = "image_url";

    /**
     * The URL goes into the arguments bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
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
        image.setOnTouchListener(new GestureForwarder(gesture));
        Picasso.with(getActivity()).load(getArguments().getString(IMAGE_URL)).into(image, new ImageLoadCallback(epaperFullPageProgress, txtEpaperError));
        return view;
    }

    /**
     * A single tap toggles the gallery's bars.
     */
    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event makes the touch listener return true, so the image keeps
            // receiving the gesture and the tap up can be detected.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            ((PhotoGalleryActivity) getActivity()).toggleBars();
            return true;
        }
    }

    private static class GestureForwarder implements View.OnTouchListener {
        private final GestureDetector gesture;

        GestureForwarder(GestureDetector gesture) {
            this.gesture = gesture;
        }

        public boolean onTouch(View v, MotionEvent event) {
            // Returns the detector's verdict, so events it does not use are left to the view.
            return this.gesture.onTouchEvent(event);
        }
    }

    private static class ImageLoadCallback implements Callback {
        private final ProgressBar epaperFullPageProgress;
        private final TextView txtEpaperError;

        ImageLoadCallback(ProgressBar progressBar, TextView textView) {
            epaperFullPageProgress = progressBar;
            txtEpaperError = textView;
        }

        public void onSuccess() {
            epaperFullPageProgress.setVisibility(View.GONE);
            txtEpaperError.setVisibility(View.GONE);
        }

        /**
         * On failure only the progress bar is hidden; the error text keeps the visibility the
         * layout gave it, while onSuccess hides it.
         */
        public void onError() {
            epaperFullPageProgress.setVisibility(View.GONE);
        }
    }
}
