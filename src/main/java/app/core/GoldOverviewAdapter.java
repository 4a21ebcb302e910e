/*
 * Feeds an adapter view from a GoldOverview by flattening it into one sequence, where each
 * PremiumCategory is followed by its benefits. Categories become section rows that cannot be
 * clicked, with buttons to install or launch a companion app. Benefits become clickable rows with
 * an icon and a title. Setting highlightedPosition makes the next bind of that benefit row play a
 * shake and then a colour fade. Binding any other benefit row stops such animations on the reused
 * view.
 */
package app.core;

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

import java.util.Collections;
import java.util.Iterator;

public final class GoldOverviewAdapter extends ArrayAdapter<Object> {
    /**
     * Position of the benefit row to highlight on its next bind, or -1 for none. highlightBenefit
     * sets it back to -1, so the effect plays only once.
     */
    public int highlightedPosition;
    private LayoutInflater inflater;
    /**
     * Pixel heights read from dimension resources when the adapter is built.
     */
    public final int sectionHeight;
    public final int benefitHeight;
    Context context;
    private final int viewTypeCount;

    /**
     * Caches a benefit row's views and the animators running on it, so endHighlightingIfRunning
     * can stop them when the view is reused.
     */
    final class BenefitViewHolder {
        AnimatorSet highlightAnimator;
        ObjectAnimator shakeAnimator;
        ImageView iconView;
        ImageView infoView;
        TextView titleView;

        public BenefitViewHolder(View view) {
            iconView = (ImageView) view.findViewById(GoldR.ViewIds.list_item_gold_benefit_icon);
            infoView = (ImageView) view.findViewById(GoldR.ViewIds.list_item_gold_benefit_info);
            titleView = (TextView) view.findViewById(GoldR.ViewIds.list_item_gold_benefit_title);
            titleView.setTypeface(FontLoader.loadFont(GoldOverviewAdapter.this.getContext(), "fonts/Roboto-Medium.ttf"));
        }
    }

    /**
     * Caches a section row's views and the category it currently shows. getView overwrites section
     * on every bind, and both button handlers read it through SectionHolder.this when clicked. A
     * recycled row therefore acts for its current category.
     */
    final class SectionHolder {
        ImageView appIconView;
        TextView appNameView;
        View launchButton;
        View dividerView;
        View installButton;
        PremiumCategory section;

        SectionHolder(View view, final PremiumCategory section) {
            this.section = section;
            appIconView = (ImageView) view.findViewById(GoldR.ViewIds.list_item_gold_section_app_icon);
            appNameView = (TextView) view.findViewById(GoldR.ViewIds.list_item_gold_section_app_name);
            installButton = view.findViewById(GoldR.ViewIds.list_item_gold_section_btn_install_app);
            launchButton = view.findViewById(GoldR.ViewIds.list_item_gold_section_btn_launch_app);
            dividerView = view.findViewById(GoldR.ViewIds.list_item_gold_section_divider);
            // Opens the store page of the first companion app marked isRequired, in list order. If
            // no app is marked, the click does nothing.
            installButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    String str = null;
                    Iterator it = SectionHolder.this.section.companionApps.iterator();
                    while (it.hasNext()) {
                        PremiumCategory.CompanionApp companionApp = (PremiumCategory.CompanionApp) it.next();
                        if (companionApp.isRequired) {
                            str = companionApp.packageName;
                            break;
                        }
                    }
                    if (str != null) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("market://details?id=" + str));
                        GoldOverviewAdapter.this.context.startActivity(intent);
                    }
                }
            });
            // Launches the first companion app that PackageUtils reports as installed, after
            // sorting by priority. If none is installed, the click does nothing.
            launchButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    PremiumCategory category = SectionHolder.this.section;
                    // The sort reorders the category's own list, so after a launch click the
                    // install handler also walks it in priority order.
                    Collections.sort(category.companionApps, new CompanionAppPriorityComparator(category));
                    Iterator it = category.companionApps.iterator();
                    // first companion app that is installed
                    String str = null;
                    while (it.hasNext()) {
                        PremiumCategory.CompanionApp companionApp = (PremiumCategory.CompanionApp) it.next();
                        if (PackageUtils.getPackageInfo(category.context, companionApp.packageName) != null) {
                            str = companionApp.packageName;
                            break;
                        }
                    }
                    if (str != null) {
                        Intent launchIntentForPackage = GoldOverviewAdapter.this.context.getPackageManager().getLaunchIntentForPackage(str);
                        GoldOverviewAdapter.this.context.startActivity(launchIntentForPackage);
                    }
                }
            });
        }
    }

    public GoldOverviewAdapter(Context context, GoldOverview goldOverview) {
        super(context, 0);
        viewTypeCount = 2;
        highlightedPosition = -1;
        this.context = context;
        inflater = LayoutInflater.from(context);
        update(goldOverview);
        sectionHeight = context.getResources().getDimensionPixelSize(GoldR.DimenIds.gold_overview_section_height);
        benefitHeight = context.getResources().getDimensionPixelSize(GoldR.DimenIds.gold_overview_benefit_height);
    }

    /**
     * Replaces the contents with the overview flattened in order: a category, then its benefits,
     * then the next category. Example: category A with two benefits and category B with one give
     * position 0 A, 1 and 2 A's benefits, 3 B, 4 B's benefit.
     */
    public final void update(GoldOverview goldOverview) {
        clear();
        for (PremiumCategory premiumCategory : goldOverview.sections) {
            add(premiumCategory);
            for (PremiumBenefit add : premiumCategory.benefits) {
                add(add);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns 0 for a category row and 1 for a benefit row, matching the two types from
     * getViewTypeCount. This keeps recycled views for rows of the same type. A negative position
     * gets -1.
     */
    public final int getItemViewType(int position) {
        if (position < 0) {
            return -1;
        }
        return getItem(position) instanceof PremiumCategory ? 0 : 1;
    }

    public final int getViewTypeCount() {
        return 2;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        int itemViewType = getItemViewType(i);
        // A new view stores its holder as the tag. A recycled view keeps the holder it was built
        // with, and the binding below refreshes it.
        if (view == null) {
            switch (itemViewType) {
                case 0:
                    view = inflater.inflate(GoldR.LayoutIds.list_item_gold_section, viewGroup, false);
                    view.setTag(new SectionHolder(view, (PremiumCategory) getItem(i)));
                    break;
                case 1:
                    view = inflater.inflate(GoldR.LayoutIds.list_item_gold_benefit, viewGroup, false);
                    view.setTag(new BenefitViewHolder(view));
                    break;
                default:
                    break;
            }
        }
        switch (itemViewType) {
            case 0:
                PremiumCategory premiumCategory = (PremiumCategory) getItem(i);
                SectionHolder sectionHolder = (SectionHolder) view.getTag();
                sectionHolder.section = premiumCategory;
                View view2 = sectionHolder.dividerView;
                // On the first row the divider is hidden but keeps its space (4 is
                // View.INVISIBLE). On every later section it is shown (0 is View.VISIBLE).
                int i2 = i > 0 ? 0 : 4;
                view2.setVisibility(i2);
                sectionHolder.appIconView.setImageResource(premiumCategory.iconId);
                sectionHolder.appNameView.setText(premiumCategory.title);
                // Launch needs companion apps enabled in session preferences, a visible category,
                // an installed companion, and isInstalled false. Install needs a visible category
                // with no installed companion.
                boolean showLaunch = SessionPreferences.getInstance().companionAppsEnabled.get().booleanValue() && premiumCategory.isVisible && premiumCategory.hasInstalledCompanion() && !premiumCategory.isInstalled;
                boolean showInstall = premiumCategory.isVisible && !premiumCategory.hasInstalledCompanion();
                sectionHolder.installButton.setVisibility(showInstall ? 0 : 8);
                View view3 = sectionHolder.launchButton;
                view3.setVisibility(showLaunch ? 0 : 8);
                break;
            case 1:
                PremiumBenefit premiumBenefit = (PremiumBenefit) getItem(i);
                BenefitViewHolder benefitViewHolder = (BenefitViewHolder) view.getTag();
                // A recycled benefit view may still carry animators from another row. Any row that
                // is not the highlight target has them stopped and its colours reset.
                if (i == highlightedPosition) {
                    highlightBenefit(view);
                } else {
                    endHighlightingIfRunning(view);
                }
                benefitViewHolder.iconView.setImageResource(premiumBenefit.iconId);
                benefitViewHolder.titleView.setText(premiumBenefit.title);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Section rows are disabled, so only benefit rows respond to item clicks.
     */
    public final boolean isEnabled(int position) {
        return !(getItem(position) instanceof PremiumCategory);
    }

    /**
     * Sets the title and the info tint to the gold accent at once, then shakes the title.
     * translationX goes 0, 10 dp, 0, and plays twice (repeat count 1) at 480 ms each after an 800
     * ms delay. When the shake ends, it starts the fade set. That set waits 2000 ms and then, over
     * 1000 ms, blends the title to grey_dark and the info tint to background_gradient_dark_grey.
     */
    public final void highlightBenefit(View view) {
        final BenefitViewHolder benefitViewHolder = (BenefitViewHolder) view.getTag();
        Integer valueOf = Integer.valueOf(context.getResources().getColor(GoldR.ColorIds.accent_gold));
        Integer valueOf2 = Integer.valueOf(context.getResources().getColor(GoldR.ColorIds.grey_dark));
        Integer valueOf3 = Integer.valueOf(context.getResources().getColor(GoldR.ColorIds.accent_gold));
        Integer valueOf4 = Integer.valueOf(context.getResources().getColor(GoldR.ColorIds.background_gradient_dark_grey));
        benefitViewHolder.titleView.setTextColor(valueOf.intValue());
        benefitViewHolder.infoView.setColorFilter(valueOf3.intValue());
        ValueAnimator ofObject = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{valueOf, valueOf2});
        ofObject.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                benefitViewHolder.titleView.setTextColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
            }
        });
        ValueAnimator ofObject2 = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{valueOf3, valueOf4});
        ofObject2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                benefitViewHolder.infoView.setColorFilter(((Integer) valueAnimator.getAnimatedValue()).intValue());
            }
        });
        benefitViewHolder.highlightAnimator = new AnimatorSet();
        benefitViewHolder.highlightAnimator.playTogether(new Animator[]{ofObject, ofObject2});
        benefitViewHolder.highlightAnimator.setDuration(1000);
        benefitViewHolder.highlightAnimator.setStartDelay(2000);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the shake distance is 10 dp converted to
        // pixels for this display.
        float applyDimension = TypedValue.applyDimension(1, 10.0f, context.getResources().getDisplayMetrics());
        benefitViewHolder.shakeAnimator = ObjectAnimator.ofFloat(benefitViewHolder.titleView, "translationX", new float[]{0.0f, applyDimension, 0.0f});
        benefitViewHolder.shakeAnimator.setRepeatCount(1);
        benefitViewHolder.shakeAnimator.setDuration(480);
        benefitViewHolder.shakeAnimator.setStartDelay(800);
        benefitViewHolder.shakeAnimator.addListener(new Animator.AnimatorListener() {
            public final void onAnimationCancel(Animator animator) {
            }

            public final void onAnimationEnd(Animator animator) {
                // endHighlightingIfRunning clears highlightAnimator before ending the shake. This
                // null check therefore keeps the callback from restarting the fade it just
                // stopped.
                if (benefitViewHolder.highlightAnimator != null) {
                    benefitViewHolder.highlightAnimator.start();
                }
            }

            public final void onAnimationRepeat(Animator animator) {
            }

            public final void onAnimationStart(Animator animator) {
            }
        });
        benefitViewHolder.shakeAnimator.start();
        // Clearing the target keeps a later rebind of the same position from replaying the effect.
        highlightedPosition = -1;
    }

    /**
     * Ends both animators, jumping them to their final values, and forces the resting colours.
     * Both animators are null-checked, so rows that were never highlighted are handled too.
     */
    public final void endHighlightingIfRunning(View view) {
        BenefitViewHolder benefitViewHolder = (BenefitViewHolder) view.getTag();
        if (benefitViewHolder.highlightAnimator != null) {
            benefitViewHolder.highlightAnimator.end();
            benefitViewHolder.highlightAnimator = null;
        }
        if (benefitViewHolder.shakeAnimator != null) {
            benefitViewHolder.shakeAnimator.end();
        }
        benefitViewHolder.titleView.setTextColor(context.getResources().getColor(GoldR.ColorIds.grey_dark));
        benefitViewHolder.infoView.setColorFilter(context.getResources().getColor(GoldR.ColorIds.background_gradient_dark_grey));
    }
}
