package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.ImageView;

import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;

import java.util.ArrayList;

/**
 * Opens the title description screen for one volume, with a shared-element transition from its
 * thumbnail.
 */
class PublicationFragment$2
  implements View.OnClickListener
{
  final PublicationFragment this$0;
  final ArrayList val$volumes;
  final int val$position;
  final ImageView val$thumbView;
  final String val$transitionName;

  PublicationFragment$2(PublicationFragment fragment, ArrayList volumes, int position, ImageView thumbView, String transitionName)
  {
    this.this$0 = fragment;
    this.val$volumes = volumes;
    this.val$position = position;
    this.val$thumbView = thumbView;
    this.val$transitionName = transitionName;
  }

  @Override
  public void onClick(View view)
  {
    String titleId = ((Volume)this.val$volumes.get(this.val$position)).getTitleId();
    Intent intent = new Intent(this.this$0.getActivity(), TitleDescriptionActivity.class);
    intent.putExtra("title_id", titleId);
    intent.putExtra("title", ((Volume)this.val$volumes.get(this.val$position)).getName());
    intent.putExtra("description", ((Volume)this.val$volumes.get(this.val$position)).getDescription());
    intent.putExtra("type", ((Volume)this.val$volumes.get(this.val$position)).getType());
    intent.putExtra("category", ((Volume)this.val$volumes.get(this.val$position)).getCategory());
    intent.putExtra("language", ((Volume)this.val$volumes.get(this.val$position)).getLanguage());
    intent.putExtra("vol_id", ((Volume)this.val$volumes.get(this.val$position)).getVolumeId());
    intent.putExtra("vol_name", ((Volume)this.val$volumes.get(this.val$position)).getVolumeName());
    intent.putExtra("vol_desc", ((Volume)this.val$volumes.get(this.val$position)).getVolumeDescription());
    intent.putExtra("thumb_image", ((Volume)this.val$volumes.get(this.val$position)).getCoverImage());
    intent.putExtra("date", ((Volume)this.val$volumes.get(this.val$position)).getPublished());
    // pageTitle is the enclosing section's title, unlike the search path, which uses the volume's
    // collection.
    intent.putExtra("pageTitle", this.this$0.section.getTitle());
    // The transition name passed here must match the shared element name on the target screen. The
    // real view transition name is also sent as an extra under that same key, so the target can
    // apply it.
    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this.this$0.getActivity(), this.val$thumbView, "TitleDescriptionActivity:iv_latest_vol_image");
    intent.putExtra("TitleDescriptionActivity:iv_latest_vol_image", this.val$transitionName);
    ActivityCompat.startActivity(this.this$0.getActivity(), intent, options.toBundle());
  }
}
