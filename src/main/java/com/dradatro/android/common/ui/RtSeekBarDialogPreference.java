package com.dradatro.android.common.ui;

import com.dradatro.android.common.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * seek bar dialog with an optional label for each progress and a suffix.
 * min | default | max value is available with more customization
 */
public class RtSeekBarDialogPreference extends SeekBarDialogPreference implements SeekBar.OnSeekBarChangeListener
{
	public static final int DEFAULT_VALUE = 0;

	private int progress;
	private String suffix;
	private String deactivatedString;
	private SeekBar seekBar;
	private TextView descriptionView;
	private int maxValue = 100;
	private int minValue = 0;

	/**
	 * Contains all the values to be displayed
	 */
	private final List<String> values = new ArrayList<String>();

	public RtSeekBarDialogPreference(Context context, AttributeSet attr)
	{
		super(context, attr);
		// Reads android:max from the XML attributes, falling back to 100.
		this.maxValue = attr.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
	}

	@Override
	protected void onBindDialogView(View view)
	{
		super.onBindDialogView(view);

		seekBar = (SeekBar) view.findViewById(R.id.dialog_seekbar_seekbar);
		/* Set property for the view */
		if (!values.isEmpty())
		{
			// With labels, positions run from 0 to size. For example, 3 labels give positions 0 to
			// 3, and position p shows values[p - 1].
			seekBar.setMax(values.size());
		}
		else
		{
			// Without labels, the bar covers the range from minValue to maxValue, shifted to start
			// at zero.
			seekBar.setMax(this.maxValue - this.minValue);
		}
		descriptionView = (TextView) view.findViewById(R.id.dialog_seekbar_description);
		seekBar.setOnSeekBarChangeListener(this);

		if (shouldPersist())
		{
			progress = getPersistedInt(DEFAULT_VALUE);
		}
		else
		{
			progress = DEFAULT_VALUE;
		}
		// The bar position is the stored value minus minValue. For example, minValue 5 and a
		// stored 8 give position 3.
		seekBar.setProgress(progress - minValue);
		descriptionView.setText(getCurrentLabel());
	}

	@Override
	public void onSetInitialValue(boolean restore, Object defaultValue)
	{
		super.onSetInitialValue(restore, defaultValue);
		if (restore && shouldPersist())
		{
			progress = getPersistedInt(DEFAULT_VALUE);
		}
		else
		{
			progress = DEFAULT_VALUE;
		}

		updateSummary();
	}

	/**
	 * Give a suffix string to be displayed in the label
	 */
	public void setSuffix(String suffix)
	{
		this.suffix = suffix;
		updateSummary();
	}

	public void setDeactivatedString(String deactivatedString)
	{
		this.deactivatedString = deactivatedString;
		updateSummary();
	}

	/**
	 * Only takes effect the next time the dialog view is bound.
	 */
	public void setMinValue(int min)
	{
		minValue = min;
	}

	public void updateValue()
	{
		descriptionView.setText(getCurrentLabel());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Converts the bar position back to the stored value by adding minValue.
		this.progress = progress + minValue;
		if (fromUser)
		{
			updateValue();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		super.onDialogClosed(positiveResult);

		if (positiveResult)
		{ // User clicked OK, update the modified value
			if (shouldPersist())
			{
				if (callChangeListener(progress))
				{
					persistInt(progress);
					updateSummary();
				}
			}
		}
	}

	/**
	 * Update the summary in the preference display
	 */
	public void updateSummary()
	{
		setSummary(getCurrentLabel());
	}

	private String getCurrentLabel()
	{
		// A value of 0 shows deactivatedString whenever it is set, even when labels exist.
		if (progress == DEFAULT_VALUE && deactivatedString != null)
		{
			return deactivatedString;
		}
		if (values.isEmpty() || progress < 1)
		{
			return progress + " " + suffix;
		}
		// Labels are offset by one, so value 1 maps to values[0].
		return values.get(progress - 1) + " " + suffix;
	}

	/**
	 * Set the values for this seekbar
	 * 
	 * @param values
	 *            - set the values of the seekbar to this array
	 */
	public void setValues(String... values)
	{
		this.values.clear();
		// Null or empty input clears the labels and returns early, leaving the bar's max and the
		// summary unchanged.
		if (values == null || values.length == 0)
		{
			return;
		}
		this.values.addAll(Arrays.asList(values));
		if (seekBar != null)
		{
			seekBar.setMax(values.length);
		}
		updateSummary();
	}
}
