/*
 * A click handler that starts the screen built by GoldUtils.createGoldIntent. It uses the owning
 * BenefitFragment's sectionKey and sectionTitle and launches from that fragment's activity.
 */
package app.core;

import android.content.Context;
import android.view.View;

final class FragmentClickListener implements View.OnClickListener {
    final BenefitFragment fragment;

    FragmentClickListener(BenefitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Context activity = this.fragment.getActivity();
        activity.startActivity(GoldUtils.createGoldIntent(activity, this.fragment.sectionKey, this.fragment.sectionTitle));
    }
}
