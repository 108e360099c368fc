package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.ImageView;

import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;

/**
 * This is the same as $2, but it reads from the section's items at click time. It sends no
 * transition-name extra, so the target screen gets only the fixed shared-element name.
 */
class PublicationFragment$4
  implements View.OnClickListener
{
  final PublicationFragment this$0;
  final int val$position;
  final ImageView val$thumbView;

  PublicationFragment$4(PublicationFragment fragment, int position, ImageView thumbView)
  {
    this.this$0 = fragment;
    this.val$position = position;
    this.val$thumbView = thumbView;
  }

  @Override
  public void onClick(View view)
  {
    // The volume is fetched again for every extra. Each call must resolve the same position in the
    // current item list.
    String titleId = ((Volume)this.this$0.section.getItems().get(this.val$position)).getTitleId();
    Intent intent = new Intent(this.this$0.getActivity(), TitleDescriptionActivity.class);
    intent.putExtra("title_id", titleId);
    intent.putExtra("title", ((Volume)this.this$0.section.getItems().get(this.val$position)).getName());
    intent.putExtra("description", ((Volume)this.this$0.section.getItems().get(this.val$position)).getDescription());
    intent.putExtra("type", ((Volume)this.this$0.section.getItems().get(this.val$position)).getType());
    intent.putExtra("category", ((Volume)this.this$0.section.getItems().get(this.val$position)).getCategory());
    intent.putExtra("language", ((Volume)this.this$0.section.getItems().get(this.val$position)).getLanguage());
    intent.putExtra("vol_id", ((Volume)this.this$0.section.getItems().get(this.val$position)).getVolumeId());
    intent.putExtra("vol_name", ((Volume)this.this$0.section.getItems().get(this.val$position)).getVolumeName());
    intent.putExtra("vol_desc", ((Volume)this.this$0.section.getItems().get(this.val$position)).getVolumeDescription());
    intent.putExtra("thumb_image", ((Volume)this.this$0.section.getItems().get(this.val$position)).getCoverImage());
    intent.putExtra("date", ((Volume)this.this$0.section.getItems().get(this.val$position)).getPublished());
    intent.putExtra("pageTitle", this.this$0.section.getTitle());
    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this.this$0.getActivity(), this.val$thumbView, "TitleDescriptionActivity:iv_latest_vol_image");
    ActivityCompat.startActivity(this.this$0.getActivity(), intent, options.toBundle());
  }
}
