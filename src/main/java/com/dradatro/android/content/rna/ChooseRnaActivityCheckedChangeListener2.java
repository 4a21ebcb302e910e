/*
 * Checked-change listener that passes the toggled button and its new checked state to
 * ChooseRnaActivity.onCreateCheckedChange2, so the activity handles the change while this object
 * keeps only an activity reference.
 */
package com.dradatro.android.content.rna;

final class ChooseRnaActivityCheckedChangeListener2 implements android.widget.CompoundButton.OnCheckedChangeListener {
  private final ChooseRnaActivity activity;

  private ChooseRnaActivityCheckedChangeListener2(ChooseRnaActivity activity) {
    this.activity = activity;
  }

  public static android.widget.CompoundButton.OnCheckedChangeListener create(ChooseRnaActivity activity) {
    return new ChooseRnaActivityCheckedChangeListener2(activity);
  }

  @Override
  public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean isChecked) {
    activity.onCreateCheckedChange2(compoundButton, isChecked);
  }
}
