/*
 * Describes one how-to video item that Gson reads from JSON, keyed by howto_id and titled in six
 * languages. The id string feeds every derived name: the image name, the video file name and the
 * remote video URL. getTitle chooses a title by the device's default locale each time it is
 * called, so a locale change takes effect without reloading. getResourceIdentifier lets callers
 * treat the item as a VideoResource by its video file name.
 */
package com.dradatro.android.runtasty.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.constants.RuntastyConstants;
import com.dradatro.android.runtasty.utils.Utils;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public class HowToContent implements VideoResource {

    @SerializedName("howto_id")
    private String howtoId;

    @SerializedName("title_de")
    private String titleDe;

    @SerializedName("title_en")
    private String titleEn;

    @SerializedName("title_fr")
    private String titleFr;

    @SerializedName("title_it")
    private String titleIt;

    @SerializedName("title_es")
    private String titleEs;

    @SerializedName("title_pt")
    private String titlePt;

    private UUID id;

    public String getImageName() {
        return RuntastyConstants.IMAGE_PREFIX + howtoId;
    }

    /**
     * Spanish and Portuguese match on the language code alone, so any es or pt locale gets titleEs
     * or titlePt. If the chosen field is absent from the JSON, the result is null and there is no
     * fallback to English.
     */
    public String getTitle() {
        String title;
        String language = Locale.getDefault().getLanguage();

        if (language.equals(Locale.GERMAN.getLanguage())) {
            title = titleDe;
        } else if (language.equals(Locale.FRENCH.getLanguage())) {
            title = titleFr;
        } else if (language.equals(Locale.ITALIAN.getLanguage())) {
            title = titleIt;
        } else if (language.equals(new Locale("es", "ES").getLanguage())) {
            title = titleEs;
        } else if (language.equals(new Locale("pt", "PT").getLanguage())) {
            title = titlePt;
        } else {
            title = titleEn;
        }
        return title;
    }

    public String getVideoName() {
        return RuntastyConstants.VIDEO_PREFIX + howtoId + RuntastyConstants.VIDEO_EXT;
    }

    public String getVideoUrl() {
        // Example: on a low-density screen in German, this joins the host, the how-to path, the
        // low-resolution folder, then "/de/", then prefix, id and extension. File.separator is "/"
        // on Android.
        return RuntastyConstants.VIDEO_HOST + RuntastyConstants.HOWTO_VIDEO_PATH + (Utils.isDensityHDPIOrLower(RuntastyApp.getContext()) ?
                RuntastyConstants.VIDEO_RES_LOW : RuntastyConstants.VIDEO_RES_HIGH) + File.separator + Utils.getCurrentLanguageCode() + File.separator +
                RuntastyConstants.VIDEO_PREFIX + howtoId + RuntastyConstants.VIDEO_EXT;
    }

    @Override
    public String getResourceIdentifier() {
        // Uses the video file name as the identifier, so items with the same howto_id share one
        // resource.
        return getVideoName();
    }
}
