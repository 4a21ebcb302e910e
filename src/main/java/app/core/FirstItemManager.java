package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradatro.android.runtasty.data.entity.Recipe;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Detects whether a recipe list contains recipes that were not available before
public final class FirstItemManager {
    public static SharedPreferences.Editor editor;
    public static SharedPreferences prefs;
    public Context context;
    public boolean hasCanceled = false;
    private static FirstItemManager instance = null;


    private FirstItemManager(Context pContext) {
        context = pContext;
    }

    /**
     * The singleton keeps the first context, but the static prefs and editor are re-pointed to the
     * given context on every call.
     */
    public static FirstItemManager getInstance(Context pContext) {
        if (instance == null) {
            instance = new FirstItemManager(pContext);
        }
        prefs = pContext.getSharedPreferences("firstItemManager", Context.MODE_PRIVATE);
        editor = prefs.edit();
        return instance;
    }

    /**
     * True when any upper-cased recipe id is missing from the last saved available set; in that
     * case the saved set is replaced by the ids in result. An empty result returns false. Also
     * returns false at once when hasCanceled is true.
     */
    public final boolean hasNewRecipes(List<Recipe> result) {
        if (!hasCanceled)
        {
            boolean contains = false;
            // Called for its side effect of setting RecipeManager.prefs, which the next line
            // reads.
            RecipeManager.getInstance(context);
            Set<String> firstItems = RecipeManager.prefs.getStringSet("currentAvailableRecipeSet", new HashSet<String>());
            if (firstItems.size() == 0)
            {
                firstItems.addAll(RecipeManager.defaultRecipeIds());
            }
            Set<String> ids = new HashSet<String>();
            for (Recipe recipe: result) {
                if (!firstItems.contains(recipe.getId().toString().toUpperCase())) {
                    contains = true;
                }
                ids.add(recipe.getId().toString().toUpperCase());
            }
            if (contains) {
                RecipeManager.saveAvailableRecipes(ids);
            }
            return contains;
        }
        return false;
    }
}
