/*
 * A configurable drawer row that, when clicked, starts an activity or views a URL, or else names a
 * fragment for the caller to create. Instances come only from Builder, which fills one item and
 * returns that same object from build, so later builder calls still change it. The adapter calls
 * getView, which reuses the ViewHolder tagged on a recycled row and reapplies every visual
 * property. This includes the selected highlight, taken from the adapter's selected position.
 * onClick tries an explicit intent, then an activity class, then a URL, and returns false when
 * none is set.
 */
package com.dradatro.android.common.ui.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.util.TypefaceUtil;

public class SimpleDrawerItem implements DrawerItem {

    /**
     * onClick checks this first, before intentClass and url.
     */
    private Intent activityIntent;

    private Class intentClass;
    private int identifier;
    private String fragmentClassName;
    /**
     * Returned by getFragmentTitleResId; titleResId, not this, labels the row itself.
     */
    private int fragmentTitle;
    private Bundle args;
    private String url;

    /**
     * Applied on every bind; null shows an empty count.
     */
    protected String countText;
    /**
     * A non-null value shows the badge with this text; null hides it.
     */
    protected String newBadgeText;
    protected int iconResId;
    /**
     * When set, it is shown instead of iconResId.
     */
    private Drawable iconDrawable;
    protected int titleResId;
    protected boolean showProBadge = false;
    /**
     * 0 means none; a nonzero background forces white text and icon, over the selected highlight.
     */
    protected int backgroundResId;
    /**
     * When false, the row is drawn as an empty View with its own adapter view type.
     */
    protected boolean isVisible = true;

    private boolean isBehindStatusBar = false;
    private boolean needsTransparentToolbar = false;

    /**
     * Private, so items can only be made through Builder.
     */
    private SimpleDrawerItem() {
    }

    @Override
    public View getView(Context context, int position, View convertView, ViewGroup parent, DrawerAdapter adapter) {

        View view;
        // Hidden rows get a bare, untagged View. DrawerAdapter gives them a separate view type, so
        // this view never comes back as a real row's convertView.
        if (!isVisible) {
            view = new View(parent.getContext());
            return view;
        }

        boolean selected = false;
        if (adapter != null) {
            selected = adapter.getSelectedPosition() == position;
        }

        ViewHolder holder;
        // A convertView without a tag did not come from this method, so a new row is inflated; the
        // ViewHolder constructor tags it for later reuse.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_drawer, parent, false);
            holder = new ViewHolder(context, view);
        }

        // Every property is set on each bind because a recycled row still shows the previous
        // item's title, badges and colors.
        holder.apply(context, titleResId, iconResId, iconDrawable, selected, showProBadge, countText, backgroundResId, newBadgeText);
        return view;
    }

    /**
     * The list shows the new count only once the adapter redraws this row.
     */
    public void setCountText(String countText) {
        this.countText = countText;
    }

    public void setArguments(Bundle args) {
        this.args = args;
    }

    @Override
    public String getFragmentClassName() {
        return fragmentClassName;
    }

    @Override
    public int getIdentifier() {
        return identifier;
    }

    @Override
    public int getFragmentTitleResId() {
        return fragmentTitle;
    }

    @Override
    public Fragment newFragment(Context context) {
        // Fragment.instantiate creates the class by name through its public no-argument
        // constructor and attaches args, which may be null.
        return Fragment.instantiate(context, fragmentClassName, args);
    }

    /**
     * Returning false tells the caller the click is not handled here, as for fragment items built
     * with no intent, class or URL.
     */
    @Override
    public boolean onClick(DradatroBaseFragmentActivity context) {
        if (activityIntent != null) {
            context.startActivity(activityIntent);
        } else if (intentClass != null) {
            Intent i = new Intent(context, intentClass);
            context.startActivity(i);
        } else if (url != null) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(i);
        } else {
            return false;
        }
        return true;
    }

    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public boolean isBehindStatusBar() {
        return isBehindStatusBar;
    }

    @Override
    public boolean needsTransparentToolbar() {
        return needsTransparentToolbar;
    }

    /**
     * Each constructor picks the item's kind, but later setters can add another target; onClick
     * uses the first of intent, class and URL.
     */
    public static class Builder {

        private SimpleDrawerItem drawerItem;

        public Builder(Intent activityIntent) {
            drawerItem = new SimpleDrawerItem();
            drawerItem.activityIntent = activityIntent;
        }

        public Builder(Class<? extends Activity> activityClass) {
            drawerItem = new SimpleDrawerItem();
            drawerItem.intentClass = activityClass;
        }

        /**
         * Fragment items take sectionId as their identifier, which identifier() can later
         * overwrite.
         */
        public Builder(Class<? extends Fragment> fragmentClass, int sectionId) {
            drawerItem = new SimpleDrawerItem();
            drawerItem.fragmentClassName = fragmentClass.getName();
            drawerItem.identifier = sectionId;
        }

        public Builder(String url, String category) {
            drawerItem = new SimpleDrawerItem();
            drawerItem.url = url;
        }

        public Builder identifier(int identifier) {
            drawerItem.identifier = identifier;
            return this;
        }

        public Builder icon(@DrawableRes int icon) {
            drawerItem.iconResId = icon;
            return this;
        }

        public Builder icon(Drawable icon) {
            drawerItem.iconDrawable = icon;
            return this;
        }

        public Builder title(@StringRes int title) {
            drawerItem.titleResId = title;
            return this;
        }

        public Builder isVisible(boolean isVisible) {
            drawerItem.isVisible = isVisible;
            return this;
        }

        public Builder showProBadge(boolean show) {
            drawerItem.showProBadge = show;
            return this;
        }

        public Builder setNewBadge(String newBadgeText) {
            drawerItem.newBadgeText = newBadgeText;
            return this;
        }

        public Builder url(String url, String category) {
            drawerItem.url = url;
            return this;
        }

        public Builder setArgs(Bundle args) {
            drawerItem.args = args;
            return this;
        }

        public Builder fragmentTitle(@StringRes int fragmentTitle) {
            drawerItem.fragmentTitle = fragmentTitle;
            return this;
        }

        public Builder intent(Class intentClass) {
            drawerItem.intentClass = intentClass;
            return this;
        }

        public Builder isBehindStatusBar(boolean isBehindStatusBar) {
            drawerItem.isBehindStatusBar = isBehindStatusBar;
            return this;
        }

        public Builder needsTransparentToolbar(boolean needsTransparentToolbar) {
            drawerItem.needsTransparentToolbar = needsTransparentToolbar;
            return this;
        }

        public Builder backgroundResId(int backgroundResId) {
            drawerItem.backgroundResId = backgroundResId;
            return this;
        }

        /**
         * Returns the item being built, not a copy.
         */
        public SimpleDrawerItem build() {
            return drawerItem;
        }
    }

    public static class ViewHolder {

        public View root;
        public ImageView icon;
        public TextView title;
        public View goPro;
        public TextView countText;
        public TextView newBadgeText;

        /**
         * A nonzero backgroundResId wins over selection; next come the selected colors; otherwise
         * the default colors are used and the background is cleared.
         */
        public void apply(Context context, int titleResId, int iconResId, Drawable iconDrawable, boolean selected, boolean showGoPro,
                          String countText, int backgroundResId, String newBadgeText) {

            title.setText(titleResId);
            // A Drawable from Builder.icon(Drawable) takes priority over the resource id.
            if (iconDrawable == null) {
                icon.setImageResource(iconResId);
            } else {
                icon.setImageDrawable(iconDrawable);
            }

            goPro.setVisibility(showGoPro ? View.VISIBLE : View.GONE);

            this.newBadgeText.setVisibility(newBadgeText != null ? View.VISIBLE : View.GONE);
            this.newBadgeText.setText(newBadgeText);

            this.countText.setText(countText);

            Resources res = context.getResources();

            if (backgroundResId != 0) {
                root.setBackgroundResource(backgroundResId);
                title.setTextColor(res.getColor(R.color.white));
                // mutate gives this drawable its own state, so the color filter doesn't tint other
                // views that share the same resource.
                icon.getDrawable().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            } else if (selected) {
                root.setBackgroundColor(res.getColor(R.color.drawer_item_background_selected));
                icon.getDrawable().mutate().setColorFilter(res.getColor(R.color.drawer_item_text_selected), PorterDuff.Mode.SRC_ATOP);
                title.setTextColor(res.getColor(R.color.drawer_item_text_selected));
            } else {
                // Resource 0 clears any background left from a recycled row.
                root.setBackgroundResource(0);
                icon.getDrawable().mutate().setColorFilter(res.getColor(R.color.drawer_item_icon_color), PorterDuff.Mode.SRC_ATOP);
                title.setTextColor(res.getColor(R.color.drawer_item_text_color));
            }
        }

        public ViewHolder(Context context, View view) {
            root = view.findViewById(R.id.list_item_drawer_container);
            // Layouts without the container id use the inflated view itself as the background
            // root.
            if (root == null) {
                root = view;
            }

            icon = (ImageView) view.findViewById(R.id.list_item_drawer_icon);
            title = (TextView) view.findViewById(R.id.list_item_drawer_title);
            goPro = view.findViewById(R.id.list_item_drawer_go_pro);

            countText = (TextView) view.findViewById(R.id.list_item_drawer_count_text);
            newBadgeText = (TextView) view.findViewById(R.id.list_item_drawer_new_badge);

            // Title and count use the Roboto Medium face from the assets path, set once per
            // inflated row rather than on each bind.
            Typeface font = TypefaceUtil.getAndCache(context, "fonts/Roboto-Medium.ttf");
            title.setTypeface(font);
            countText.setTypeface(font);

            // The tag lets getView find this holder on a recycled convertView.
            view.setTag(this);
        }
    }
}
