/*
 * Builds a vertical list of two-column rows of covers for a section's own volumes, then, for each
 * child section, a name header followed by its volumes in the same kind of rows. Each cell gets
 * two click handlers: tapping the cover builds a ReadHistoryEntry and opens it in
 * PdfViewerActivity, and tapping the name opens TitleDescriptionActivity with the volume's details
 * and a shared-element transition from the cover. Handlers for the section's own volumes look the
 * volume up in the section by index when clicked, while those for a child keep that child's list.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.PdfViewerActivity;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.Section;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One Home tab: the grid of titles of a section, then each sub-collection's titles under its name.
 * A cover opens the title's latest issue in the viewer, a title's name opens its details. The click
 * handlers are the nested classes below (ReadSectionVolume/OpenSectionTitle for the section's own
 * titles, ReadSubCollectionVolume/OpenSubCollectionTitle for a sub-collection's).
 */
public class PublicationFragment extends Fragment {
    /**
     * Cells per row; addTitles starts a new row whenever the index is a multiple of this.
     */
    private static final int COLUMNS = 2;

    /**
     * Set only by newInstance, not through fragment arguments, so a fragment that the system
     * recreates with its no-argument constructor has a null section and shows an empty list.
     */
    Section section;

    /**
     * Creates the fragment and stores the section directly in the field.
     */
    public static PublicationFragment newInstance(Section section) {
        PublicationFragment fragment = new PublicationFragment();
        fragment.section = section;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before the null check so that an empty view is still returned.
        View view = inflater.inflate(R.layout.publication_grid, container, false);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.ll_publications);
        if (section == null) {
            return view;
        }
        // true marks the section's own volumes, whose handlers read from section.getItems() by
        // index when clicked.
        addTitles(inflater, list, section.getItems(), true);
        // Sections without children show only their own volumes.
        if (section.getChildren() != null) {
            for (Section child : section.getChildren()) {
                TextView header = new TextView(getActivity());
                // Each child section's identifier is used as its header text.
                header.setText(child.getIdentifier());
                header.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
                // Padding values are in pixels, not dp.
                header.setPadding(8, 16, 8, 8);
                list.addView(header);
                addTitles(inflater, list, child.getItems(), false);
            }
        }
        return view;
    }

    private void addTitles(LayoutInflater inflater, LinearLayout list, ArrayList<Volume> volumes, boolean ownTitles) {
        LinearLayout row = null;
        // A null or empty list adds no rows.
        for (int i = 0; volumes != null && i < volumes.size(); i++) {
            // Indexes 0, 2, 4 and so on open a new row, so five volumes make rows [0,1], [2,3] and
            // [4]; row is always set before use because index 0 creates it.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getActivity());
                // The weight sum equals the column count, so cells in a row divide it by their
                // layout weights.
                row.setWeightSum(COLUMNS);
                list.addView(row);
            }
            Volume volume = volumes.get(i);
            // Inflated against the row to get its layout parameters, but not attached; row.addView
            // below adds it.
            View cell = inflater.inflate(R.layout.publication_item, row, false);
            ImageView cover = (ImageView) cell.findViewById(R.id.iv_latest_vol_image);
            TextView name = (TextView) cell.findViewById(R.id.tv_item_name);
            name.setText(volume.getName());
            ((TextView) cell.findViewById(R.id.tv_item_date)).setText(Helper.formatDate(volume.getPublished()));
            // Picasso shows the placeholder while loading and the same image if loading fails.
            Picasso.with(getActivity()).load(volume.getCoverImage()).error(R.drawable.placeholder_default_image)
                    .placeholder(R.drawable.placeholder_default_image).into(cover);
            // Built from the volume id, so covers of different volumes get different transition
            // names.
            String transitionName = "cover:" + volume.getVolumeId();
            ViewCompat.setTransitionName(cover, transitionName);
            if (ownTitles) {
                cover.setOnClickListener(new ReadSectionVolume(this, i));
                name.setOnClickListener(new OpenSectionTitle(this, i, cover));
            } else {
                // The child's own list is passed, since the index refers to it and not to
                // section.getItems().
                cover.setOnClickListener(new ReadSubCollectionVolume(this, volumes, i));
                name.setOnClickListener(new OpenSubCollectionTitle(this, volumes, i, cover, transitionName));
            }
            row.addView(cell);
        }
    }

    static class ReadSubCollectionVolume
        implements View.OnClickListener
    {
        final PublicationFragment fragment;
        /**
         * A reference to the list that was built into the grid; if it changes later, a click opens
         * whatever is now at that position.
         */
        final ArrayList<Volume> volumes;
        final int position;

        ReadSubCollectionVolume(PublicationFragment fragment, ArrayList<Volume> volumes, int position)
        {
            this.fragment = fragment;
            this.volumes = volumes;
            this.position = position;
        }

        @Override
        public void onClick(View view)
        {
            Volume volume = this.volumes.get(this.position);
            // The name passed has every occurrence of the configured prefix and suffix removed,
            // not only at the ends: with prefix "E-" and suffix " Daily", "E-City Daily" becomes
            // "City".
            ReadHistoryEntry entry = ReadHistoryEntry.createEntry(volume.getVolumeId(), volume.getVolumeName(), "", volume.getCoverImage(), volume.getType(), volume.getTitleId(), volume.getName().replace(AppConfig.initialize(this.fragment.getActivity()).settings.prefix, "").replace(AppConfig.initialize(this.fragment.getActivity()).settings.suffix, ""), "");
            Intent intent = new Intent(this.fragment.getActivity(), PdfViewerActivity.class);
            // The extra key "document" is the same one WidgetClickActivity forwards to the viewer.
            intent.putExtra("document", entry);
            this.fragment.getActivity().startActivity(intent);
        }
    }

    static class OpenSubCollectionTitle
        implements View.OnClickListener
    {
        final PublicationFragment fragment;
        final ArrayList<Volume> volumes;
        final int position;
        /**
         * The cover view that is animated into the next screen.
         */
        final ImageView thumbView;
        final String transitionName;

        OpenSubCollectionTitle(PublicationFragment fragment, ArrayList<Volume> volumes, int position, ImageView thumbView, String transitionName)
        {
            this.fragment = fragment;
            this.volumes = volumes;
            this.position = position;
            this.thumbView = thumbView;
            this.transitionName = transitionName;
        }

        @Override
        public void onClick(View view)
        {
            // Each extra reads the volume again from the kept list at click time.
            String titleId = this.volumes.get(this.position).getTitleId();
            Intent intent = new Intent(this.fragment.getActivity(), TitleDescriptionActivity.class);
            intent.putExtra("title_id", titleId);
            intent.putExtra("title", this.volumes.get(this.position).getName());
            intent.putExtra("description", this.volumes.get(this.position).getDescription());
            intent.putExtra("type", this.volumes.get(this.position).getType());
            intent.putExtra("category", this.volumes.get(this.position).getCategory());
            intent.putExtra("language", this.volumes.get(this.position).getLanguage());
            intent.putExtra("vol_id", this.volumes.get(this.position).getVolumeId());
            intent.putExtra("vol_name", this.volumes.get(this.position).getVolumeName());
            intent.putExtra("vol_desc", this.volumes.get(this.position).getVolumeDescription());
            intent.putExtra("thumb_image", this.volumes.get(this.position).getCoverImage());
            intent.putExtra("date", this.volumes.get(this.position).getPublished());
            // The page title comes from the fragment's top-level section, even for a child
            // section's volume.
            intent.putExtra("pageTitle", this.fragment.section.getTitle());
            // The cover is the shared element under the fixed name used by
            // TitleDescriptionActivity's image, and the cover's own transition name is also sent
            // as an extra under that same key.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this.fragment.getActivity(), this.thumbView, "TitleDescriptionActivity:iv_latest_vol_image");
            intent.putExtra("TitleDescriptionActivity:iv_latest_vol_image", this.transitionName);
            // ActivityCompat applies the transition options only where the platform supports them
            // and otherwise starts the activity plainly.
            ActivityCompat.startActivity(this.fragment.getActivity(), intent, options.toBundle());
        }
    }

    /**
     * This is the same as ReadSubCollectionVolume, but it reads the volume from the fragment's
     * section at click time. If the section's items change, the position may point at a different
     * volume.
     */
    static class ReadSectionVolume
        implements View.OnClickListener
    {
        final PublicationFragment fragment;
        /**
         * An index into the fragment's section.getItems(), fixed when the cell was built.
         */
        final int position;

        ReadSectionVolume(PublicationFragment fragment, int position)
        {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void onClick(View view)
        {
            // get throws IndexOutOfBoundsException if the section's list has shrunk below position
            // since the cells were built.
            Volume volume = this.fragment.section.getItems().get(this.position);
            // This suffix is read from AppConfig directly, while ReadSubCollectionVolume reads it from
            // settings. The two handlers can therefore strip different suffixes.
            ReadHistoryEntry entry = ReadHistoryEntry.createEntry(volume.getVolumeId(), volume.getVolumeName(), "", volume.getCoverImage(), volume.getType(), volume.getTitleId(), volume.getName().replace(AppConfig.initialize(this.fragment.getActivity()).settings.prefix, "").replace(AppConfig.initialize(this.fragment.getActivity()).titleSuffix, ""), "");
            Intent intent = new Intent(this.fragment.getActivity(), PdfViewerActivity.class);
            intent.putExtra("document", entry);
            this.fragment.getActivity().startActivity(intent);
        }
    }

    /**
     * This is the same as OpenSubCollectionTitle, but it reads from the section's items at click
     * time. It sends no transition-name extra, so the target screen gets only the fixed
     * shared-element name.
     */
    static class OpenSectionTitle
        implements View.OnClickListener
    {
        final PublicationFragment fragment;
        final int position;
        final ImageView thumbView;

        OpenSectionTitle(PublicationFragment fragment, int position, ImageView thumbView)
        {
            this.fragment = fragment;
            this.position = position;
            this.thumbView = thumbView;
        }

        @Override
        public void onClick(View view)
        {
            // Every extra repeats section.getItems().get(position), so all of them read the same
            // volume at click time.
            String titleId = this.fragment.section.getItems().get(this.position).getTitleId();
            Intent intent = new Intent(this.fragment.getActivity(), TitleDescriptionActivity.class);
            intent.putExtra("title_id", titleId);
            intent.putExtra("title", this.fragment.section.getItems().get(this.position).getName());
            intent.putExtra("description", this.fragment.section.getItems().get(this.position).getDescription());
            intent.putExtra("type", this.fragment.section.getItems().get(this.position).getType());
            intent.putExtra("category", this.fragment.section.getItems().get(this.position).getCategory());
            intent.putExtra("language", this.fragment.section.getItems().get(this.position).getLanguage());
            intent.putExtra("vol_id", this.fragment.section.getItems().get(this.position).getVolumeId());
            intent.putExtra("vol_name", this.fragment.section.getItems().get(this.position).getVolumeName());
            intent.putExtra("vol_desc", this.fragment.section.getItems().get(this.position).getVolumeDescription());
            intent.putExtra("thumb_image", this.fragment.section.getItems().get(this.position).getCoverImage());
            intent.putExtra("date", this.fragment.section.getItems().get(this.position).getPublished());
            intent.putExtra("pageTitle", this.fragment.section.getTitle());
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this.fragment.getActivity(), this.thumbView, "TitleDescriptionActivity:iv_latest_vol_image");
            ActivityCompat.startActivity(this.fragment.getActivity(), intent, options.toBundle());
        }
    }
}
