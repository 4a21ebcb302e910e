/*
 * Hosts the avatar chooser fragment as the activity's single pane and sends back the path of a
 * cropped image. The fragment reports through setSaveMenuEnabled when saving is possible, and that
 * flag decides whether the save item is shown. On save, the crop is written into the fragment's
 * outputFile, and its absolute path is returned under "photoPath" with RESULT_OK. Up navigation
 * returns RESULT_CANCELED.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.sharing.provider.Facebook;
import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;
import com.dradatro.android.util.DeviceUtil;

import java.io.File;

import app.core.AvatarChooserFragment;

public class ChangeAvatarActivity extends DradatroEmptyFragmentActivity implements AvatarChooserFragment.Listener
{
	private boolean saveMenuEnabled = false;
	private AvatarChooserFragment avatarChooserFragment;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Created before super.onCreate so that onCreatePane, which returns this field, never
		// hands out null during base creation.
		avatarChooserFragment = new AvatarChooserFragment();
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Only non-tablet devices are locked to portrait; tablets keep free rotation.
		if (!DeviceUtil.isTablet(this))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		ProjectConfiguration.getInstance().getTrackingReporter().reportScreenView(this, "avatar_chooser");
	}

	@Override
	protected final Fragment onCreatePane()
	{
		return avatarChooserFragment;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Facebook.get(this).onResume(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_save, menu);
		// The item stays hidden until the fragment calls setSaveMenuEnabled(true).
		menu.findItem(R.id.menu_save).setVisible(saveMenuEnabled);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == android.R.id.home)
		{
			setResult(RESULT_CANCELED);
			finish();
		}
		else if (id == R.id.menu_save)
		{
			AvatarChooserFragment fragment = avatarChooserFragment;
			File outputFile;
			// save the cropped image into the fragment's output file
			if (fragment.isAdded() && fragment.cropView != null)
			{
				// Both the crop call must return true and the file must exist on disk; otherwise
				// the fragment shows an error and the activity stays open.
				if (fragment.cropView.crop(fragment.outputFile) && fragment.outputFile.exists())
				{
					outputFile = fragment.outputFile;
				}
				else
				{
					fragment.showError(false, R.string.error_image_crop);
					outputFile = null;
				}
			}
			else
			{
				outputFile = null;
			}
			// A null outputFile also covers a fragment that is not added or has no crop view, in
			// which case the activity stays open without an error.
			if (outputFile != null)
			{
				Intent intent = new Intent();
				intent.putExtra("photoPath", outputFile.getAbsolutePath());
				setResult(RESULT_OK, intent);
				finish();
			}
		}

		// True is returned for every item, including ones not handled above.
		return true;
	}

	@Override
	public final void setSaveMenuEnabled(boolean enabled)
	{
		saveMenuEnabled = enabled;
		// Invalidating the menu makes onCreateOptionsMenu run again, so the new flag takes effect.
		supportInvalidateOptionsMenu();
	}
}
