package com.ralvotor.whitelabel.video;

import android.view.View;

class TestAct$1
  implements View.OnClickListener
{
  final TestAct activity;

  TestAct$1(TestAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Passes the checked state of both options to the activity.
    TestAct.access$5600(this.activity, this.activity.firstOption.isChecked(), this.activity.secondOption.isChecked());
  }
}
