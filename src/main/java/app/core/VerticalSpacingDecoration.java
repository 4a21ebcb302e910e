/*
 * Adds a fixed bottom offset under every row of a RecyclerView except the last, so spacing appears
 * only between rows.
 */
package app.core;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class VerticalSpacingDecoration extends RecyclerView.ItemDecoration {
  private final int verticalSpacing;

  public VerticalSpacingDecoration(int spacing) {
    verticalSpacing = spacing;
  }

  // Utilize RecyclerView's decoration to add vertical spacing between individual rows
  @Override
  public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Example: with 3 items, positions 0 and 1 get the spacing and position 2 gets none. A view
    // being removed reports −1 and also gets spacing.
    if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
      outRect.bottom = verticalSpacing;
    }
  }
}
