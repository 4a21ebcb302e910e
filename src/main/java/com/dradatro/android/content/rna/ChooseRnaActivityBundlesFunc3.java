/*
 * Stateless Rx mapping function that sends each BundlesResponse to the static
 * ChooseRnaActivity.onCreateBundles3; since it holds nothing, every create call returns one shared
 * instance.
 */
package com.dradatro.android.content.rna;

final class ChooseRnaActivityBundlesFunc3 implements rx.functions.Func1 {
  private static final ChooseRnaActivityBundlesFunc3 instance = new ChooseRnaActivityBundlesFunc3();

  private ChooseRnaActivityBundlesFunc3() { }

  public static rx.functions.Func1 create() {
    return instance;
  }

  @Override
  public Object call(Object o) {
    return ChooseRnaActivity.onCreateBundles3((com.dradatro.android.content.net.assets.BundlesResponse) o);
  }
}
