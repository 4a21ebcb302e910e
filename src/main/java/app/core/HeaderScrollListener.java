package app.core;

import com.dradatro.android.runtasty.lite.R;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * Slides the header up as the list scrolls until only the titlebar is left, then shows a shadow
 * under it.
 */
public final class HeaderScrollListener extends RecyclerView.OnScrollListener {
  final RecyclerView recyclerView;
  final FriendSuggestionsDialogFragment fragment;

  @Override
  public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    LinearLayout linearLayout = (LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeader);
    Intrinsics.checkExpressionValueIsNotNull(linearLayout, "friendSuggestionsDialogHeader");
    int headerHeight = linearLayout.getHeight();
    LinearLayout linearLayout2 = (LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeaderTitlebar);
    Intrinsics.checkExpressionValueIsNotNull(linearLayout2, "friendSuggestionsDialogHeaderTitlebar");
    // The header can move this far before only the titlebar shows. For example, a 300 px header
    // with a 100 px titlebar gives 200.
    int minScroll = headerHeight - linearLayout2.getHeight();
    if (recyclerView == null) Intrinsics.throwNpe();
    // The offset is clamped to minScroll. In the example above, scroll offset 50 gives y = -50,
    // and offset 500 gives y = -200.
    int translationY = -Math.min(minScroll, recyclerView.computeVerticalScrollOffset());
    LinearLayout linearLayout1 = (LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeader);
    Intrinsics.checkExpressionValueIsNotNull(linearLayout1, "friendSuggestionsDialogHeader");
    linearLayout1.setY((float)translationY);
    View shadow = this.fragment.getCachedView(R.id.friendSuggestionsDialogShadow);
    Intrinsics.checkExpressionValueIsNotNull(shadow, "friendSuggestionsDialogShadow");
    LinearLayout linearLayout3 = (LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeaderTitlebar);
    Intrinsics.checkExpressionValueIsNotNull(linearLayout3, "friendSuggestionsDialogHeaderTitlebar");
    // Keeps the separate shadow view directly below the titlebar.
    shadow.setY((float)linearLayout3.getHeight());
    // From API 21, View.setElevation is available: the shadow view stays hidden and the header's
    // elevation casts the shadow. Older versions toggle the shadow view instead.
    if (Build.VERSION.SDK_INT >= 21) {
      shadow = this.fragment.getCachedView(R.id.friendSuggestionsDialogShadow);
      Intrinsics.checkExpressionValueIsNotNull(shadow, "friendSuggestionsDialogShadow");
      shadow.setVisibility(8);
      LinearLayout linearLayout4 = (LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeader);
      Intrinsics.checkExpressionValueIsNotNull(linearLayout4, "friendSuggestionsDialogHeader");
      headerHeight = linearLayout4.getHeight();
      LinearLayout linearLayout5 = (LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeaderTitlebar);
      Intrinsics.checkExpressionValueIsNotNull(linearLayout5, "friendSuggestionsDialogHeaderTitlebar");
      minScroll = headerHeight - linearLayout5.getHeight();
      // This is only true once the offset has reached the clamp, meaning the header is fully
      // collapsed.
      if (translationY <= -minScroll) {
        shadow = (View)((LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeader));

        Intrinsics.checkExpressionValueIsNotNull(shadow, "friendSuggestionsDialogHeader");
        shadow.setElevation(this.recyclerView.getResources().getDimension(R.dimen.elevation_toolbar));
      } else {
        shadow = (View)((LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeader));

        Intrinsics.checkExpressionValueIsNotNull(shadow, "friendSuggestionsDialogHeader");
        shadow.setElevation(0.0F);
      }
    } else {
      LinearLayout linearLayout4 = (LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeader);
      Intrinsics.checkExpressionValueIsNotNull(linearLayout4, "friendSuggestionsDialogHeader");
      headerHeight = linearLayout4.getHeight();
      LinearLayout $this$apply = (LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeaderTitlebar);
      Intrinsics.checkExpressionValueIsNotNull($this$apply, "friendSuggestionsDialogHeaderTitlebar");
      minScroll = headerHeight - $this$apply.getHeight();
      if (translationY <= -minScroll) {
        shadow = this.fragment.getCachedView(R.id.friendSuggestionsDialogShadow);
        Intrinsics.checkExpressionValueIsNotNull(shadow, "friendSuggestionsDialogShadow");
        shadow.setVisibility(0);
      } else {
        shadow = this.fragment.getCachedView(R.id.friendSuggestionsDialogShadow);
        Intrinsics.checkExpressionValueIsNotNull(shadow, "friendSuggestionsDialogShadow");
        shadow.setVisibility(8);
      }
    }
  }

  HeaderScrollListener(RecyclerView recyclerView, FriendSuggestionsDialogFragment fragment) {
    super();
    this.recyclerView = recyclerView;
    this.fragment = fragment;
  }

}
