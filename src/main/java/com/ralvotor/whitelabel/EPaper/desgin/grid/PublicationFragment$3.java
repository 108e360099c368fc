package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Intent;
import android.view.View;

import com.ralvotor.whitelabel.EPaper.PdfViewerActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;
import com.ralvotor.whitelabel.entity.AppConfig;

/**
 * This is the same as $1, but it reads the volume from the fragment's section at click time. If
 * the section's items change, the position may point at a different volume.
 */
class PublicationFragment$3
  implements View.OnClickListener
{
  final PublicationFragment this$0;
  final int val$position;

  PublicationFragment$3(PublicationFragment fragment, int position)
  {
    this.this$0 = fragment;
    this.val$position = position;
  }

  @Override
  public void onClick(View view)
  {
    Volume volume = (Volume)this.this$0.section.getItems().get(this.val$position);
    // This suffix is read from AppConfig directly, while $1 reads it from settings. The two
    // handlers can therefore strip different suffixes.
    ReadHistoryEntry entry = ReadHistoryEntry.createEntry(volume.getVolumeId(), volume.getVolumeName(), "", volume.getCoverImage(), volume.getType(), volume.getTitleId(), volume.getName().replace(AppConfig.initialize(this.this$0.getActivity()).settings.prefix, "").replace(AppConfig.initialize(this.this$0.getActivity()).titleSuffix, ""), "");
    Intent intent = new Intent(this.this$0.getActivity(), PdfViewerActivity.class);
    intent.putExtra("document", entry);
    this.this$0.getActivity().startActivity(intent);
  }
}
