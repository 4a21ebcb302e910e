/*
 * Flattens gold meta data into one list of sections, each followed by its benefits, and binds them
 * to two row layouts: a section header with install and launch buttons, and a benefit row. A
 * caller can mark one benefit position for highlighting. The next time getView binds that
 * position, highlightBenefit runs a jump animation followed by a color fade and clears the mark.
 * Any other benefit bound into a recycled row has its animations ended and its colors reset.
 * getViewHeightUntilPosition estimates scroll offsets from fixed per-row heights.
 */
package com.dradatro.android.gold.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.gold.data.GoldBenefit;
import com.dradatro.android.gold.data.GoldMetaData;
import com.dradatro.android.gold.data.GoldSection;
import com.dradatro.android.user.User;
import com.dradatro.android.util.TypefaceUtil;

public class GoldOverviewAdapter extends ArrayAdapter<Object>
{
	private LayoutInflater inflater;
	private Context context;
	public static final int TYPE_HEADER = 0;
	public static final int TYPE_ITEM = 1;
	/**
	 * Matches the two values getItemViewType returns for real rows, so ListView recycles a header
	 * view only into a header position.
	 */
	private final int MAX_VIEW_TYPE_COUNT = 2;
	/**
	 * -1 means no benefit is waiting to be highlighted; highlightBenefit resets it to this value
	 * after one run.
	 */
	private int highlightedPosition = -1;
	/**
	 * Timings are in milliseconds. The fade delay counts from when the jump finishes, because the
	 * fade set is started from the jump's end listener.
	 */
	private static final int HIGHLIGHT_ANIMATION_TIME_COLOR_FADE_DELAY = 2000;
	private static final int HIGHLIGHT_ANIMATION_TIME_COLOR_FADE = 1000;
	private static final int HIGHLIGHT_ANIMATION_TIME_JUMP = 480;
	private static final int HIGHLIGHT_ANIMATION_TIME_JUMP_DELAY = 800;
	private static final int HIGHLIGHT_ANIMATION_JUMP_COUNT = 2;
	private static final int HIGHLIGHT_ANIMATION_JUMP_DISTANCE_DP = 10;
	private final int sectionHeight;
	private final int benefitHeight;
	
	public GoldOverviewAdapter(Context context, GoldMetaData goldMetaData)
	{
		super(context, 0);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
        setGoldMetaData(goldMetaData);
		this.sectionHeight = context.getResources().getDimensionPixelSize(R.dimen.gold_overview_section_height);
		this.benefitHeight = context.getResources().getDimensionPixelSize(R.dimen.gold_overview_benefit_height);
		
	}
	
	public void setGoldMetaData(GoldMetaData goldMetaData)
	{
		// Clears first so repeated calls replace rather than append. Each section sits directly
		// before its benefits: sections A with 2 benefits and B with 1 give A, b1, b2, B, b3.
		clear();
		for (GoldSection section : goldMetaData.sections)
		{
			add(section);
			for (GoldBenefit benefit : section.benefits)
				add(benefit);
		}
		notifyDataSetChanged();
	}

	@Override
    public int getItemViewType(int position)
    {
    	// Negative positions get -1, the value AdapterView treats as an ignored view type.
    	if (position < 0)
    		return -1;
    	Object o = getItem(position);
    	if (o instanceof GoldSection)
    		return TYPE_HEADER;
    	return TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount()
    {
    	return MAX_VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	int type = getItemViewType(position);
        // A recycled view comes from the pool of its own type, so only a fresh view needs
        // inflating and a holder attached.
        if (convertView == null)
        {
        	switch(type) {
            case TYPE_HEADER :
            	convertView = inflater.inflate(R.layout.list_item_gold_section, parent, false);
            	GoldSectionViewHolder headerHolder = new GoldSectionViewHolder(convertView, (GoldSection)getItem(position));
                convertView.setTag(headerHolder);
                break;
            case TYPE_ITEM :
            	convertView = inflater.inflate(R.layout.list_item_gold_benefit, parent, false);
            	GoldBenefitViewHolder itemHolder = new GoldBenefitViewHolder(convertView);
                convertView.setTag(itemHolder);
                break;
        	}
        }
    	
    	
    	switch(type) {
        case TYPE_HEADER :
        	GoldSection section = ((GoldSection)getItem(position));
            GoldSectionViewHolder holder = (GoldSectionViewHolder)convertView.getTag();
            // The holder's section is refreshed on every bind because the install and launch
            // listeners read it from the holder, not from the section captured at creation.
            holder.goldSection = section;
        	// INVISIBLE hides the first row's divider but keeps its space, so every header keeps
        	// the same height.
        	holder.divider.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
            
            //set section data
            holder.appIcon.setImageResource(section.iconId);
            holder.appName.setText(section.title);
            
            //section app install/launch logic
            boolean isGold = User.get().isGoldUser.get();
            // Launch shows only for gold users, on an installed app that is not the current app.
            // Download shows for any app section that is not installed, regardless of gold status.
            boolean showSectionLaunchApp = isGold && section.isApp && section.isAppInstalled() && !section.isCurrentApp;
            boolean showSectionDownloadApp = section.isApp && !section.isAppInstalled();
            holder.installBtn.setVisibility((showSectionDownloadApp) ? View.VISIBLE : View.GONE);
            holder.launchBtn.setVisibility((showSectionLaunchApp) ? View.VISIBLE : View.GONE);
            break;
        case TYPE_ITEM :
        	GoldBenefit benefit = ((GoldBenefit)getItem(position));
            GoldBenefitViewHolder viewHolder = (GoldBenefitViewHolder)convertView.getTag();
            
            //highlight the item if it is the teased one.
            if (position == highlightedPosition)
            	highlightBenefit(convertView);
            else
            	endHighlightingIfRunning(convertView);
            
            viewHolder.icon.setImageResource(benefit.iconId);
            viewHolder.title.setText(benefit.title);
            break;
        }

        return convertView;
    }

	/**
	 * Section headers are not clickable; every benefit row is.
	 */
	public boolean isEnabled(int position)
    {
    	Object item = getItem(position);
    	if (item instanceof GoldSection)
    		return false;
    	return true;
    }
	
	/**
	 * Takes effect only when getView next binds this position.
	 */
	public void setHighlightedPosition(int position)
	{
		highlightedPosition = position;
	}
	
	public void highlightBenefit(View benefitItem)
	{
		final GoldBenefitViewHolder holder = (GoldBenefitViewHolder) benefitItem.getTag();

		final Integer colorFromTitle = context.getResources().getColor(R.color.accent_gold);
		final Integer colorToTitle = context.getResources().getColor(R.color.grey_dark);
		final Integer colorFromIcon = context.getResources().getColor(R.color.accent_gold);
		final Integer colorToIcon = context.getResources().getColor(R.color.background_gradient_dark_grey);
		ValueAnimator colorAnimationTitle;
		ValueAnimator colorAnimationIcon;
		// Colors start at gold immediately, so the highlight shows during the start delays before
		// any animator changes them.
		holder.title.setTextColor(colorFromTitle);
		holder.infoIcon.setColorFilter(colorFromIcon);
		
		colorAnimationTitle = ValueAnimator.ofObject(new ArgbEvaluator(), colorFromTitle, colorToTitle);
		colorAnimationTitle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animator)
			{
				holder.title.setTextColor((Integer)animator.getAnimatedValue());
			}
			
		});
		
		colorAnimationIcon = ValueAnimator.ofObject(new ArgbEvaluator(), colorFromIcon, colorToIcon);
		colorAnimationIcon.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animator)
			{
				holder.infoIcon.setColorFilter((Integer)animator.getAnimatedValue());
			}
			
		});
		
		
		holder.colorAnimatorSet = new AnimatorSet();
		holder.colorAnimatorSet.playTogether(colorAnimationTitle, colorAnimationIcon);
		holder.colorAnimatorSet.setDuration(HIGHLIGHT_ANIMATION_TIME_COLOR_FADE);
		holder.colorAnimatorSet.setStartDelay(HIGHLIGHT_ANIMATION_TIME_COLOR_FADE_DELAY);
		
		// The 10 dp jump distance converted to pixels for this display's density.
		float pixelPerDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HIGHLIGHT_ANIMATION_JUMP_DISTANCE_DP, context.getResources().getDisplayMetrics());
		// Each cycle slides the title right and back. A repeat count of 1 gives 2 jumps of 480 ms
		// each after an 800 ms delay, so the jump ends at 1760 ms and the fade runs from about
		// 3760 ms to 4760 ms after this call.
		holder.jumpAnimator = ObjectAnimator.ofFloat(holder.title, "translationX", 0, pixelPerDP, 0);
		holder.jumpAnimator.setRepeatCount(HIGHLIGHT_ANIMATION_JUMP_COUNT - 1);
		holder.jumpAnimator.setDuration(HIGHLIGHT_ANIMATION_TIME_JUMP);
		holder.jumpAnimator.setStartDelay(HIGHLIGHT_ANIMATION_TIME_JUMP_DELAY);
		holder.jumpAnimator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// endHighlightingIfRunning nulls the fade set, which stops a recycled row from
				// starting a stale fade.
				if (holder.colorAnimatorSet != null)
					holder.colorAnimatorSet.start();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
		
		holder.jumpAnimator.start();
		
		
		
		// Clearing the mark makes the highlight one-shot; later binds of this position go through
		// endHighlightingIfRunning.
		highlightedPosition = -1;
	}
	
	public void endHighlightingIfRunning(View benefitItem)
	{
		GoldBenefitViewHolder holder = (GoldBenefitViewHolder) benefitItem.getTag();
		// The fade set is ended and nulled before the jump is ended, because ending the jump fires
		// its end listener, which would otherwise start the fade again.
		if (holder.colorAnimatorSet != null)
		{
			holder.colorAnimatorSet.end();
			holder.colorAnimatorSet = null;
		}
		
		if (holder.jumpAnimator != null)
		{
			// The jump animator is kept rather than nulled; ending it leaves the title's
			// translation at 0, its last keyframe.
			holder.jumpAnimator.end();
		}
		
		// Colors are reset to the resting values the highlight fades toward, whether or not an
		// animation ran.
		holder.title.setTextColor(context.getResources().getColor(R.color.grey_dark));
		holder.infoIcon.setColorFilter(context.getResources().getColor(R.color.background_gradient_dark_grey));
		
	}
	
	/**
	 * Sums the fixed heights of all rows before position. With rows section, benefit, benefit,
	 * section, position 3 gives sectionHeight + 2 * benefitHeight. The result holds only if every
	 * row is drawn at exactly these dimension heights.
	 */
	public int getViewHeightUntilPosition(int position)
	{
		int benefitCount = 0;
		int sectionCount = 0;
		for (int i = 0; i < position; i ++)
		{
			if (getItemViewType(i) == TYPE_HEADER)
				sectionCount ++;
			else
				benefitCount ++;
		}
		
		return sectionCount * sectionHeight + benefitCount * benefitHeight;
	}
	
	
	private class GoldBenefitViewHolder
	{
		/**
		 * Both animators live on the holder, so a recycled row can stop the ones an earlier bind
		 * started.
		 */
		public AnimatorSet colorAnimatorSet;
		private ObjectAnimator jumpAnimator;
        ImageView icon;
        ImageView infoIcon;
        TextView title;


        public GoldBenefitViewHolder(View itemView)
        {
        	icon = (ImageView) itemView.findViewById(R.id.list_item_gold_benefit_icon);
        	infoIcon = (ImageView) itemView.findViewById(R.id.list_item_gold_benefit_info);
        	title = (TextView) itemView.findViewById(R.id.list_item_gold_benefit_title);
            // Each new holder gets the title font through TypefaceUtil's cache.
            title.setTypeface(TypefaceUtil.getAndCache(getContext(), "fonts/Roboto-Medium.ttf"));

        
        }
	}
	
	private class GoldSectionViewHolder
	{
        ImageView appIcon;
        TextView appName;
        View installBtn;
        View launchBtn;
        View divider;
        GoldSection goldSection;

		private GoldSectionViewHolder(View view, final GoldSection goldSection)
		{
            appIcon = (ImageView) view.findViewById(R.id.list_item_gold_section_app_icon);
            appName = (TextView) view.findViewById(R.id.list_item_gold_section_app_name);
            installBtn = view.findViewById(R.id.list_item_gold_section_btn_install_app);
            launchBtn = view.findViewById(R.id.list_item_gold_section_btn_launch_app);
            divider = view.findViewById(R.id.list_item_gold_section_divider);
            this.goldSection = goldSection;
            installBtn.setOnClickListener(new View.OnClickListener()
			{
                @Override
                public void onClick(View v)
                {
                    // Install opens the Play Store details page for the package; nothing happens
                    // when the section has no install package.
                    String packageName = GoldSectionViewHolder.this.goldSection.getInstallPackage();
                    if (packageName != null)
                    {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=" + packageName));
                        context.startActivity(marketIntent);
                    }
                }
            });

            launchBtn.setOnClickListener(new View.OnClickListener()
			{
                @Override
                public void onClick(View v)
                {
                    String packageName = GoldSectionViewHolder.this.goldSection.getLaunchPackage();
                    if (packageName != null)
                    {
                        // Launch starts the package's launch intent from the adapter's context.
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                        context.startActivity(launchIntent);
                    }
                }
            });
		}
	}
}
