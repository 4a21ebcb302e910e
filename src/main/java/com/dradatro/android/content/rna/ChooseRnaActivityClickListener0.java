/*
 * Click listener that forwards the clicked view to ChooseRnaActivity.onCreateClick0; it holds
 * nothing but the activity passed to create.
 */
package com.dradatro.android.content.rna;

final class ChooseRnaActivityClickListener0 implements android.view.View.OnClickListener {
  private final ChooseRnaActivity activity;

  private ChooseRnaActivityClickListener0(ChooseRnaActivity activity) {
    this.activity = activity;
  }

  public static android.view.View.OnClickListener create(ChooseRnaActivity activity) {
    return new ChooseRnaActivityClickListener0(activity);
  }

  @Override
  public void onClick(android.view.View view) {
    activity.onCreateClick0(view);
  }
}
