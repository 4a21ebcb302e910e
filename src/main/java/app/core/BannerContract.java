package app.core;

import android.support.annotation.StringRes;

/**
 * Pairs a passive banner view with an abstract presenter. The view takes its CTA text as a string
 * resource, plus CTA visibility, overall visibility and a title. The presenter holds that view and
 * handles CTA clicks.
 */
public interface BannerContract {
    public interface BannerView {
        void setCtaText(@StringRes int id);

        void setCtaVisible(boolean visible);

        void setVisibility(Boolean visible);

        void setTitle(String title);
    }

    public static abstract class BannerBase {
        public BannerView view;

        /** The banner's call-to-action button was clicked. */
        public abstract void onCtaClicked();
    }
}
