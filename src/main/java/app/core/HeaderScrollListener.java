/*
 * Slides the suggestions dialog header up as the list scrolls until only its titlebar shows, and
 * separates it from the list once fully collapsed. Each onScrolled reads the header and titlebar
 * heights through the fragment's getCachedView. It moves the header by the scroll offset, capped
 * at the header height minus the titlebar height. On Lollipop and later the collapsed header gets
 * toolbar elevation. Older versions show or hide a separate shadow view placed under the titlebar
 * instead.
 */
package app.core;

import com.dradatro.android.runtasty.lite.R;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderScrollListener extends RecyclerView.OnScrollListener {
  final RecyclerView recyclerView;
  final FriendSuggestionsDialogFragment fragment;

  @Override
  public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    LinearLayout header = (LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeader);
    Intrinsics.checkExpressionValueIsNotNull(header, "friendSuggestionsDialogHeader");
    int headerHeight = header.getHeight();
    LinearLayout titlebar = (LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeaderTitlebar);
    Intrinsics.checkExpressionValueIsNotNull(titlebar, "friendSuggestionsDialogHeaderTitlebar");
    // The header can move up by its height minus the titlebar's. Example: a 260 px header with a
    // 60 px titlebar gives maxHeaderShift 200.
    int maxHeaderShift = headerHeight - titlebar.getHeight();
    // The callback's list gives the scroll offset. The stored field is used only to read
    // resources.
    if (recyclerView == null) Intrinsics.throwNpe();
    // The offset is clamped to maxHeaderShift. In the example above, scroll offset 50 gives y = -50,
    // and offset 500 gives y = -200.
    int translationY = -Math.min(maxHeaderShift, recyclerView.computeVerticalScrollOffset());
    LinearLayout movedHeader = (LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeader);
    Intrinsics.checkExpressionValueIsNotNull(movedHeader, "friendSuggestionsDialogHeader");
    movedHeader.setY((float)translationY);
    View shadow = this.fragment.getCachedView(R.id.friendSuggestionsDialogShadow);
    Intrinsics.checkExpressionValueIsNotNull(shadow, "friendSuggestionsDialogShadow");
    LinearLayout shadowTitlebar = (LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeaderTitlebar);
    Intrinsics.checkExpressionValueIsNotNull(shadowTitlebar, "friendSuggestionsDialogHeaderTitlebar");
    // Keeps the shadow view just under the titlebar. At y = 60 it sits directly below a 60 px
    // titlebar.
    shadow.setY((float)shadowTitlebar.getHeight());
    // On Lollipop and later, elevation draws the separation, so the separate shadow view stays
    // hidden.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      shadow = this.fragment.getCachedView(R.id.friendSuggestionsDialogShadow);
      Intrinsics.checkExpressionValueIsNotNull(shadow, "friendSuggestionsDialogShadow");
      shadow.setVisibility(View.GONE);
      LinearLayout currentHeader = (LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeader);
      Intrinsics.checkExpressionValueIsNotNull(currentHeader, "friendSuggestionsDialogHeader");
      headerHeight = currentHeader.getHeight();
      LinearLayout currentTitlebar = (LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeaderTitlebar);
      Intrinsics.checkExpressionValueIsNotNull(currentTitlebar, "friendSuggestionsDialogHeaderTitlebar");
      maxHeaderShift = headerHeight - currentTitlebar.getHeight();
      // Collapsed once the header reaches its full shift. In the example, y = -200 gives toolbar
      // elevation and y = -50 gives none.
      if (translationY <= -maxHeaderShift) {
        shadow = (View)((LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeader));

        Intrinsics.checkExpressionValueIsNotNull(shadow, "friendSuggestionsDialogHeader");
        shadow.setElevation(this.recyclerView.getResources().getDimension(R.dimen.elevation_toolbar));
      } else {
        shadow = (View)((LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeader));

        Intrinsics.checkExpressionValueIsNotNull(shadow, "friendSuggestionsDialogHeader");
        shadow.setElevation(0.0F);
      }
    } else {
      LinearLayout currentHeader = (LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeader);
      Intrinsics.checkExpressionValueIsNotNull(currentHeader, "friendSuggestionsDialogHeader");
      headerHeight = currentHeader.getHeight();
      LinearLayout currentTitlebar = (LinearLayout)this.fragment.getCachedView(R.id.friendSuggestionsDialogHeaderTitlebar);
      Intrinsics.checkExpressionValueIsNotNull(currentTitlebar, "friendSuggestionsDialogHeaderTitlebar");
      maxHeaderShift = headerHeight - currentTitlebar.getHeight();
      // Before Lollipop, the shadow view is shown only while collapsed, using the same test as
      // above.
      if (translationY <= -maxHeaderShift) {
        shadow = this.fragment.getCachedView(R.id.friendSuggestionsDialogShadow);
        Intrinsics.checkExpressionValueIsNotNull(shadow, "friendSuggestionsDialogShadow");
        shadow.setVisibility(View.VISIBLE);
      } else {
        shadow = this.fragment.getCachedView(R.id.friendSuggestionsDialogShadow);
        Intrinsics.checkExpressionValueIsNotNull(shadow, "friendSuggestionsDialogShadow");
        shadow.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Built by the fragment in onViewCreated with the suggestions list and the fragment that owns
   * the header views.
   */
  HeaderScrollListener(RecyclerView recyclerView, FriendSuggestionsDialogFragment fragment) {
    super();
    this.recyclerView = recyclerView;
    this.fragment = fragment;
  }

}
