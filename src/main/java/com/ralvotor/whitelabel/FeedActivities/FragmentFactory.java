package com.ralvotor.whitelabel.FeedActivities;

import android.support.v4.app.Fragment;

/**
 * Shell: one full-screen gallery image. FragmentFactory$1 and FragmentFactory$2 are its touch
 * listener and image callback, kept as top-level files, so this class must not declare anonymous
 * classes of its own (their names would clash).
 */
public class FragmentFactory extends Fragment {
    private String imageUrl;

    public static FragmentFactory newInstance(String imageUrl) {
        FragmentFactory fragment = new FragmentFactory();
        fragment.imageUrl = imageUrl;
        return fragment;
    }
}
