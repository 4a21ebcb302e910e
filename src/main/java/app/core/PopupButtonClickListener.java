/*
 * Routes clicks from a popup's buttons by view id to the positive listener, passing the builder so
 * the callback can reach its dialog.
 */
package app.core;

import com.dradatro.android.common.R;

import android.view.View;

final class PopupButtonClickListener implements View.OnClickListener
{
    final PopupBuilder builder;
    final PopupBuilder.PositiveClickListener positiveListener;
    final PopupBuilder.NegativeClickListener negativeListener;
    final PopupBuilder.NeutralClickListener neutralListener;

    PopupButtonClickListener(PopupBuilder builder, PopupBuilder.PositiveClickListener positiveListener, PopupBuilder.NegativeClickListener negativeListener, PopupBuilder.NeutralClickListener neutralListener)
    {
        this.builder = builder;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.neutralListener = neutralListener;
    }

    @Override
    public final void onClick(View v)
    {
        // Only the positive button leads to a callback, and this listener never dismisses the
        // dialog, so a positive listener must do that itself, as FacebookLoginConfirmListener
        // does. A negative or neutral click returns without any action.
        if (v.getId() == R.id.popup_default_positive)
        {
            if (positiveListener != null)
            {
                positiveListener.onPositiveClick(builder);
                return;
            }
        }
        else if (v.getId() == R.id.popup_default_negative)
        {
            if (negativeListener != null)
            {
                return;
            }
        }
        else
        {
            v.getId();
        }
    }
}
