package com.dradatro.android.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradatro.android.common.R;

/**
 * Base for the seek bar dialogs: sets the shared layout and the OK/Cancel buttons, and shows the
 * dialog icon inside the layout.
 */
public class SeekBarDialogPreference extends DialogPreference {

	private Drawable mMyIcon;

	public SeekBarDialogPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		setDialogLayoutResource(R.layout.dialog_seekbar);
		createActionButtons();

		// Reads the icon before clearing it, so the icon appears in the layout's ImageView instead
		// of the dialog title.
		mMyIcon = getDialogIcon();
		setDialogIcon(null);
	}

	/**
	 * gets the description text view of the layout of SeekBarDialogPreference
	 * 
	 * @param view
	 * @return the description {@link TextView} of the dialog layout
	 */
	protected static TextView getDescriptionView(final View view) {
		return (TextView) view.findViewById(R.id.dialog_seekbar_description);
	}

	/**
	 * gets the {@link SeekBar} view of the layout of {@link SeekBarDialogPreference}
	 * 
	 * @param view
	 * @return the {@link SeekBar} of the dialog layout
	 */
	protected static SeekBar getSeekBar(final View view) {
		return (SeekBar) view.findViewById(R.id.dialog_seekbar_seekbar);
	}

	public void createActionButtons() {
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);
	}

	@Override
	protected void onBindDialogView(final View view) {
		super.onBindDialogView(view);
		final ImageView imgv = (ImageView) view.findViewById(R.id.dialog_seekbar_icon);
		if (mMyIcon != null) {
			imgv.setImageDrawable(mMyIcon);
		} else {
			// Without an icon, the image view is set to GONE so it takes no space.
			imgv.setVisibility(ImageView.GONE);
		}
	}
}
