package app.core;

import com.dradatro.android.common.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class PopupBuilder$5 extends FlipperDialog
{
    final PopupBuilder this$0;
    final String val$body;
    final String val$negativeText;
    final String val$neutralText;
    final PopupBuilder.NegativeClickListener val$negativeListener;
    final String val$positiveText;
    final PopupBuilder.PositiveClickListener val$positiveListener;
    final String val$title;
    final int val$imageResId;
    final PopupBuilder.NeutralClickListener val$neutralListener;

    /**
     * One-button alert. Negative and neutral texts are fixed to null, so setupButton() hides those
     * buttons.
     */
    public PopupBuilder$5(PopupBuilder builder, Activity activity, String title, String body, String positiveText, PopupBuilder.PositiveClickListener positiveListener)
    {
        super(activity);
        this$0 = builder;
        val$title = title;
        val$body = body;
        val$positiveText = positiveText;
        val$negativeText = null;
        val$neutralText = null;
        // 0 means no image, so the image view is set to GONE.
        val$imageResId = 0;
        val$positiveListener = positiveListener;
        val$negativeListener = null;
        val$neutralListener = null;
        // FlipperDialog's constructor asked for the content before these fields were set: build it now
        flipper.removeView(contentView);
        contentView = createContentView();
        flipper.addView(contentView);
    }

    @Override
    protected final View createContentView()
    {
        if (this.this$0 == null)
        {
            // called by FlipperDialog's constructor, before this constructor set the fields
            return new View(activity);
        }
        PopupBuilder builder = this.this$0;
        PopupBuilder popupBuilder = this.this$0;
        String title = this.val$title;
        String body = this.val$body;
        String positiveText = this.val$positiveText;
        String negativeText = this.val$negativeText;
        String neutralText = this.val$neutralText;
        int imageResId = this.val$imageResId;
        PopupBuilder.PositiveClickListener positiveListener = this.val$positiveListener;
        PopupBuilder.NegativeClickListener negativeListener = this.val$negativeListener;
        PopupBuilder.NeutralClickListener neutralListener = this.val$neutralListener;
        LayoutInflater inflater = (LayoutInflater) popupBuilder.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout params are not applied until FlipperDialog
        // adds it.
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

        // One listener instance handles all three buttons and tells them apart by id.
        PopupButtonClickListener clickListener = new PopupButtonClickListener(popupBuilder, positiveListener, negativeListener, neutralListener);
        PopupBuilder.setupButton(view, R.id.popup_default_positive, positiveText, clickListener);
        PopupBuilder.setupButton(view, R.id.popup_default_negative, negativeText, clickListener);
        PopupBuilder.setupButton(view, R.id.popup_default_neutral, neutralText, clickListener);
        // Stored on the builder so builder.view is the dialog's content. The returned view is the
        // same object.
        builder.view = view;
        return this.this$0.view;
    }
}
