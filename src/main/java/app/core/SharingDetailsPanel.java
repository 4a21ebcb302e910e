/*
 * Concrete sharing panel for a session detail screen, filling in the hooks SharingPanelLayout
 * leaves abstract. Without an image, the collapsed position is one third of the panel height. The
 * floating button sends the share through the SharingFragment, requesting Facebook permissions
 * first when needed. setShareDetails places a new SharingFragment in the panel container and sets
 * up the optional image from the bundle's "sharingOptions" entry. It uses sharingImage, so
 * findViews must already have run through onFinishInflate. The hasSharingImage flag it sets
 * changes measuring, layout and the drag snap thresholds.
 */
package app.core;

import com.dradatro.android.common.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.sharing.provider.Facebook;
import com.dradatro.android.common.ui.view.FloatingActionButton;
import com.dradatro.android.common.behaviour2.queue.BehaviourHandler;

public class SharingDetailsPanel extends SharingPanelLayout {
    public SharingDetailsPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SharingDetailsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharingDetailsPanel(Context context) {
        super(context);
    }

    @Override
    protected final int computeCollapsedOffset(int panelHeight) {
        // onLayout uses this only when there is no image. Because slideRange equals the panel
        // height, a panel of 900 collapses to 300, which is a progress of 1/3.
        return panelHeight / 3;
    }

    @Override
    protected final View.OnClickListener createFloatingClickListener() {
        // Shares to the checked accounts, or shows a toast when none is checked. While
        // the message is too long, a click does nothing.
        return new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The cast assumes setShareDetails has already installed a SharingFragment as
                // sharingFragment.
                SharingFragment fragment = (SharingFragment) sharingFragment;
                if (fragment.twitterSwitch.isChecked() || fragment.facebookSwitch.isChecked()) {
                    if (!fragment.messageLengthFilter.isTooLong) {
                        fragment.updateSharingInfoMessage();
                        // When both Facebook permissions are missing, one click sends the friends
                        // request and then the publish request.
                        boolean askFriendsPermission = Settings.getCommonSettings().showFriendsPermissionRequest.get().booleanValue();
                        // The friends permission is requested only once
                        if (fragment.facebookSwitch.isChecked() && askFriendsPermission
                                && !Facebook.get(fragment.getActivity()).hasPermission("user_friends")) {
                            Facebook.get(fragment.getActivity())
                                    .requestExtendedPermission(fragment.getActivity(), "user_friends", true, fragment.facebookPublishListener);
                            // Clearing the setting makes later clicks skip the friends request.
                            Settings.getCommonSettings().showFriendsPermissionRequest.set(Boolean.FALSE);
                        }
                        // When the publish permission is missing, share is not called here. The
                        // request goes out with fragment.facebookPublishListener instead.
                        if (fragment.facebookSwitch.isChecked()
                                && !Facebook.get(fragment.getActivity()).hasPermission("publish_actions")) {
                            Facebook.get(fragment.getActivity())
                                    .requestExtendedPermission(fragment.getActivity(), "publish_actions", false, fragment.facebookPublishListener);
                        } else {
                            fragment.shareInBackground();
                        }
                        // Reached only after a share or publish-permission request; the toast
                        // branch and the too-long case report nothing.
                        BehaviourHandler.getGeneralInstance().reportBehaviour(1027L);
                        return;
                    }
                } else {
                    Toast.makeText(fragment.getActivity(),
                            fragment.getActivity().getString(R.string.sharing_no_account_selected),
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    protected final void findViews() {
        // The ids must exist in the inflated layout. The button and image are cast to the types
        // the base layout's measure, layout and animation code use.
        sharingPanel = findViewById(R.id.fragment_session_detail_sharing);
        floatingButton = (FloatingActionButton) findViewById(R.id.fragment_session_detail_sharing_floating_action_button);
        contentOverlay = findViewById(R.id.fragment_session_detail_sharing_content_overlay);
        sharingImage = (ImageView) findViewById(R.id.fragment_session_detail_sharing_image);
    }

    public void setShareDetails(FragmentManager fragmentManager, Bundle sharingBundle) {
        // Reset first, so a bundle without an image clears the state left by an earlier call.
        hasSharingImage = false;
        // The fragment replaces whatever the sharing panel container held. Showing it needs a
        // separate call to showSharing.
        sharingFragment = SharingFragment.newInstance(sharingBundle);
        fragmentManager.beginTransaction().replace(R.id.fragment_session_detail_sharing, sharingFragment).
                commit();

        // A null bundle, or one without "sharingOptions", leaves the image off.
        if (sharingBundle != null && sharingBundle.containsKey("sharingOptions")) {
            ImageOptions sharingOptions = (ImageOptions) sharingBundle.getSerializable("sharingOptions");
            if (sharingOptions.pictureVisible) {
                hasSharingImage = true;
                sharingImage.setVisibility(VISIBLE);
                sharingImage.setScaleType(sharingOptions.pictureScaleType);

                // Only a positive height overrides the default taken from the dimension resource.
                if (sharingOptions.maxImageHeight > 0) {
                    this.setMaxImageHeight(sharingOptions.maxImageHeight);
                }

                // 0xFFFFFF means no bundled image resource, so the image is loaded from its URL
                if (sharingOptions.pictureResId != 0xFFFFFF) {
                    sharingImage.setImageResource(sharingOptions.pictureResId);
                } else {
                    SessionPreferences.getInstance().avatarUpdatedAt.get();
                    // A signature built from the current time gives every load a new cache key, so
                    // Glide fetches the picture again instead of reusing a cached bitmap.
                    Glide.with(getContext()).load(sharingOptions.pictureUri).asBitmap()
                            .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                            .into(sharingImage);
                }
            }
        }
    }
}
