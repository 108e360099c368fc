package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.Section;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One Home tab: the grid of titles of a section, then each sub-collection's titles under its name.
 * A cover opens the title's latest issue in the viewer, a title's name opens its details. The click
 * handlers are the top-level classes PublicationFragment$1..$4 ($3/$4 for the section's own titles,
 * $1/$2 for a sub-collection's).
 */
public class PublicationFragment extends Fragment {
    private static final int COLUMNS = 2;

    Section section;

    public static PublicationFragment newInstance(Section section) {
        PublicationFragment fragment = new PublicationFragment();
        fragment.section = section;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.publication_grid, container, false);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.ll_publications);
        if (section == null) {
            return view;
        }
        addTitles(inflater, list, section.getItems(), true);
        if (section.getChildren() != null) {
            for (Section child : section.getChildren()) {
                TextView header = new TextView(getActivity());
                header.setText(child.getIdentifier());
                header.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
                header.setPadding(8, 16, 8, 8);
                list.addView(header);
                addTitles(inflater, list, child.getItems(), false);
            }
        }
        return view;
    }

    private void addTitles(LayoutInflater inflater, LinearLayout list, ArrayList<Volume> volumes, boolean ownTitles) {
        LinearLayout row = null;
        for (int i = 0; volumes != null && i < volumes.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getActivity());
                row.setWeightSum(COLUMNS);
                list.addView(row);
            }
            Volume volume = volumes.get(i);
            View cell = inflater.inflate(R.layout.publication_item, row, false);
            ImageView cover = (ImageView) cell.findViewById(R.id.iv_latest_vol_image);
            TextView name = (TextView) cell.findViewById(R.id.tv_item_name);
            name.setText(volume.getName());
            ((TextView) cell.findViewById(R.id.tv_item_date)).setText(Helper.formatDate(volume.getPublished()));
            Picasso.with(getActivity()).load(volume.getCoverImage()).error(R.drawable.placeholder_default_image)
                    .placeholder(R.drawable.placeholder_default_image).into(cover);
            String transitionName = "cover:" + volume.getVolumeId();
            ViewCompat.setTransitionName(cover, transitionName);
            if (ownTitles) {
                cover.setOnClickListener(new PublicationFragment$3(this, i));
                name.setOnClickListener(new PublicationFragment$4(this, i, cover));
            } else {
                cover.setOnClickListener(new PublicationFragment$1(this, volumes, i));
                name.setOnClickListener(new PublicationFragment$2(this, volumes, i, cover, transitionName));
            }
            row.addView(cell);
        }
    }
}
