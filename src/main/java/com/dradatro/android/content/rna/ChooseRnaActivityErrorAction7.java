/*
 * Rx error action that casts the emitted value to Throwable and hands it to
 * ChooseRnaActivity.onCreateError7 on the activity given to create.
 */
package com.dradatro.android.content.rna;

final class ChooseRnaActivityErrorAction7 implements rx.functions.Action1 {
  private final ChooseRnaActivity activity;

  private ChooseRnaActivityErrorAction7(ChooseRnaActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(ChooseRnaActivity activity) {
    return new ChooseRnaActivityErrorAction7(activity);
  }

  @Override
  public void call(Object o) {
    activity.onCreateError7((java.lang.Throwable) o);
  }
}
