package app.core;

import com.dradatro.android.common.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Sharing panel for the session detail screen. Its collapsed top sits a third of the panel height
 * below the open position.
 */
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
        // For example, a panel height of 900 gives 300.
        return panelHeight / 3;
    }

    @Override
    protected final View.OnClickListener createFloatingClickListener() {
        // Shares to the checked accounts, or shows a toast when none is checked. While
        // shareState.isSharing is set, a click does nothing.
        return new OnClickListener() {
            @Override
            public final void onClick(View v) {
                SharingFragment fragment = (SharingFragment) sharingFragment;
                if (fragment.otherAccountCheckBox.isChecked() || fragment.facebookCheckBox.isChecked()) {
                    if (!fragment.shareState.isSharing) {
                        fragment.prepareSharing();
                        // The settings holder is created on demand before it is read.
                        if (SettingsHolder.sharingSettings == null) {
                            SettingsHolder.sharingSettings = new SharingSettings();
                        }
                        boolean askFriendsPermission = SettingsHolder.sharingSettings.askFriendsPermission.get().booleanValue();
                        // The friends permission is requested only once
                        if (fragment.facebookCheckBox.isChecked() && askFriendsPermission
                                && !FacebookManager.getInstance(fragment.getActivity()).hasPermission("user_friends")) {
                            FacebookManager.getInstance(fragment.getActivity())
                                    .requestExtendedPermission(fragment.getActivity(), "user_friends", true, fragment.permissionCallback);
                            if (SettingsHolder.sharingSettings == null) {
                                SettingsHolder.sharingSettings = new SharingSettings();
                            }
                            // Cleared right after the request, whatever the result.
                            SettingsHolder.sharingSettings.askFriendsPermission.set(Boolean.FALSE);
                        }
                        // When the publish permission is missing, share is not called here. The
                        // request goes out with fragment.permissionCallback instead.
                        if (fragment.facebookCheckBox.isChecked()
                                && !FacebookManager.getInstance(fragment.getActivity()).hasPermission("publish_actions")) {
                            FacebookManager.getInstance(fragment.getActivity())
                                    .requestExtendedPermission(fragment.getActivity(), "publish_actions", false, fragment.permissionCallback);
                        } else {
                            fragment.share();
                        }
                        fragment.getActivity();
                        UsageTracker.track(1027L);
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
        sharingPanel = findViewById(R.id.fragment_session_detail_sharing);
        floatingButton = (SharingFloatingButton) findViewById(R.id.fragment_session_detail_sharing_floating_action_button);
        contentOverlay = findViewById(R.id.fragment_session_detail_sharing_content_overlay);
        sharingImage = (ImageView) findViewById(R.id.fragment_session_detail_sharing_image);
    }

    public void setShareDetails(FragmentManager fragmentManager, Bundle sharingBundle) {
        // Reset on every call so an image from an earlier bundle does not carry over.
        hasSharingImage = false;
        sharingFragment = SharingFragment.newInstance(sharingBundle);
        fragmentManager.beginTransaction().replace(R.id.fragment_session_detail_sharing, sharingFragment).
                commit();

        // Without "sharingOptions", or with the placeholder disabled, there is no image and
        // minDragPos falls back to the bar height.
        if (sharingBundle != null && sharingBundle.containsKey("sharingOptions")) {
            ImageOptions sharingOptions = (ImageOptions) sharingBundle.getSerializable("sharingOptions");
            if (sharingOptions.isPlaceholderEnabled) {
                hasSharingImage = true;
                sharingImage.setVisibility(VISIBLE);
                sharingImage.setScaleType(sharingOptions.scaleType);

                // Only positive values override the default from resources.
                if (sharingOptions.overrideHeight > 0) {
                    this.setMaxImageHeight(sharingOptions.overrideHeight);
                }

                // 0xFFFFFF means no bundled image resource, so the image is loaded from its URL
                if (sharingOptions.borderColor != 0xFFFFFF) {
                    sharingImage.setImageResource(sharingOptions.borderColor);
                } else {
                    AppSettingImpl.getInstance().cacheSetting.get();
                    LoadRequest loadRequest = (LoadRequest) ComponentHolder2.get(getContext())
                            .asType(String.class)
                            .load(sharingOptions.placeholderUrl);
                    // The signature changes on every call, so each load uses a new key.
                    new ConvertedLoadRequest<>(loadRequest, loadRequest.sourceLoader, loadRequest.descriptorLoader,
                            loadRequest.optionsApplier)
                            .signature(new CacheKey(String.valueOf(System.currentTimeMillis())))
                            .into(sharingImage);
                }
            }
        }
    }
}
