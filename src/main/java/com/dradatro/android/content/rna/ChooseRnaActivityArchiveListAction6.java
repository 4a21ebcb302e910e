/*
 * Rx action that pairs one ReactNativeArchive, fixed when the action is created, with each list
 * emitted to it and passes both to ChooseRnaActivity.onCreateArchives6.
 */
package com.dradatro.android.content.rna;

final class ChooseRnaActivityArchiveListAction6 implements rx.functions.Action1 {
  private final ChooseRnaActivity activity;
  private final com.dradatro.android.content.net.assets.ReactNativeArchive archive;

  private ChooseRnaActivityArchiveListAction6(ChooseRnaActivity activity, com.dradatro.android.content.net.assets.ReactNativeArchive archive) {
    this.activity = activity;
    this.archive = archive;
  }

  public static rx.functions.Action1 create(ChooseRnaActivity activity, com.dradatro.android.content.net.assets.ReactNativeArchive archive) {
    return new ChooseRnaActivityArchiveListAction6(activity, archive);
  }

  @Override
  public void call(Object o) {
    // The emitted value is cast to a raw List; anything else fails with ClassCastException here.
    activity.onCreateArchives6(archive, (java.util.List) o);
  }
}
