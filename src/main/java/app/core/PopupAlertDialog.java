/*
 * A popup with a header, body text, optional image and up to three buttons, built as the root view
 * of a FlipperDialog. The constructor shown fills only the title, body and positive button. It
 * leaves the negative and neutral text null, so setupButton hides those buttons, and sets image id
 * 0, so the image is hidden. Because the superclass asks for content before these fields exist,
 * the constructor swaps that placeholder for the real view once they are set.
 */
package app.core;

import com.dradatro.android.common.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class PopupAlertDialog extends FlipperDialog
{
    final PopupBuilder builder;
    final String body;
    final String negativeText;
    final String neutralText;
    final PopupBuilder.NegativeClickListener negativeListener;
    final String positiveText;
    final PopupBuilder.PositiveClickListener positiveListener;
    final String title;
    final int imageResId;
    final PopupBuilder.NeutralClickListener neutralListener;

    public PopupAlertDialog(PopupBuilder builder, Activity activity, String title, String body, String positiveText, PopupBuilder.PositiveClickListener positiveListener)
    {
        super(activity);
        this.builder = builder;
        this.title = title;
        this.body = body;
        this.positiveText = positiveText;
        negativeText = null;
        neutralText = null;
        imageResId = 0;
        this.positiveListener = positiveListener;
        negativeListener = null;
        neutralListener = null;
        // FlipperDialog's constructor asked for the content before these fields were set: build it now
        flipper.removeView(contentView);
        contentView = createContentView();
        flipper.addView(contentView);
    }

    @Override
    protected final View createContentView()
    {
        if (builder == null)
        {
            // called by FlipperDialog's constructor, before this constructor set the fields
            return new View(activity);
        }
        LayoutInflater inflater = (LayoutInflater) builder.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_default_alert, null);
        ((TextView) view.findViewById(R.id.popup_default_header)).setText(title);
        ((TextView) view.findViewById(R.id.popup_default_alert_body)).setText(body);
        if (imageResId != 0)
        {
            ((ImageView) view.findViewById(R.id.popup_default_alert_image)).setImageResource(imageResId);
        }
        else
        {
            ((ImageView) view.findViewById(R.id.popup_default_alert_image)).setVisibility(View.GONE);
        }

        // One listener serves all three buttons and tells them apart by view id. Hidden buttons
        // never get it, since setupButton attaches it only to buttons that have text.
        PopupButtonClickListener clickListener = new PopupButtonClickListener(builder, positiveListener, negativeListener, neutralListener);
        PopupBuilder.setupButton(view, R.id.popup_default_positive, positiveText, clickListener);
        PopupBuilder.setupButton(view, R.id.popup_default_negative, negativeText, clickListener);
        PopupBuilder.setupButton(view, R.id.popup_default_neutral, neutralText, clickListener);
        // The inflated view is also stored on the builder, so code holding the builder can reach
        // it.
        builder.view = view;
        return builder.view;
    }
}
