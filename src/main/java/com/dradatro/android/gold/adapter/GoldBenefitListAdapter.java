/*
 * Pages through a list of gold benefits, creating one GoldBenefitFragment per entry with display
 * flags shared by every page. setBenefits swaps the list and notifies the pager, and item ids come
 * from each benefit's key.
 */
package com.dradatro.android.gold.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradatro.android.gold.data.GoldBenefit;
import com.dradatro.android.gold.fragments.GoldBenefitFragment;

import java.util.List;

public class GoldBenefitListAdapter extends FragmentPagerAdapter
{
	private List<GoldBenefit> benefits;
	private boolean showLearnMore;
	private boolean useSmallInline;
	private boolean showIcon;

    public GoldBenefitListAdapter(FragmentManager fm, List<GoldBenefit> benefits, Context context, boolean showLearnMore, boolean showIcon, boolean useSmallInline)
    {
        super(fm);
        this.benefits = benefits;
		this.showLearnMore = showLearnMore;
		this.showIcon = showIcon;
		this.useSmallInline = useSmallInline;
    }

	@Override
	public Fragment getItem(int position)
	{
		GoldBenefit benefit = benefits.get(position);
		Fragment benefitFragment = GoldBenefitFragment.newInstance(benefit.imageId, benefit.iconId, benefit.title, benefit.description, showLearnMore, null, null, showIcon, useSmallInline);
		return benefitFragment;
	}
    
    public GoldBenefit getBenefit(int position)
    {
    	return benefits.get(position);
    }
	
	@Override
	public int getCount()
	{
		return benefits.size();
	}
	
	public void setBenefits(List<GoldBenefit> benefits)
	{
		this.benefits = benefits;
		notifyDataSetChanged();
	}

    @Override
    public long getItemId(int position)
    {
        // FragmentPagerAdapter tags its fragments by this id, so a benefit keeps its fragment by
        // key rather than by list position when the list changes. Two keys with equal hash codes
        // would share a tag.
        return benefits.get(position).key.hashCode();
    }
}
