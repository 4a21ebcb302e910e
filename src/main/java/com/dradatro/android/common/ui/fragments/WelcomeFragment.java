/*
 * Welcome pager page that shows the title, image and description resources of a serialized
 * WelcomeItem. newInstance stores the item in the arguments, onCreate reads it back, and
 * onCreateView binds its three resource ids to views. The pager then reports scroll offsets, which
 * slide the two texts sideways and fade all three views.
 */
package com.dradatro.android.common.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.fragments.base.DradatroFragment;
import com.dradatro.android.common.models.WelcomeItem;

public class WelcomeFragment extends DradatroFragment implements ViewPagerFragment {
    private static final String KEY_WELCOME_ITEM = "welcomeItem";
    private TextView descriptionView;
    private ImageView imageView;
    private TextView titleView;
    private WelcomeItem welcomeItem;
    private boolean wasSelected;

    public WelcomeFragment() {
        super();
        this.wasSelected = false;
    }

    public static WelcomeFragment newInstance(WelcomeItem welcomeItem) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("welcomeItem", welcomeItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.welcomeItem = (WelcomeItem)this.getArguments().getSerializable("welcomeItem");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_welcome, container, false);
        this.titleView = (TextView) root.findViewById(R.id.fragment_welcome_title);
        this.imageView = (ImageView) root.findViewById(R.id.fragment_welcome_image);
        this.descriptionView = (TextView) root.findViewById(R.id.fragment_welcome_description);
        this.titleView.setText(this.welcomeItem.titleResId);
        this.imageView.setImageResource(this.welcomeItem.imageResId);
        this.descriptionView.setText(this.welcomeItem.descriptionResId);
        return root;
    }

    @Override
    public void onPageOffsetChanged(int position, float positionOffset) {
        // Offsets can arrive before the views exist, so nothing moves until onCreateView has run.
        if(this.imageView != null && (this.titleView != null) && (this.descriptionView != null)) {
            // The title moves by the image width times the offset, and the description moves three
            // times as far, which gives a parallax effect. For example, a 400 px image at offset
            // 0.25 shifts the title 100 px and the description 300 px.
            this.titleView.setTranslationX(((float)this.imageView.getWidth())*positionOffset);
            this.descriptionView.setTranslationX(3f * (((float)this.imageView.getWidth()) * positionOffset));
            // Visibility is 1 minus the absolute offset clamped to 1, and alpha is its eighth
            // power, so the page fades fast. Offset 0.25 gives 0.75^8 ≈ 0.10, and any offset of 1
            // or more gives 0.
            float visibility = 1f - Math.min(1f, Math.abs(positionOffset));
            float alpha = ((float)Math.pow(((double)visibility), 8));
            this.imageView.setAlpha(alpha);
            this.titleView.setAlpha(alpha);
            this.descriptionView.setAlpha(alpha);
        }
    }

    @Override
    public void onPageSelected() {
        // Only the first selection flips the flag. Later calls do nothing.
        if(!this.wasSelected) {
            this.wasSelected = true;
        }
    }
}
