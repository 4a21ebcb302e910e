/*
 * Click listener that hands the clicked view to ChooseRnaActivity.onCreateClick1, keeping only the
 * activity given to create.
 */
package com.dradatro.android.content.rna;

final class ChooseRnaActivityClickListener1 implements android.view.View.OnClickListener {
  private final ChooseRnaActivity activity;

  private ChooseRnaActivityClickListener1(ChooseRnaActivity activity) {
    this.activity = activity;
  }

  public static android.view.View.OnClickListener create(ChooseRnaActivity activity) {
    return new ChooseRnaActivityClickListener1(activity);
  }

  @Override
  public void onClick(android.view.View view) {
    activity.onCreateClick1(view);
  }
}
