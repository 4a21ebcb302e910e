/*
 * Binds one cross-selling item into a list row. It stores the content, rebuilds the description's
 * layout rules from the content type so the text sits beside a fake anchor view, loads the
 * background image with Glide, and sets the button and description text. The binding in view is
 * never assigned here, so a subclass must set it before bind runs. Rows are recycled, so every
 * bind resets text colour and gravity and builds fresh layout params instead of editing the old
 * ones.
 */
package com.dradatro.android.runtasty.view.viewholder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.databinding.ListItemCrossSellingBinding;

public abstract class BaseCrossSellingViewHolder extends RecyclerView.ViewHolder {

    protected CrossSellingContent cContent;
    /**
     * bind dereferences this on its first use and throws NullPointerException if it is still null.
     */
    protected ListItemCrossSellingBinding view;

    public BaseCrossSellingViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(CrossSellingContent cContent) {
        this.cContent = cContent;

        // A new params object on each bind stops rules from the previously bound item from
        // lingering. It starts with no rules, so an item whose type matches no case ends up at the
        // parent's top-left.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Colour and gravity go back to their defaults first. Only RESULTS_MALE and
        // DRADATRO_GENERAL change the gravity, and only DRADATRO_GENERAL changes the colour.
        view.listItemCrossSellingDescription.setTextColor(ContextCompat.getColor(RuntastyApp.getContext(), R.color.TextPrimaryDark));
        view.listItemCrossSellingDescription.setGravity(Gravity.LEFT);

        // Switching on an enum calls ordinal() on it, so a null type throws NullPointerException
        // here.
        switch (cContent.getType()) {
            // This mirrors the left-hand cases: the text sits at the parent's top right, its left
            // edge lines up with the fake view's left edge, and it is right-aligned.
            case RESULTS_MALE:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_LEFT, view.listItemCrossSellingFakeView.getId());
                view.listItemCrossSellingDescription.setGravity(Gravity.RIGHT);
                break;
            case RESULTS_FEMALE:
                // The description spans from the parent's left edge to the fake view's right edge.
                // Every case below except DRADATRO_GENERAL uses this pattern.
                params.addRule(RelativeLayout.ALIGN_RIGHT, view.listItemCrossSellingFakeView.getId());
                params.addRule(RelativeLayout.ALIGN_BOTTOM, view.listItemCrossSellingFakeView.getId());
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            // This uses the same horizontal span as RESULTS_FEMALE but is pinned to the parent's
            // top rather than to the fake view's bottom.
            case RESULTS_GENERAL:
                params.addRule(RelativeLayout.ALIGN_RIGHT, view.listItemCrossSellingFakeView.getId());
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case DRADATRO_MALE:
                params.addRule(RelativeLayout.ALIGN_RIGHT, view.listItemCrossSellingFakeView.getId());
                params.addRule(RelativeLayout.ALIGN_BOTTOM, view.listItemCrossSellingFakeView.getId());
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case DRADATRO_FEMALE:
                params.addRule(RelativeLayout.ALIGN_RIGHT, view.listItemCrossSellingFakeView.getId());
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            // This is the only case that overrides the colour reset above, switching to the light
            // text colour.
            case DRADATRO_GENERAL:
                params.addRule(RelativeLayout.ALIGN_LEFT, view.listItemCrossSellingFakeView.getId());
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                view.listItemCrossSellingDescription.setGravity(Gravity.RIGHT);
                view.listItemCrossSellingDescription.setTextColor(ContextCompat.getColor(RuntastyApp.getContext(), R.color.TextPrimaryLight));
                break;
            // This is pinned to the parent's bottom edge instead of the fake view's.
            case BLOG:
                params.addRule(RelativeLayout.ALIGN_RIGHT, view.listItemCrossSellingFakeView.getId());
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
        }

        // dontAnimate skips Glide's default crossfade, so a recycled row switches straight to the
        // new image.
        Glide.with(RuntastyApp.getContext())
                .load(cContent.getBackground())
                .dontAnimate()
                .into(view.listItemCrossSellingBackground);
        // The params are applied only after the switch has added every rule, so the new layout
        // uses the finished set.
        view.listItemCrossSellingDescription.setLayoutParams(params);
        view.listItemCrossSellingButton.setText(cContent.getButtonText());
        view.listItemCrossSellingDescription.setText(cContent.getDescription());
    }
}
