/*
 * Configures a bottom sliding panel, built on SlideBottomLayout, that hosts a sharing fragment
 * with an optional picture and a floating button. The hooks set the starting position to a third
 * of the container height, show the button and let the content scroll. setShareDetails relies on
 * initViews having bound the image view, because it puts the fragment into the container and fills
 * the image from the sharing options in the arguments.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.dradatro.android.common.R;
import com.dradatro.android.common.fragments.SharingFragment;
import com.dradatro.android.common.sharing.shares.SharingOptions;
import com.dradatro.android.common.ui.view.FloatingActionButton;
import com.dradatro.android.user.User;

public class ShareLayout extends SlideBottomLayout {
	public ShareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShareLayout(Context context) {
		super(context);
	}

	@Override
	protected int getInitialSlidePosition(int contentFragmentContainerHeight) {
		// Integer division, so a 900 px container gives 300 and a 1000 px one gives 333.
		return contentFragmentContainerHeight / 3;
	}

	@Override
	protected boolean showFab() {
		return true;
	}

	@Override
	protected View.OnClickListener getFabOnClickListener() {
		// The button finishes sharing through the fragment, so contentFragment must be the
		// SharingFragment that setShareDetails creates.
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((SharingFragment) contentFragment).onDone();
			}
		};
	}

	@Override
	protected boolean isContentScrollable() {
		return true;
	}

	@Override
	protected void initViews() {
		this.contentFragmentContainer = findViewById(R.id.fragment_session_detail_sharing);

		this.fab = (FloatingActionButton) findViewById(R.id.fragment_session_detail_sharing_floating_action_button);
		this.contentOverlay = findViewById(R.id.fragment_session_detail_sharing_content_overlay);
		this.image = (ImageView) findViewById(R.id.fragment_session_detail_sharing_image);
	}

	public void setShareDetails(FragmentManager fragmentManager, Bundle args) {
		// Cleared first and set again only when the options ask for a picture.
		this.hasImage = false;

		this.contentFragment = SharingFragment.newInstance(args);
		fragmentManager.beginTransaction().replace(R.id.fragment_session_detail_sharing, contentFragment).commit();

		if (args != null && args.containsKey("sharingOptions")) {
			SharingOptions sharingOptions = (SharingOptions) args.getSerializable("sharingOptions");
			if (sharingOptions.pictureVisible) {
				this.hasImage = true;
				this.image.setVisibility(View.VISIBLE);
				this.image.setScaleType(sharingOptions.pictureScaleType);

				// Only a positive height caps the image; zero or less leaves it uncapped.
				if (sharingOptions.maxImageHeight > 0) {
					setMaxImageHeight(sharingOptions.maxImageHeight);
				}

				// Any other resource id is shown directly. Otherwise the picture is loaded from
				// its URI with a signature built from the current time, which changes the cache
				// key on every call, so Glide fetches the image afresh each time.
				if (sharingOptions.pictureResId != 16777215) {
					image.setImageResource(sharingOptions.pictureResId);
				} else {
					String.valueOf(User.get().avatarUpdatedAt.get());
					Glide.with(getContext()).load(sharingOptions.pictureUri).asBitmap()
					.signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(image);
				}
			}
		}
	}
}
