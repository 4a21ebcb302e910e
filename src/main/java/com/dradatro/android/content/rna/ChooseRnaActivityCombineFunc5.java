/*
 * Stateless Rx two-argument function that casts both inputs to ReactNativeArchive and returns the
 * result of the static ChooseRnaActivity.onCreateCombine5; create always returns the one shared
 * instance.
 */
package com.dradatro.android.content.rna;

final class ChooseRnaActivityCombineFunc5 implements rx.functions.Func2 {
  private static final ChooseRnaActivityCombineFunc5 instance = new ChooseRnaActivityCombineFunc5();

  private ChooseRnaActivityCombineFunc5() { }

  public static rx.functions.Func2 create() {
    return instance;
  }

  @Override
  public Object call(Object o, Object o2) {
    return ChooseRnaActivity.onCreateCombine5((com.dradatro.android.content.net.assets.ReactNativeArchive) o,(com.dradatro.android.content.net.assets.ReactNativeArchive) o2);
  }
}
