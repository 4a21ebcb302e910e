/*
 * Maps layout resource ids and root view tags to binding classes for data binding. A layout id is
 * first turned into a small internal number through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag
 * must then equal "layout/<layout name>_0" before the matching binding is built: a missing tag
 * raises RuntimeException and a mismatched one raises IllegalArgumentException. getLayoutId runs
 * the reverse direction, from tag string to resource id, and convertBrIdToString turns binding
 * variable ids into names. Unknown layouts yield null or 0 rather than an error.
 */
package app.core;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.dradatro.android.runtasty.lite.R;

public final class LayoutBinderMapper extends DataBinderMapper {

    /**
     * Internal numbers start at 1 because SparseIntArray.get returns 0 for an absent key. That
     * lets 0 mean the layout is not handled here.
     */
    private static final int LAYOUT_DOWNLOADPROGRESSVIEW = 1;
    private static final int LAYOUT_FRAGMENTRECIPELIST = 2;
    private static final int LAYOUT_CIRCLEIMAGEVIEW = 3;
    private static final int LAYOUT_FRAGMENTRECIPESEARCH = 4;
    private static final int LAYOUT_LISTITEMRECIPEDETAIL = 5;
    private static final int LAYOUT_FRAGMENTPROFILEINFO = 6;
    private static final int LAYOUT_FRAGMENTABOUT = 7;
    private static final int LAYOUT_FRAGMENTPROFILE = 8;
    private static final int LAYOUT_FRAGMENTFAVOURITELIST = 9;
    private static final int LAYOUT_VIEWVIDEOCOMPONENT = 10;
    private static final int LAYOUT_FRAGMENTWEBVIEW = 11;
    private static final int LAYOUT_FRAGMENTDUMMY = 12;
    private static final int LAYOUT_ACTIVITYNAVIGATION = 13;
    private static final int LAYOUT_FRAGMENTHOWTOLIST = 14;
    private static final int LAYOUT_LISTITEMRECIPE = 15;
    private static final int LAYOUT_LISTITEMHOWTO = 16;
    private static final int LAYOUT_FRAGMENTRECIPEDETAIL = 17;
    private static final int LAYOUT_LISTITEMINFO = 18;
    private static final int LAYOUT_LISTITEMCROSSSELLING = 19;

    /**
     * Sized for the 19 layouts registered below, but it grows if more are put.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

    static {
        // Each resource id maps to one internal number. The switch cases in both getDataBinder
        // methods must use these same constants.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_progress_view, LAYOUT_DOWNLOADPROGRESSVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recipe_list, LAYOUT_FRAGMENTRECIPELIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.circle_image_view, LAYOUT_CIRCLEIMAGEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recipe_search, LAYOUT_FRAGMENTRECIPESEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_recipe_detail, LAYOUT_LISTITEMRECIPEDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_info, LAYOUT_FRAGMENTPROFILEINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_favourite_list, LAYOUT_FRAGMENTFAVOURITELIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_component, LAYOUT_VIEWVIDEOCOMPONENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_webview, LAYOUT_FRAGMENTWEBVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dummy, LAYOUT_FRAGMENTDUMMY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_navigation, LAYOUT_ACTIVITYNAVIGATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_how_to_list, LAYOUT_FRAGMENTHOWTOLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_recipe, LAYOUT_LISTITEMRECIPE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_how_to, LAYOUT_LISTITEMHOWTO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recipe_detail, LAYOUT_FRAGMENTRECIPEDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_info, LAYOUT_LISTITEMINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_cross_selling, LAYOUT_LISTITEMCROSSSELLING);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For a layout id missing from the table this yields 0, and the method skips to return
        // null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The root view's tag names the layout that was inflated, so it is checked before any
            // binding is built.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_DOWNLOADPROGRESSVIEW: {
                    // download_progress_view is wrapped into a one-element array because its
                    // binding takes a view array. It is also the only layout the array overload
                    // below supports.
                    if ("layout/download_progress_view_0".equals(tag)) {
                        return new DownloadProgressViewBindingImpl(bindingComponent, new View[]{view});
                    }
                    // A tag naming a different layout or suffix means the view does not match this
                    // layout id, so no binding is built for it.
                    throw new IllegalArgumentException("The tag for download_progress_view is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRECIPELIST: {
                    if ("layout/fragment_recipe_list_0".equals(tag)) {
                        // fragment_recipe_list builds RecipeListBinding from the single root view.
                        return new RecipeListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_recipe_list is invalid. Received: " + tag);
                }
                case  LAYOUT_CIRCLEIMAGEVIEW: {
                    if ("layout/circle_image_view_0".equals(tag)) {
                        // circle_image_view builds CircleImageBinding.
                        return new CircleImageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for circle_image_view is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRECIPESEARCH: {
                    if ("layout/fragment_recipe_search_0".equals(tag)) {
                        // fragment_recipe_search builds RecipeSearchBinding.
                        return new RecipeSearchBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_recipe_search is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMRECIPEDETAIL: {
                    if ("layout/list_item_recipe_detail_0".equals(tag)) {
                        // list_item_recipe_detail builds ListItemRecipeDetailBinding.
                        return new ListItemRecipeDetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_recipe_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPROFILEINFO: {
                    if ("layout/fragment_profile_info_0".equals(tag)) {
                        // fragment_profile_info builds ProfileInfoBinding.
                        return new ProfileInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_profile_info is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTABOUT: {
                    if ("layout/fragment_about_0".equals(tag)) {
                        // fragment_about builds AboutFragmentBinding.
                        return new AboutFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPROFILE: {
                    if ("layout/fragment_profile_0".equals(tag)) {
                        // fragment_profile builds ProfileEditFragmentBinding, whose name does not
                        // follow the layout name.
                        return new ProfileEditFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTFAVOURITELIST: {
                    if ("layout/fragment_favourite_list_0".equals(tag)) {
                        // fragment_favourite_list builds FavouritesFragmentBinding.
                        return new FavouritesFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_favourite_list is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWVIDEOCOMPONENT: {
                    if ("layout/view_video_component_0".equals(tag)) {
                        // view_video_component builds ViewVideoComponentBinding.
                        return new ViewVideoComponentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_video_component is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWEBVIEW: {
                    if ("layout/fragment_webview_0".equals(tag)) {
                        // fragment_webview builds WebViewBinding.
                        return new WebViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTDUMMY: {
                    if ("layout/fragment_dummy_0".equals(tag)) {
                        // fragment_dummy builds NameItemBinding, so searching by layout name will
                        // not find this class.
                        return new NameItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dummy is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYNAVIGATION: {
                    if ("layout/activity_navigation_0".equals(tag)) {
                        // activity_navigation builds ActivityNavigationBindingImpl.
                        return new ActivityNavigationBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_navigation is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTHOWTOLIST: {
                    if ("layout/fragment_how_to_list_0".equals(tag)) {
                        // fragment_how_to_list builds HowToFragmentBinding.
                        return new HowToFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_how_to_list is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMRECIPE: {
                    if ("layout/list_item_recipe_0".equals(tag)) {
                        // list_item_recipe builds RecipeListItemBindingImpl.
                        return new RecipeListItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_recipe is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMHOWTO: {
                    if ("layout/list_item_how_to_0".equals(tag)) {
                        // list_item_how_to builds HowToListItemBinding.
                        return new HowToListItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_how_to is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRECIPEDETAIL: {
                    if ("layout/fragment_recipe_detail_0".equals(tag)) {
                        // fragment_recipe_detail builds RecyclerViewBinding, another class whose
                        // name differs from its layout.
                        return new RecyclerViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_recipe_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMINFO: {
                    if ("layout/list_item_info_0".equals(tag)) {
                        // list_item_info builds ListItemInfoBinding.
                        return new ListItemInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_info is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMCROSSSELLING: {
                    if ("layout/list_item_cross_selling_0".equals(tag)) {
                        // list_item_cross_selling builds CrossSellingItemBinding.
                        return new CrossSellingItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_cross_selling is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller that this mapper has no binding for the layout id.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, so no index error is
        // possible here.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked, and it stands for the whole group.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Only download_progress_view has a multi-view binding. Every other known layout
            // leaves the switch and returns null.
            switch(localizedLayoutId) {
                case  LAYOUT_DOWNLOADPROGRESSVIEW: {
                    if ("layout/download_progress_view_0".equals(tag)) {
                        return new DownloadProgressViewBindingImpl(bindingComponent, views);
                    }
                    throw new IllegalArgumentException("The tag for download_progress_view is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same result as an unknown tag.
        if (tag == null) {
            return 0;
        }
        // The tag's hash is only a fast first filter. The equals check inside each case confirms
        // the match, because two strings can share a hash and the wrong one must then fall through
        // to 0.
        final int code = tag.hashCode();
        switch(code) {
            // Each case label pairs with the tag string compared inside it, and each returns the
            // same resource id that the lookup table maps.
            case 1155156214: {
                if(tag.equals("layout/download_progress_view_0")) {
                    return R.layout.download_progress_view;
                }
                break;
            }
            // If a different string happens to hash here, the break lets it reach the final return
            // 0 instead of a wrong layout.
            case -1096443530: {
                if(tag.equals("layout/fragment_recipe_list_0")) {
                    return R.layout.fragment_recipe_list;
                }
                break;
            }
            case -435587804: {
                if(tag.equals("layout/circle_image_view_0")) {
                    return R.layout.circle_image_view;
                }
                break;
            }
            case -1872517568: {
                if(tag.equals("layout/fragment_recipe_search_0")) {
                    return R.layout.fragment_recipe_search;
                }
                break;
            }
            case 749383811: {
                if(tag.equals("layout/list_item_recipe_detail_0")) {
                    return R.layout.list_item_recipe_detail;
                }
                break;
            }
            case 734358047: {
                if(tag.equals("layout/fragment_profile_info_0")) {
                    return R.layout.fragment_profile_info;
                }
                break;
            }
            case 1771501908: {
                if(tag.equals("layout/fragment_about_0")) {
                    return R.layout.fragment_about;
                }
                break;
            }
            case 1940278000: {
                if(tag.equals("layout/fragment_profile_0")) {
                    return R.layout.fragment_profile;
                }
                break;
            }
            case 1037938831: {
                if(tag.equals("layout/fragment_favourite_list_0")) {
                    return R.layout.fragment_favourite_list;
                }
                break;
            }
            case -617198315: {
                if(tag.equals("layout/view_video_component_0")) {
                    return R.layout.view_video_component;
                }
                break;
            }
            // A new layout needs a case here, an entry in the lookup table, and a branch in
            // getDataBinder, all kept in step.
            case -1498437312: {
                if(tag.equals("layout/fragment_webview_0")) {
                    return R.layout.fragment_webview;
                }
                break;
            }
            case 680918959: {
                if(tag.equals("layout/fragment_dummy_0")) {
                    return R.layout.fragment_dummy;
                }
                break;
            }
            case -1651627312: {
                if(tag.equals("layout/activity_navigation_0")) {
                    return R.layout.activity_navigation;
                }
                break;
            }
            case 827643578: {
                if(tag.equals("layout/fragment_how_to_list_0")) {
                    return R.layout.fragment_how_to_list;
                }
                break;
            }
            case -410318193: {
                if(tag.equals("layout/list_item_recipe_0")) {
                    return R.layout.list_item_recipe;
                }
                break;
            }
            case 190026443: {
                if(tag.equals("layout/list_item_how_to_0")) {
                    return R.layout.list_item_how_to;
                }
                break;
            }
            case -1716432215: {
                if(tag.equals("layout/fragment_recipe_detail_0")) {
                    return R.layout.fragment_recipe_detail;
                }
                break;
            }
            case -897727057: {
                if(tag.equals("layout/list_item_info_0")) {
                    return R.layout.list_item_info;
                }
                break;
            }
            case 1131318002: {
                if(tag.equals("layout/list_item_cross_selling_0")) {
                    return R.layout.list_item_cross_selling;
                }
                break;
            }
        }
        // Reached for tags of layouts this mapper does not know, and for hash matches whose equals
        // check failed.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // SparseArray.get returns null for an id that has no registered name.
        return BindingKeys.sKeys.get(id);
    }

    static final class BindingKeys {
        /**
         * Holds 16 names for ids 0 through 15, with each id used once.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(16);

        static {
            // The entries are put out of numeric order. SparseArray keeps its keys sorted, so the
            // order here has no effect on lookups.
            sKeys.put(0, "_all");
            sKeys.put(12, "showMandatoryLoginDescription");
            sKeys.put(14, "topTextVisible");
            sKeys.put(11, "rowText");
            sKeys.put(3, "data");
            sKeys.put(8, "listener");
            sKeys.put(13, "title");
            sKeys.put(2, "ctaClickListener");
            sKeys.put(4, "errorText");
            sKeys.put(7, "isErrorShown");
            sKeys.put(5, "firstName");
            sKeys.put(6, "iconDrawable");
            sKeys.put(9, "model");
            sKeys.put(10, "position");
            sKeys.put(15, "value");
            sKeys.put(1, "clickListener");
        }
    }
}
