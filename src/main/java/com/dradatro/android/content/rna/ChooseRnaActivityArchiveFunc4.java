/*
 * Rx mapping function that casts each emitted item to a ReactNativeArchive and returns whatever
 * ChooseRnaActivity.onCreateArchive4 produces for it, holding only the activity reference.
 */
package com.dradatro.android.content.rna;

final class ChooseRnaActivityArchiveFunc4 implements rx.functions.Func1 {
  private final ChooseRnaActivity activity;

  private ChooseRnaActivityArchiveFunc4(ChooseRnaActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Func1 create(ChooseRnaActivity activity) {
    return new ChooseRnaActivityArchiveFunc4(activity);
  }

  @Override
  public Object call(Object o) {
    return activity.onCreateArchive4((com.dradatro.android.content.net.assets.ReactNativeArchive) o);
  }
}
