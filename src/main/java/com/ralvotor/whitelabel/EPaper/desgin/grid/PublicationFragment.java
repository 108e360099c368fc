package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.support.v4.app.Fragment;

import com.ralvotor.whitelabel.EPaper.coreClasses.Section;

/**
 * One Home tab: the grid of titles of a section. Its click handlers are the top-level classes
 * PublicationFragment$1..$4. Shell: only the members HomeActivity and those handlers use.
 */
public class PublicationFragment extends Fragment {
    Section section;

    public static PublicationFragment newInstance(Section section) {
        PublicationFragment fragment = new PublicationFragment();
        fragment.section = section;
        return fragment;
    }
}
