package com.dradatro.android.common.ui;

import com.dradatro.android.common.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;


/**
 * Slider over a fixed list of (value, label) entries. The slider position is an index into that
 * list, and the stored preference is the float value of the chosen entry, not the index.
 */
public class DistanceSeekBarDialogPreference extends SeekBarDialogPreference implements SeekBar.OnSeekBarChangeListener
{
	public static final int DEFAULT_VALUE = 0;

	private int defaultValue = DEFAULT_VALUE;
	private int progress;

	private SeekBar seekBar;
	private TextView descriptionView;

	/**
	 * Contains all the values to be displayed in the form of Pair<Value,Label>
	 */
	private final List<Pair<Float, String>> valuesAndLabels = new ArrayList<>();

	public DistanceSeekBarDialogPreference(Context context, AttributeSet attr)
	{
		super(context, attr);
	}

	@Override
	protected void onBindDialogView(View view)
	{
		super.onBindDialogView(view);

		seekBar = (SeekBar) view.findViewById(R.id.dialog_seekbar_seekbar);
		/* Set property for the view */
		seekBar.setMax(valuesAndLabels.size() - 1);
		descriptionView = (TextView) view.findViewById(R.id.dialog_seekbar_description);
		seekBar.setOnSeekBarChangeListener(this);
		selectPersistedProgress();
		seekBar.setProgress(progress);
		descriptionView.setText(getCurrentLabel());
	}

	@Override
	public void onSetInitialValue(boolean restore, Object defaultValue)
	{
		super.onSetInitialValue(restore, defaultValue);
		selectPersistedProgress();
		updateSummary();
	}

	private void selectPersistedProgress()
	{
		progress = defaultValue;
		// A stored float is matched with a 0.0001 tolerance rather than ==. If nothing is stored,
		// 1.0f is looked up. If no entry matches, the index stays at defaultValue.
		float persisted = getPersistedFloat(1.0f);
		for (int i = 0; i < valuesAndLabels.size(); i++)
		{
			if (Math.abs(valuesAndLabels.get(i).first - persisted) < 0.0001f)
			{
				progress = i;
				break;
			}
		}
	}

	public void updateValue()
	{
		descriptionView.setText(getCurrentLabel());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		this.progress = progress;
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
				// The change listener receives the entry's distance value; it is stored if accepted.
				if (callChangeListener(valuesAndLabels.get(progress).first))
				{
					persistFloat(valuesAndLabels.get(progress).first);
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
		if (valuesAndLabels.isEmpty())
		{
			return "-";
		}
		// progress must be a valid index, so the defaultValue passed with the list has to lie
		// inside it.
		return valuesAndLabels.get(progress).second;
	}

	/**
	 * Set the values for this seekbar
	 * 
	 * @param valuesAndLabels
	 *            - set the values and labels of the seekbar to this list
	 */
	public void setValuesAndLabels(List<Pair<Float, String>> valuesAndLabels, int defaultValue)
	{
		this.valuesAndLabels.clear();
		this.valuesAndLabels.addAll(valuesAndLabels);
		this.defaultValue = defaultValue;
		// Replacing the list can move the stored value to another index, so the index is looked up
		// again.
		selectPersistedProgress();
		updateSummary();
	}
}
