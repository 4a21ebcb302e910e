/*
 * Shows a set of choices as inflated items separated by weighted, zero-width Space views, and lets
 * the user pick one or clear the pick. setOptions stores the list, looks up the preselected option
 * by id and calls populateView, which tags each item with an OptionViewHolder. A click on an item
 * goes through onClick to onOptionSelected and updateSelectedOption, which disables every item,
 * shrinks the other icons and slides the picked item to the container's left padding edge. A click
 * on the clear view reverses this through onNoSelectedOption. The first state is applied once,
 * without animation, by setCurrentState, which waits for layout because the slide distance comes
 * from getLeft.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.widget.Space;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.onboarding.util.BakedBezierInterpolator;

import java.util.List;

public class OptionChooserLayout extends FrameLayout implements View.OnClickListener
{
	/**
	 * One choice: id is matched against the id passed to setOptions; the drawables are used for
	 * the picked and unpicked states, and the label is shown beside the picked item.
	 */
	public static class Option
	{
		public int id;

		@DrawableRes
		public int activeResId;
		@DrawableRes
		public int inactiveResId;
		@StringRes
		public int labelResId;

		public Option(int id, @DrawableRes int activeResId, @DrawableRes int inactiveResId, @StringRes int labelResId)
		{
			this.id = id;
			this.activeResId = activeResId;
			this.inactiveResId = inactiveResId;
			this.labelResId = labelResId;
		}
	}

	/**
	 * Called only from onClick, so user clicks trigger it but setOptions does not;
	 * onSelectedOptionChanged receives the picked Option's id.
	 */
	public interface Callback
	{
		void onNoSelectedOptionSet();
		void onSelectedOptionChanged(int optionId);
	}

	/**
	 * Set as the tag of each option view, so the loops and onClick use the tag's type to tell
	 * option items apart from Space spacers.
	 */
	public static class OptionViewHolder
	{
		public View root;
		public ImageView icon;
		private final Option option;

		public OptionViewHolder(View view, Option option)
		{
			this.root = view;
			this.icon = (ImageView)view.findViewById(R.id.list_item_option_chooser_image);
			this.option = option;
		}
	}

	/**
	 * Starting rotation, in degrees, of the clear view as it animates in; the reset animates it
	 * the other way, to +60.
	 */
	private static final float RESET_ADDITIONAL_INFO_BUTTON_ANIMATION_ROTATION = -60f;

	private ViewGroup optionContainer;
	private TextView selectedOptionLabel;
	private View clearSelectionView;

	private Callback callback;

	private List<Option> optionList;
	private Option selectedOption;
	private OptionViewHolder selectedOptionViewHolder;
	/**
	 * Makes setCurrentState apply its state only once after each setOptions call, even though
	 * onLayout calls it repeatedly.
	 */
	private boolean currentStateSet;

	public OptionChooserLayout(Context context)
	{
		super(context);
	}

	public OptionChooserLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public OptionChooserLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public void setCallback(Callback callback)
	{
		this.callback = callback;
	}

	public OptionViewHolder getSelectedOptionViewHolder()
	{
		return selectedOptionViewHolder;
	}

	/**
	 * The label and clear view start fully transparent until a pick is shown.
	 */
	@Override
    protected void onFinishInflate()
    {
	    super.onFinishInflate();
		this.optionContainer = (ViewGroup)findViewById(R.id.view_option_chooser_options_container);
		this.selectedOptionLabel = (TextView)findViewById(R.id.view_option_chooser_selected_text);
		this.clearSelectionView = findViewById(R.id.view_option_chooser_clear);
		clearSelectionView.setOnClickListener(this);
		clearSelectionView.setAlpha(0f);
		selectedOptionLabel.setAlpha(0f);
    }

    /**
     * Does nothing when no item is picked. Every item is disabled, so nothing else can be picked
     * until the pick is cleared.
     */
    private void updateSelectedOption(boolean animate)
    {
	    if (this.selectedOptionViewHolder != null)
	    {
		    int size = optionContainer.getChildCount();
		    for (int i = 0; i < size; i++)
		    {
			    View child = optionContainer.getChildAt(i);
			    Object childTag = child.getTag();
			    if (childTag instanceof OptionViewHolder)
			    {
				    OptionViewHolder childViewHolder = (OptionViewHolder)childTag;
				    childViewHolder.root.setEnabled(false);

				    if (childViewHolder != selectedOptionViewHolder)
				    {
					    if (animate)
					    {
						    animateOption(childViewHolder, false);
					    }
					    else
					    {
						    setOptionSelected(childViewHolder, false);
					    }
				    }
			    }
		    }
		    if (animate)
		    {
			    animateOption(selectedOptionViewHolder, true);
		    }
			else
		    {
			    setOptionSelected(selectedOptionViewHolder, true);
		    }
	    }
    }

    private void setOptionSelected(OptionViewHolder viewHolder, boolean selected)
    {
		if (selected)
		{
			// Distance from the container's content start to this item, e.g. left 240 and padding
			// 16 gives 224, so translating by -224 lines the item up with the padding edge.
			int translationX = viewHolder.root.getLeft() - optionContainer.getPaddingLeft();
			viewHolder.icon.setScaleY(1f);
			viewHolder.icon.setScaleX(1f);
			viewHolder.root.setTranslationX(-translationX);
			this.selectedOptionLabel.setTranslationX(0);
			this.selectedOptionLabel.setAlpha(1f);
			this.clearSelectionView.setVisibility(VISIBLE);
			this.clearSelectionView.setRotation(0);
			this.clearSelectionView.setAlpha(1f);

		}
	    else
		{
			// Only the icon is scaled, so the item keeps its layout slot and the other items do
			// not move.
			viewHolder.icon.setScaleX(0f);
			viewHolder.icon.setScaleY(0f);
		}
    }

    private void animateOption(OptionViewHolder viewHolder, boolean selected)
    {
	    if (selected)
	    {
		    int translationX = viewHolder.root.getLeft() - optionContainer.getPaddingLeft();
		    // Stops a running reset slide so it cannot fight the new translation.
		    viewHolder.root.animate().cancel();
		    viewHolder.root.animate()
			    .translationX(-translationX)
			    .setDuration(700)
			    .setStartDelay(0)
			    .setInterpolator(BakedBezierInterpolator.getInstance())
			    .start();

		    // The label starts offset by the distance the item travels and slides in 100 ms behind
		    // it.
		    this.selectedOptionLabel.setTranslationX(translationX);
		    this.selectedOptionLabel.setAlpha(0f);
		    this.selectedOptionLabel.animate()
		        .translationX(0)
			    .alpha(1f)
			    .setDuration(700)
			    .setStartDelay(100)
			    .setInterpolator(BakedBezierInterpolator.getInstance())
			    .start();

		    this.clearSelectionView.setVisibility(VISIBLE);
		    // Start values are forced here so the fade-in always runs from -60 degrees and
		    // transparent, whatever a cancelled reset left behind.
		    this.clearSelectionView.setRotation(RESET_ADDITIONAL_INFO_BUTTON_ANIMATION_ROTATION);
		    this.clearSelectionView.setAlpha(0f);
		    this.clearSelectionView.animate()
			    .withEndAction(null)
			    .cancel();
		    this.clearSelectionView.animate()
			    .withEndAction(null)
			    .rotation(0)
			    .alpha(1f)
			    .setDuration(300)
			    .setListener(null)
			    .start();
	    }
	    else
	    {
		    viewHolder.icon.animate()
			    .scaleX(0f)
			    .scaleY(0f)
			    .setDuration(300)
			    .setStartDelay(0)
			    .setInterpolator(BakedBezierInterpolator.getInstance())
			    .start();
	    }
    }

    /**
     * Must run before selectedOption and selectedOptionViewHolder are cleared, since it reads
     * both; they are always set together, so a non-null holder implies a non-null option. The
     * direct path ends in the same state the animated path reaches: items enabled, icons at full
     * size, label hidden, clear view at +60 degrees and invisible.
     */
    private void onNoSelectedOption(boolean animate)
    {
	    int size = optionContainer.getChildCount();
	    if (selectedOptionViewHolder != null)
	    {
		    selectedOptionViewHolder.icon.setImageResource(selectedOption.inactiveResId);
	    }

	    if (!animate)
	    {
		    for (int i = 0; i < size; i++)
		    {
			    View child = optionContainer.getChildAt(i);
			    Object childTag = child.getTag();
			    if (childTag instanceof OptionViewHolder)
			    {
				    OptionViewHolder childViewHolder = (OptionViewHolder)childTag;
				    childViewHolder.root.setEnabled(true);
				    childViewHolder.icon.setScaleX(1f);
				    childViewHolder.icon.setScaleY(1f);
					childViewHolder.root.setTranslationX(0f);
			    }
		    }

		    this.selectedOptionLabel.setAlpha(0f);
		    this.clearSelectionView.setAlpha(0f);
		    this.clearSelectionView.setRotation(60f);
		    this.clearSelectionView.setVisibility(INVISIBLE);
	    }
	    else
	    {
		    animateResetOption(size);
	    }
    }

	/**
	 * The picked item slides back to its slot while the other icons grow back, staggered by 100 ms
	 * per option. animateIndex counts only option items, never spacers, so the third option starts
	 * after 200 ms.
	 */
	private void animateResetOption(int size)
	{
		int animateIndex = 0;
		for (int i = 0; i < size; i++)
		{
			View child = optionContainer.getChildAt(i);
			Object childTag = child.getTag();
			if (childTag instanceof OptionViewHolder)
			{
				OptionViewHolder childViewHolder = (OptionViewHolder)childTag;
				childViewHolder.root.setEnabled(true);
				// OptionViewHolder does not override equals, so this compares object identity.
				if (childViewHolder.equals(selectedOptionViewHolder))
				{
					childViewHolder.root.animate()
						.translationX(0)
						.setDuration(300)
						.alpha(1f)
						.setStartDelay(0)
						.setInterpolator(BakedBezierInterpolator.getInstance())
						.start();
				}
				else
				{
					childViewHolder.icon.animate()
						.scaleX(1f)
						.scaleY(1f)
						.alpha(1f)
						.setDuration(300)
						.setStartDelay(animateIndex * 100)
						.setInterpolator(BakedBezierInterpolator.getInstance())
						.start();
				}
				++animateIndex;
			}
		}

		selectedOptionLabel.animate()
			.alpha(0)
			.setDuration(100)
			.setStartDelay(0)
			.setInterpolator(BakedBezierInterpolator.getInstance())
			.start();
		// Visibility changes only when the animation ends, so the fade and rotation stay visible
		// while they run.
		clearSelectionView.animate()
			.rotation(60)
			.alpha(0f)
			.setDuration(300)
			.withEndAction(new Runnable()
			{
				@Override
				public void run()
				{
					clearSelectionView.setVisibility(INVISIBLE);
				}
			})
			.start();
	}

	/**
	 * The clear view is disabled after a clear and enabled again by onOptionSelected.
	 */
	@Override
    public void onClick(View view)
    {
	    if (view == clearSelectionView)
	    {
		    if (selectedOptionViewHolder != null)
		    {
			    onNoSelectedOption(true);
		    }

		    this.selectedOption = null;
		    this.selectedOptionViewHolder = null;
		    this.clearSelectionView.setEnabled(false);

		    if (callback != null)
		    {
			    callback.onNoSelectedOptionSet();
		    }
	    }
	    else
	    {
		    Object tag = view.getTag();
		    if (tag instanceof OptionViewHolder)
		    {
			    onOptionSelected((OptionViewHolder)tag, true);
			    if (callback != null)
			    {
				    // selectedOption was just set by onOptionSelected, so it is not null here.
				    callback.onSelectedOptionChanged(selectedOption.id);
			    }
		    }
	    }
    }

    /**
     * Sets the label text and active drawable first, then lays out the picked state, animated or
     * not.
     */
    private void onOptionSelected(OptionViewHolder tag, boolean animate)
    {
		this.selectedOptionViewHolder = tag;
		this.selectedOption = selectedOptionViewHolder.option;
	    selectedOptionLabel.setText(this.selectedOption.labelResId);
		this.selectedOptionViewHolder.icon.setImageResource(selectedOption.activeResId);
	    this.clearSelectionView.setEnabled(true);
	    updateSelectedOption(animate);
    }

    /**
     * selectedOptionViewHolder is cleared here and set again by populateView only if an item
     * matches the id; an unknown id leaves nothing picked. If this view has no width yet,
     * setCurrentState does nothing and the state is applied later from onSizeChanged or onLayout.
     */
    public void setOptions(List<Option> options, int selectedOptionId)
    {
	    this.optionList = options;
	    this.selectedOption = findOptionById(options, selectedOptionId);
	    this.selectedOptionViewHolder = null;
	    this.currentStateSet = false;
		populateView();
	    setCurrentState();
    }

    /**
     * Returns the first option with a matching id, or null when none matches; with duplicate ids
     * the first one wins.
     */
    private Option findOptionById(List<Option> options, int selectedOptionId)
    {
		Option selectedOption = null;
	    for (Option option : options)
	    {
		    if (option.id == selectedOptionId)
		    {
			    selectedOption = option;
			    break;
		    }
	    }

	    return selectedOption;
    }

    private void setCurrentState()
    {
	    // Waits until this view has a width and, when an item is picked, until that item has been
	    // laid out, because the slide distance depends on its getLeft.
	    if (getWidth() != 0 && optionList != null && (selectedOptionViewHolder == null || selectedOptionViewHolder.root.getWidth() != 0))
	    {
		    if (!currentStateSet)
		    {
			    this.currentStateSet = true;
			    if (selectedOptionViewHolder == null)
			    {
				    onNoSelectedOption(false);
			    }
			    else
			    {
				    onOptionSelected(selectedOptionViewHolder, false);
			    }
		    }
	    }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
	    super.onSizeChanged(w, h, oldw, oldh);
	    setCurrentState();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
	    super.onLayout(changed, left, top, right, bottom);
	    setCurrentState();
    }

    /**
     * Needs optionList to be set, which setOptions does first. Items wrap their content and each
     * spacer has weight 1, so the spare width is split evenly between the gaps, e.g. three options
     * get two equal spacers. Items are clickable only when nothing is preselected.
     */
    private void populateView()
    {
		optionContainer.removeAllViews();
	    LayoutInflater inflater = LayoutInflater.from(getContext());
	    LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	    LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
	    spacerParams.weight = 1.0f;
	    for (int i = 0; i < optionList.size(); i++)
	    {
		    Option option = optionList.get(i);
			View view = inflater.inflate(R.layout.list_item_option_chooser, this, false);
		    OptionViewHolder viewHolder = new OptionViewHolder(view, option);
			if (selectedOption != null && selectedOption.id == option.id)
			{
				this.selectedOptionViewHolder = viewHolder;
			}
			view.setTag(viewHolder);
		    viewHolder.root.setEnabled(selectedOption == null);
		    viewHolder.root.setOnClickListener(this);
		    // An identity comparison is enough, since selectedOption was taken from this same
		    // list.
		    viewHolder.icon.setImageResource(option == selectedOption ? option.activeResId : option.inactiveResId);
		    optionContainer.addView(view, optionParams);

		    if (i < optionList.size() - 1)
		    {
			    Space space = new Space(getContext());
			    optionContainer.addView(space, spacerParams);
		    }
	    }
    }

	/**
	 * Null when nothing is picked.
	 */
	public Option getSelectedOption()
	{
		return this.selectedOption;
	}
}
