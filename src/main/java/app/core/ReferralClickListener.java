/*
 * Opens a fixed referral URL in a VIEW intent, started through the host fragment.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ReferralClickListener implements View.OnClickListener {
    private final ReferralFragment host;

    ReferralClickListener(ReferralFragment referralFragment) {
        this.host = referralFragment;
    }

    @Override
    public final void onClick(View view) {
        this.host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://rbt.fitness.example/v1/referral/?key=YOUR_REFERRAL_KEY&target=fitness&target_link=https%3A%2F%2Fwww.fitness.example%2F&utm_source=recipes.lite&utm_medium=android&utm_campaign=apps_built_in_links")));
    }
}
