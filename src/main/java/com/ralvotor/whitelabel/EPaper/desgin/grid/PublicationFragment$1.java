package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Intent;
import android.view.View;

import com.ralvotor.whitelabel.EPaper.PdfViewerActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;
import com.ralvotor.whitelabel.entity.AppConfig;

import java.util.ArrayList;

/**
 * Click handler for a volume in a given list. It records a read-history entry and opens the PDF
 * viewer.
 */
class PublicationFragment$1
  implements View.OnClickListener
{
  final PublicationFragment this$0;
  final ArrayList val$volumes;
  final int val$position;

  PublicationFragment$1(PublicationFragment fragment, ArrayList volumes, int position)
  {
    this.this$0 = fragment;
    this.val$volumes = volumes;
    this.val$position = position;
  }

  @Override
  public void onClick(View view)
  {
    Volume volume = (Volume)this.val$volumes.get(this.val$position);
    // The display name is built by removing the configured titlePrefix and then the titleSuffix
    // from the volume name. For example, prefix "The " and suffix " Daily" turn "The City Daily"
    // into "City". Every occurrence is removed, not only the leading and trailing ones.
    ReadHistoryEntry entry = ReadHistoryEntry.createEntry(volume.getVolumeId(), volume.getVolumeName(), "", volume.getCoverImage(), volume.getType(), volume.getTitleId(), volume.getName().replace(AppConfig.initialize(this.this$0.getActivity()).settings.prefix, "").replace(AppConfig.initialize(this.this$0.getActivity()).settings.suffix, ""), "");
    Intent intent = new Intent(this.this$0.getActivity(), PdfViewerActivity.class);
    intent.putExtra("document", entry);
    this.this$0.getActivity().startActivity(intent);
  }
}
