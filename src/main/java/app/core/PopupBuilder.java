/*
 * Holds the activity, view and dialog that a popup shares with its button callbacks. It also
 * defines the click-listener interfaces and the helper that configures each button.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

public final class PopupBuilder
{
    public final Activity activity;
    View view;
    public FlipperDialog dialog;

    public PopupBuilder(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Does nothing when the id is absent from view, and null or empty text hides the button with
     * GONE and attaches no listener. Otherwise the view must be a Button, which gets the text and
     * the listener.
     */
    static void setupButton(View view, int id, String message, View.OnClickListener listener) {
        View button = view.findViewById(id);
        if (button != null) {
            if (message == null || message.length() == 0) {
                button.setVisibility(View.GONE);
            } else {
                ((Button) button).setText(message);
                button.setOnClickListener(listener);
            }
        }
    }

    public static interface PositiveClickListener
    {
        void onPositiveClick(PopupBuilder dialogBuilder);
    }

    /**
     * Has no methods. PopupButtonClickListener only tests it against null.
     */
    public static interface NegativeClickListener
    {
    }

    public static interface NeutralClickListener
    {
    }
}
