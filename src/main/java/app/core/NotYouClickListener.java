/*
 * Handles a tap on the logged-in banner: it opens the not-you screen from the helper's activity,
 * then dismisses the banner after a 500 ms delay queued on the stored banner view.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.dradatro.android.common.sso.ui.NotYouActivity;

final class NotYouClickListener implements View.OnClickListener
{
    private final SsoUiHelper helper;
    private final View view;
    
    NotYouClickListener(final SsoUiHelper helper, final View view) {
        this.helper = helper;
        this.view = view;
    }
    
    @Override
    public final void onClick(final View view) {
        final SsoUiHelper helper = this.helper;
        helper.activity.startActivity(new Intent(helper.activity, NotYouActivity.class));
        this.view.postDelayed(new SnackbarDismissTask(helper), 500L);
    }
}
