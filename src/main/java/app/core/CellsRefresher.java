/*
 * Rebinds the profile cells in a container whenever a refresh signal arrives; an instance is
 * passed as the Action1 for that signal.
 */
package app.core;

import rx.functions.Action1;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dradatro.android.userprofile.cell.UserProfileCellsClusterView;

public final class CellsRefresher implements Action1<Void> {
    private final UserProfileCellsClusterView cellsView;
    private final LinearLayout container;
    private final Context context;

    @Override
    public final void call(Void signal) {
        UserProfileCellsClusterView userProfileCellsClusterView = this.cellsView;
        LinearLayout linearLayout = this.container;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View childAt = linearLayout.getChildAt(i);
            if (childAt instanceof UserProfileCellView) {
                CellDataProvider cellDataProvider = userProfileCellsClusterView.viewModel;
                childAt.getTag();
                ((UserProfileCellView) childAt).bindCell(cellDataProvider.getCellData());
            }
        }
    }

    public CellsRefresher(UserProfileCellsClusterView userProfileCellsClusterView, LinearLayout linearLayout, Context context) {
        this.cellsView = userProfileCellsClusterView;
        this.container = linearLayout;
        this.context = context;
    }
}
