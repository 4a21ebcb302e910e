package app.core;

import android.os.Build;
import android.view.View;

/**
 * Shows the results view once results are ready while still waiting for the
 * permission on devices below API level 23.
 */
final class ResultsFragment$2 implements ResultsLoader.ResultCallback
{
    final ResultsFragment this$0;

    ResultsFragment$2(final ResultsFragment this$0)
    {
        this.this$0 = this$0;
    }

    @Override
    public final void onResultsReady() {
        // Only acts below API 23 while still waiting and without a grant. Clearing
        // waitingForPermission first means a repeated callback changes nothing.
        if (this$0.waitingForPermission && Build.VERSION.SDK_INT < 23 && !this$0.permissionGranted)
        {
            this$0.waitingForPermission = false;
            ResultsFragment.access$4900(this$0);

            this$0.resultsView.setVisibility(View.VISIBLE);
            this$0.emptyView.setVisibility(View.GONE);
            this$0.swipeRefresh.setRefreshing(false);

            this$0.progressView.setVisibility(View.GONE);

            // With no listener set, the views are still updated but nobody is notified.
            if (this$0.listener != null)
            {
                this$0.listener.onDataReady();
            }
        }
    }


}
