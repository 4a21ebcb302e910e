/*
 * Base view holder that lays out one cross-selling card from a CrossSellingContent. bind stores
 * the content and clones the container's current constraints into a ConstraintSet. It then
 * re-anchors the description view according to the content type, loads the background image,
 * applies the constraints and sets the texts. Last, it tints a private copy of the rounded button
 * drawable. The binding field must be non-null before bind runs, because every step reads views
 * through it.
 */
package app.core;

import com.bumptech.glide.Glide;

import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.lite.R;

public abstract class BaseCrossSellingViewHolder extends RecyclerView.ViewHolder {
    protected ListItemCrossSellingBinding binding;

    protected CrossSellingContent content;

    public BaseCrossSellingViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Final so that subclasses can read content after a bind but cannot change the layout
     * sequence; the ConstraintSet is built first and applied only after the type switch.
     */
    public final void bind(CrossSellingContent content) {
        this.content = content;

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.container);

        // getDimension returns pixels for the current density; the value is truncated to int
        // wherever it is used as a margin.
        float pixelSmall = binding.getRoot().getResources().getDimension(R.dimen.spacing_s);

        // Types not listed in either group leave the cloned constraints of the description
        // untouched.
        switch (content.getType()) {
            case RESULTS_MALE:
            case RESULTS_FEMALE:
            case RESULTS_GENERAL:
            case DRADATRO_MALE:
            case DRADATRO_FEMALE:
            case DRADATRO_GENERAL:
            case BALANCE:
                // Both vertical anchors are cleared first so that the single top connection below
                // fully decides the vertical position.
                constraintSet.clear(binding.description.getId(), ConstraintSet.TOP);
                constraintSet.clear(binding.description.getId(), ConstraintSet.BOTTOM);
                constraintSet.connect(binding.description.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                constraintSet.setMargin(binding.description.getId(), ConstraintSet.TOP, (int) pixelSmall);
                break;
            case BLOG:
                constraintSet.clear(binding.description.getId(), ConstraintSet.TOP);
                constraintSet.clear(binding.description.getId(), ConstraintSet.BOTTOM);
                // Blog cards pin the description to the bottom and stop its end at the button's
                // start, so text cannot run under the button.
                constraintSet.connect(binding.description.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.setMargin(binding.description.getId(), ConstraintSet.BOTTOM, (int) pixelSmall);
                constraintSet.connect(binding.description.getId(), ConstraintSet.END, binding.button.getId(), ConstraintSet.START);
                constraintSet.setMargin(binding.description.getId(), ConstraintSet.END, (int) pixelSmall);
                break;
        }

        Integer background = content.getBackground();
        // The background is an Integer resource id, and Glide loads it with a center crop to fill
        // the image view.
        Glide.with(RuntastyApp.getContext()).load(background).centerCrop().into(binding.image);
        binding.container.setConstraintSet(constraintSet);

        binding.button.setText(content.getButtonText());
        binding.description.setText(content.getDescription());

        // mutate gives this drawable its own state, so tinting it does not recolour other views
        // that load the same shared drawable resource.
        Drawable buttonBackground = DrawableCompat.wrap(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.download_button_rounded_corners)).mutate();
        DrawableCompat.setTint(buttonBackground, ContextCompat.getColor(itemView.getContext(), content.getButtonBackgroundColor()));
        binding.button.setBackground(buttonBackground);
    }
}
