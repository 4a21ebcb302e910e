/*
 * Fills a grid with one inflated tile per share target returned for a MIME type, and each tile
 * shows that target's label and icon. setup removes old tiles first, so repeated calls replace the
 * grid instead of adding to it. Each tile carries its ShareApp as its tag, which lets the single
 * shared click listener tell which target was tapped through the clicked view's getTag().
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.sharing.ShareApp;

import java.util.List;

public class ShareAppsLayout extends GridLayout {
    public ShareAppsLayout(Context context) {
        super(context);
    }

    public ShareAppsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareAppsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setup(String mimeType, View.OnClickListener onItemClickListener) {
        this.removeAllViews();

        final List<ShareApp> shareAppList = ShareApp.getShareApps(this.getContext(), mimeType);
        for (int i = 0; i < shareAppList.size(); i++) {
            final ShareApp shareApp = shareAppList.get(i);
            // Inflated with this grid as parent but not attached, so the grid's own layout params
            // are generated before addView.
            final ViewGroup vShareApp = (ViewGroup) LayoutInflater.from(this.getContext())
                    .inflate(R.layout.list_item_share_app, this, false);

            final TextView tvLabel = (TextView) vShareApp.findViewById(R.id.list_item_share_app_label);
            tvLabel.setText(shareApp.getLabel());

            final ImageView ivIcon = (ImageView) vShareApp.findViewById(R.id.list_item_share_app_icon);
            ivIcon.setImageDrawable(shareApp.getIcon());

            vShareApp.setTag(shareApp);

            vShareApp.setOnClickListener(onItemClickListener);

            this.addView(vShareApp);
        }
    }
}
