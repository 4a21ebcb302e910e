/*
 * Maps data-binding layouts to their generated binding classes in the three directions the binding
 * runtime needs: from a layout id and inflated view to a binding object, from a view's tag string
 * to a layout id, and from a binding-field id to its name. Each lookup first asks the module
 * mappers named in MODULE_MAPPERS. These are loaded by reflection once and kept in a static list
 * that every instance shares. The lookup falls back to this class's own tables only when every
 * module answers null or 0. Instances of subclasses get no modules, so the delegation goes one
 * level deep.
 */
package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.AboutFragmentBinding;
import app.core.ActivityNavigationBindingImpl;
import app.core.CircleImageBinding;
import app.core.CrossSellingItemBinding;
import app.core.DownloadProgressViewBindingImpl;
import app.core.FavouritesFragmentBinding;
import app.core.FragmentNavigationBinding;
import app.core.HowToFragmentBinding;
import app.core.HowToListItemBinding;
import app.core.ListItemInfoBinding;
import app.core.ListItemRecipeDetailBinding;
import app.core.NameItemBinding;
import app.core.NavigationItemBinding;
import app.core.ProfileEditFragmentBinding;
import app.core.ProfileInfoBinding;
import app.core.RecipeListBinding;
import app.core.RecipeListItemBindingImpl;
import app.core.RecipeSearchBinding;
import app.core.RecyclerViewBinding;
import app.core.ToolbarBindingImpl;
import app.core.ViewVideoComponentBinding;
import app.core.WebViewBinding;

import com.dradatro.android.runtasty.R;

public class DataBinderMapper {
  final static int TARGET_MIN_SDK = 16;

  /**
   * The mappers of the app's modules, each answering for the layouts of its module. The mapper
   * that DataBindingUtil creates asks them first; one whose class is not in the app is skipped.
   */
  private static final String[] MODULE_MAPPERS = {
    "app.core.LayoutBinderMapper",
    "app.core.LayoutBinderMapper2",
    "app.core.LayoutBinderMapper3",
    "app.core.DataBinderMapperImpl",
    "app.core.DataBinderMapperImpl2",
    "app.core.DataBindingRegistry",
    "app.core.BinderMapper",
    "app.core.AppDataBinderMapper",
    "app.core.AppDataBinderMapper2",
    "app.core.AppDataBinderMapper3",
    "app.core.AppDataBinderMapper4"};

  /**
   * Null until the first modules() call on a plain DataBinderMapper; after that it holds the
   * loaded mappers for the life of the class, and it is read and written only under the class
   * lock.
   */
  private static List<DataBinderMapper> modules;

  public DataBinderMapper() {
  }

  /**
   * The module mappers, loaded on first use. Empty for a module mapper itself, so only the mapper
   * DataBindingUtil creates delegates.
   */
  private List<DataBinderMapper> modules() {
    // Module mappers are instances of subclasses, and they sit in the shared list; without this
    // check, a subclass that falls back on the inherited lookups would find itself in modules()
    // and recurse without end.
    if (getClass() != DataBinderMapper.class) {
      return Collections.emptyList();
    }
    // The lock on the class object makes concurrent first calls load the list once; every later
    // call still takes the lock before returning it.
    synchronized (DataBinderMapper.class) {
      if (modules == null) {
        List<DataBinderMapper> loaded = new ArrayList<>();
        for (String name : MODULE_MAPPERS) {
          try {
            // A class that is absent or can't be instantiated is dropped, and loading is tried
            // only once, so a module skipped here stays skipped; the array order is the order in
            // which modules are asked.
            loaded.add((DataBinderMapper) Class.forName(name).newInstance());
          } catch (ReflectiveOperationException e) {
            // this module is not in the app
          }
        }
        modules = loaded;
      }
      return modules;
    }
  }

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Modules come first, so a module that recognises a layout id wins over the local table below;
    // the first non-null binding is returned.
    for (DataBinderMapper module : modules()) {
      ViewDataBinding binding = module.getDataBinder(bindingComponent, view, layoutId);
      if (binding != null) {
        return binding;
      }
    }
    // Each case names one layout by its resource constant; an id matched neither here nor by a
    // module gives null.
    switch(layoutId) {
      case  R.layout.activity_navigation:
        return new ActivityNavigationBindingImpl(bindingComponent, view);
      case  R.layout.circle_image_view:
        return new CircleImageBinding(bindingComponent, view);
      case  R.layout.download_progress_view:
        // This binding's constructor takes an array of root views, so the single inflated root is
        // wrapped in a one-element array.
        return new DownloadProgressViewBindingImpl(bindingComponent, new View[]{view});
      case  R.layout.fragment_about:
        return new AboutFragmentBinding(bindingComponent, view);
      case  R.layout.fragment_dummy:
        return new NameItemBinding(bindingComponent, view);
      case  R.layout.fragment_favourite_list:
        return new FavouritesFragmentBinding(bindingComponent, view);
      case  R.layout.fragment_how_to_list:
        return new HowToFragmentBinding(bindingComponent, view);
      case  R.layout.fragment_navigation:
        return new FragmentNavigationBinding(bindingComponent, view);
      case  R.layout.fragment_navigation_item:
        return new NavigationItemBinding(bindingComponent, view);
      case  R.layout.fragment_profile:
        return new ProfileEditFragmentBinding(bindingComponent, view);
      case  R.layout.fragment_profile_info:
        return new ProfileInfoBinding(bindingComponent, view);
      case  R.layout.fragment_recipe_detail:
        return new RecyclerViewBinding(bindingComponent, view);
      case  R.layout.fragment_recipe_list:
        return new RecipeListBinding(bindingComponent, view);
      case  R.layout.fragment_recipe_search:
        return new RecipeSearchBinding(bindingComponent, view);
      case  R.layout.fragment_webview:
        return new WebViewBinding(bindingComponent, view);
      // This layout's id comes from the common library's R class, not the app's, yet the same
      // table binds it.
      case  com.dradatro.android.common.R.layout.include_toolbar_binding:
        return new ToolbarBindingImpl(bindingComponent, view);
      case  R.layout.list_item_cross_selling:
        return new CrossSellingItemBinding(bindingComponent, view);
      case  R.layout.list_item_how_to:
        return new HowToListItemBinding(bindingComponent, view);
      case  R.layout.list_item_info:
        return new ListItemInfoBinding(bindingComponent, view);
      case  R.layout.list_item_recipe:
        return new RecipeListItemBindingImpl(bindingComponent, view);
      case  R.layout.list_item_recipe_detail:
        return new ListItemRecipeDetailBinding(bindingComponent, view);
      case  R.layout.view_video_component:
        return new ViewVideoComponentBinding(bindingComponent, view);
    }
    return null;
  }

  /**
   * Views with several roots are never bound by this app's own table, so only the modules can
   * answer; every listed layout goes through the single-view overload.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The first module to return a non-null binding wins; with no modules loaded, the result is
    // always null.
    for (DataBinderMapper module : modules()) {
      ViewDataBinding binding = module.getDataBinder(bindingComponent, views, layoutId);
      if (binding != null) {
        return binding;
      }
    }
    return null;
  }

  public int getLayoutId(String tag) {
    // A null tag returns 0, meaning no layout, before any module is asked.
    if (tag == null) {
      return 0;
    }
    for (DataBinderMapper module : modules()) {
      int layoutId = module.getLayoutId(tag);
      if (layoutId != 0) {
        return layoutId;
      }
    }
    // Each case value is the hashCode of the tag string it then compares, and the equals check is
    // needed because different strings can share a hash code. A tag such as
    // layout/fragment_about_0 lands on the case holding its hash, passes equals and yields
    // R.layout.fragment_about. Any other string with that hash breaks out and ends at 0.
    final int code = tag.hashCode();
    switch(code) {
      case -1872517568: {
        if(tag.equals("layout/fragment_recipe_search_0")) {
          return R.layout.fragment_recipe_search;
        }
        break;
      }
      case -1716432215: {
        if(tag.equals("layout/fragment_recipe_detail_0")) {
          return R.layout.fragment_recipe_detail;
        }
        break;
      }
      case -1651627312: {
        if(tag.equals("layout/activity_navigation_0")) {
          return R.layout.activity_navigation;
        }
        break;
      }
      case -1498437312: {
        if(tag.equals("layout/fragment_webview_0")) {
          return R.layout.fragment_webview;
        }
        break;
      }
      case -1096443530: {
        if(tag.equals("layout/fragment_recipe_list_0")) {
          return R.layout.fragment_recipe_list;
        }
        break;
      }
      case -1048326865: {
        if(tag.equals("layout/fragment_navigation_0")) {
          return R.layout.fragment_navigation;
        }
        break;
      }
      case -897727057: {
        if(tag.equals("layout/list_item_info_0")) {
          return R.layout.list_item_info;
        }
        break;
      }
      case -769558858: {
        if(tag.equals("layout/include_toolbar_binding_0")) {
          return com.dradatro.android.common.R.layout.include_toolbar_binding;
        }
        break;
      }
      case -617198315: {
        if(tag.equals("layout/view_video_component_0")) {
          return R.layout.view_video_component;
        }
        break;
      }
      case -435587804: {
        if(tag.equals("layout/circle_image_view_0")) {
          return R.layout.circle_image_view;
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
      case 680918959: {
        if(tag.equals("layout/fragment_dummy_0")) {
          return R.layout.fragment_dummy;
        }
        break;
      }
      case 734358047: {
        if(tag.equals("layout/fragment_profile_info_0")) {
          return R.layout.fragment_profile_info;
        }
        break;
      }
      case 749383811: {
        if(tag.equals("layout/list_item_recipe_detail_0")) {
          return R.layout.list_item_recipe_detail;
        }
        break;
      }
      case 827643578: {
        if(tag.equals("layout/fragment_how_to_list_0")) {
          return R.layout.fragment_how_to_list;
        }
        break;
      }
      case 1037938831: {
        if(tag.equals("layout/fragment_favourite_list_0")) {
          return R.layout.fragment_favourite_list;
        }
        break;
      }
      case 1105102949: {
        if(tag.equals("layout/fragment_navigation_item_0")) {
          return R.layout.fragment_navigation_item;
        }
        break;
      }
      case 1131318002: {
        if(tag.equals("layout/list_item_cross_selling_0")) {
          return R.layout.list_item_cross_selling;
        }
        break;
      }
      case 1155156214: {
        if(tag.equals("layout/download_progress_view_0")) {
          return R.layout.download_progress_view;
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
    }
    // 0 is the not-found value callers check, as the module loop above does.
    return 0;
  }

  public String convertBrIdToString(int id) {
    for (DataBinderMapper module : modules()) {
      String name = module.convertBrIdToString(id);
      if (name != null) {
        return name;
      }
    }
    // Ids outside the name table give null; with the one entry below, id 0 gives _all, while id 1
    // or -1 gives null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * The index in sKeys is the binding-field id, so the order of the entries is part of the
   * mapping.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all"};
  }
}
