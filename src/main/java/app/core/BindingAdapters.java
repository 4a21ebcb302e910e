/*
 * Static data-binding adapters for the android:src, android:visibility and app:html_text layout
 * attributes, mapping a drawable id, a boolean and an HTML string onto an image, a visibility and
 * a text.
 */
package app.core;

import android.databinding.BindingAdapter;
import kotlin.jvm.internal.Intrinsics;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class BindingAdapters {
    /**
     * Holder with no members; the byte-argument constructor only delegates to the private one.
     */
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Takes the bound value as a resource id, so the attribute must be bound to an int expression.
     */
    @BindingAdapter({"android:src"})
    public static final void bindImageSrc(ImageView imageView, int drawableRes) {
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        imageView.setImageResource(drawableRes);
    }

    @BindingAdapter({"android:visibility"})
    public static final void bindVisibility(View view, boolean visible) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        int visibility;
        if (visible) {
            // False removes the view from layout instead of only hiding it.
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        view.setVisibility(visibility);
    }

    /**
     * A null HTML string fails the parameter check with an exception rather than clearing the
     * text; the markup is converted by Html.fromHtml before it is set.
     */
    @BindingAdapter({"app:html_text"})
    public static final void bindHtmlText(TextView view, String htmlString) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        Intrinsics.checkParameterIsNotNull(htmlString, "htmlString");
        view.setText((CharSequence) Html.fromHtml(htmlString));
    }

    public static final class Companion {
        private Companion() {}

        public Companion(byte marker) {
            this();
        }
    }
}
