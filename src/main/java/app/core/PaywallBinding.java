/*
 * Data-binding base for a paywall layout that holds final references to its views. These are a
 * root constraint layout, three styled buttons each with a spacer, an annotation view with its
 * spacer, a guideline and a terms text view. It declares no binding variables. The concrete
 * subclass finds the inflated views and passes them to this constructor, which stores each one in
 * the field of the same name.
 */
package app.core;

import android.support.annotation.NonNull;

public abstract class PaywallBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final android.support.constraint.Guideline topGuideline;
  @NonNull
  public final android.widget.TextView paywallBottomTerms;
  @NonNull
  public final StyledButton paywallButton1;
  @NonNull
  public final StyledButton paywallButton2;
  @NonNull
  public final StyledButton paywallButton3;
  @NonNull
  public final android.support.v4.widget.Space spaceButton3;
  @NonNull
  public final android.support.constraint.ConstraintLayout rootLayout;
  @NonNull
  public final AnnotationView paywallSpecialOfferAnnotation;
  @NonNull
  public final android.support.v4.widget.Space annotationSpace;
  @NonNull
  public final android.support.v4.widget.Space spaceButton1;
  @NonNull
  public final android.support.v4.widget.Space spaceButton2;

  /**
   * The parameter order differs from the field order, so the subclass must pass the views in
   * exactly this order.
   */
  protected PaywallBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root
    , android.support.constraint.ConstraintLayout rootLayout
    , android.widget.TextView paywallBottomTerms
    , StyledButton paywallButton1
    , StyledButton paywallButton2
    , StyledButton paywallButton3
    , AnnotationView paywallSpecialOfferAnnotation
    , android.support.v4.widget.Space annotationSpace
    , android.support.v4.widget.Space spaceButton1
    , android.support.v4.widget.Space spaceButton2
    , android.support.v4.widget.Space spaceButton3
    , android.support.constraint.Guideline topGuideline
    ) {
    // The final 0 tells ViewDataBinding there are no observable local fields to watch.
    super(_bindingComponent, _root, 0);
    this.topGuideline = topGuideline;
    this.paywallBottomTerms = paywallBottomTerms;
    this.paywallButton1 = paywallButton1;
    this.paywallButton2 = paywallButton2;
    this.paywallButton3 = paywallButton3;
    this.spaceButton3 = spaceButton3;
    this.rootLayout = rootLayout;
    this.paywallSpecialOfferAnnotation = paywallSpecialOfferAnnotation;
    this.annotationSpace = annotationSpace;
    this.spaceButton1 = spaceButton1;
    this.spaceButton2 = spaceButton2;
  }
}
