package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Base binding for the recipe detail screen; it reserves one local field slot, the 1 passed to
 * super.
 */
public abstract class RecipeDetailBinding extends ViewDataBinding {
    @NonNull
    public final TextView bottomText;
    @NonNull
    public final RelativeLayout bottomLayout;
    @NonNull
    public final ImageView badgeIcon;
    @NonNull
    public final TextView caloriesView;
    @NonNull
    public final TextView distanceView;
    @NonNull
    public final TextView durationView;
    @NonNull
    public final FlexboxLayout tagFlexbox;
    @NonNull
    public final TextView footerView;
    @NonNull
    public final RelativeLayout footerLayout;
    @NonNull
    public final ImageView headerIcon;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final LinearLayout leftContainer;
    @NonNull
    public final CircleImageTextView leftStatsBinding;
    /**
     * A separate field from leftStatsBinding; both are stats bindings passed as different
     * arguments.
     */
    @NonNull
    public final CircleImageTextView leftStats;
    @NonNull
    public final TextView leftLabel;
    @NonNull
    public final TextView paceView;
    /**
     * Named like the stats bindings but typed as a rating binding.
     */
    @NonNull
    public final DownloadProgressView rightStatsBinding;
    @NonNull
    public final CircleImageTextView rightStats;
    @NonNull
    public final LinearLayout rightContainer;
    @NonNull
    public final TextView rightLabel;
    @NonNull
    public final ImageButton shareButton;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final TextView speedView;
    @NonNull
    public final LinearLayout tagContainer1;
    @NonNull
    public final LinearLayout tagContainer2;
    @NonNull
    public final LinearLayout tagContainer3;
    @NonNull
    public final LinearLayout tagContainer4;
    @NonNull
    public final TextView tagLabel;
    @NonNull
    public final android.widget.TextView includedMap;

    @NonNull
    public final VideoComponentBindingBase includedChart;

    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView valueView;
    @NonNull
    public final TextView titleView;

    /**
     * Argument order differs from the field order; implementations must pass views in exactly this
     * sequence, ending with includedChart and then includedMap.
     */
    protected RecipeDetailBinding(DataBindingComponent bindingComponent, View root, TextView titleView,
                                  TextView subtitleView, LinearLayout leftContainer, CircleImageTextView leftStats, TextView leftLabel, CircleImageTextView rightStats,
                                  LinearLayout rightContainer, TextView rightLabel, TextView valueView, ImageButton shareButton, ImageView shareIcon,
                                  RelativeLayout headerLayout, ImageView headerIcon, ImageView badgeIcon, LinearLayout tagContainer1, LinearLayout tagContainer2,
                                  LinearLayout tagContainer3, LinearLayout tagContainer4, TextView tagLabel, FlexboxLayout tagFlexbox,
                                  TextView caloriesView, TextView durationView, TextView distanceView, TextView paceView, TextView speedView,
                                  CircleImageTextView leftStatsBinding, DownloadProgressView rightStatsBinding, TextView footerView, RelativeLayout footerLayout,
                                  RelativeLayout bottomLayout, TextView bottomText, VideoComponentBindingBase includedChart, android.widget.TextView includedMap) {
        // One local field slot, unlike the list-item and banner bindings, which pass 0.
        super(bindingComponent, root, 1);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.leftContainer = leftContainer;
        this.leftStats = leftStats;
        this.leftLabel = leftLabel;
        this.rightStats = rightStats;
        this.rightContainer = rightContainer;
        this.rightLabel = rightLabel;
        this.valueView = valueView;
        this.shareButton = shareButton;
        this.shareIcon = shareIcon;
        this.headerLayout = headerLayout;
        this.headerIcon = headerIcon;
        this.badgeIcon = badgeIcon;
        this.tagContainer1 = tagContainer1;
        this.tagContainer2 = tagContainer2;
        this.tagContainer3 = tagContainer3;
        this.tagContainer4 = tagContainer4;
        this.tagLabel = tagLabel;
        this.tagFlexbox = tagFlexbox;
        this.caloriesView = caloriesView;
        this.durationView = durationView;
        this.distanceView = distanceView;
        this.paceView = paceView;
        this.speedView = speedView;
        this.leftStatsBinding = leftStatsBinding;
        this.rightStatsBinding = rightStatsBinding;
        this.footerView = footerView;
        this.footerLayout = footerLayout;
        this.bottomLayout = bottomLayout;
        this.bottomText = bottomText;
        this.includedChart = includedChart;
        // Only includedChart is registered as a contained binding, so its pending bindings run
        // with this one's; includedMap, the stats bindings and the rating binding are stored but
        // not registered.
        setContainedBinding(this.includedChart);
        this.includedMap = includedMap;
    }
}
