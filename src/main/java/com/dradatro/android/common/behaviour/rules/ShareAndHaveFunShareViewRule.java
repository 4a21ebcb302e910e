/*
 * Shows a share-prompt bubble, reported under the SHOW action of the share-view introduction
 * screen. It is satisfied only when the CREATE behaviour of the sharing screen has a count of
 * exactly two and both switches passed in are unchecked. It requests that behaviour's id and waits
 * one second before showing.
 */
package com.dradatro.android.common.behaviour.rules;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;

import com.dradatro.android.common.R;
import app.core.Behaviour;
import com.dradatro.android.common.behaviour.BehaviourConstants;
import com.dradatro.android.common.ui.behaviour.rules.BubbleRule;
import com.dradatro.android.common.ui.view.bubble.BubbleView;

@SuppressLint("NewApi")
public class ShareAndHaveFunShareViewRule extends BubbleRule
{

	private final SwitchCompat	facebookSwitch;
	private final SwitchCompat	twitterSwitch;

	/**
	 * The switches are kept and read at evaluation time, so their checked state at that moment
	 * decides the outcome.
	 */
	public ShareAndHaveFunShareViewRule(Window window, View scrollView, Context context, SwitchCompat facebookSwitch, SwitchCompat twitterSwitch)
	{
		// show action on the share view introduction screen
		super(window, scrollView, context, BehaviourConstants.Action.SHOW | BehaviourConstants.Screens.FRAGMENT_SHARE_VIEW_SHARE_AND_HAVE_FUN_INTRODUCTION);
		this.facebookSwitch = facebookSwitch;
		this.twitterSwitch = twitterSwitch;
	}

	@Override
	public boolean evaluateInternally(LongSparseArray<Behaviour> behaviours)
	{
		// create action on the sharing screen
		Behaviour sharingScreenShown = behaviours.get(BehaviourConstants.Action.CREATE | BehaviourConstants.Screens.FRAGMENT_SHARING);

		// Only the exact value two passes: counts of one or three both fail, so the bubble fits
		// the second creation only.
		boolean	scrollViewBehaviourPrecondition	= sharingScreenShown.getCount() == 2;
		
		return scrollViewBehaviourPrecondition		&&
				!facebookSwitch.isChecked()	&&
				!twitterSwitch.isChecked()
				;
	}

	@Override
	public BubbleView createBubble(BubbleView.Builder builder)
	{
		final BubbleView bubble = builder.title(R.string.share_your_sucesss).description(R.string.show_friends).build();

		return bubble;
	}

	@Override
	public Long[] getRequestedIds()
	{
		// This is the same id that evaluateInternally reads, so its behaviour is among those
		// supplied.
		return new Long[] { BehaviourConstants.Action.CREATE | BehaviourConstants.Screens.FRAGMENT_SHARING };
	}
	
	@Override
	public long getDelay()
	{
		// A fixed 1000 ms replaces the inherited delay field.
		return 1000;
	}

}
