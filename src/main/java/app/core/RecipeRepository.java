/*
 * Process-wide store of recipes and favourites. loadRecipes parses the bundled recipes.json asset
 * once, and loadFavourites then marks entries whose equals matches a saved favourite. Favourites
 * are saved as JSON in private SharedPreferences. dataChanged is the shared change signal: the
 * favourite and refresh tasks push to it after changing the lists, and recipeLists maps each
 * signal to a new RecipeList. Code that changes recipes or favourites must call dataChanged.onNext
 * afterwards, or subscribers keep seeing stale lists.
 */
package app.core;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.data.entity.RecipeList;
import com.dradatro.android.runtasty.data.entity.Status;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class RecipeRepository {
    private static volatile RecipeRepository instance;
    ArrayList<Recipe> favourites;
    final BehaviorSubject<Boolean> dataChanged;
    public final Observable<RecipeList> recipeLists;
    ArrayList<Recipe> recipes;

    /**
     * Double-checked locking. The volatile field makes sure a thread that skips the lock sees a
     * fully constructed instance.
     */
    public static RecipeRepository getInstance() {
        if (instance == null) {
            synchronized (RecipeRepository.class) {
                if (instance == null) {
                    instance = new RecipeRepository();
                }
            }
        }
        return instance;
    }

    private RecipeRepository() {
        this.recipes = new ArrayList();
        this.favourites = new ArrayList();
        // The initial true value makes a new subscriber to recipeLists receive a list right away,
        // even before any load.
        this.dataChanged = BehaviorSubject.create(Boolean.valueOf(true));
        this.recipeLists = dataChanged.map(new RecipeListSupplier(this));
    }

    public final Integer loadRecipes() throws Exception {
        // A non-empty list means loading already succeeded, so repeated calls return OK without
        // reading the asset again.
        if (this.recipes.isEmpty()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(RuntastyApp.getContext().getAssets().open("recipes.json")));
                Gson gson = new Gson();
                Type arrayListType = new TypeToken<List<Recipe>>() {
                }.getType();
                this.recipes = (ArrayList) GsonInstrumentation.fromJson(gson, reader, arrayListType);
                // Female users get the first two recipes in swapped order.
                if ("F".equals(SessionPreferences.getInstance().gender.get().toUpperCase(Locale.US))) {
                    // This needs at least two recipes, or swap throws and the catch below reports
                    // an error.
                    Collections.swap(this.recipes, 0, 1);
                }
                // Favourites are loaded after the recipes so their flags can be set on the freshly
                // parsed entries before the change signal goes out.
                loadFavourites();
                this.dataChanged.onNext(Boolean.valueOf(true));
            } catch (Exception e) {
                Logger.logException(e);
                // Resetting to an empty list means the next call tries the whole load again.
                this.recipes = new ArrayList();
                return Integer.valueOf(Status.ERROR);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return Integer.valueOf(Status.OK);
    }

    /**
     * Matches a recipe by id and returns a boxed Boolean, which suits an Rx predicate function.
     */
    static final Boolean isRecipeWithId(UUID id, Recipe recipe) {
        return Boolean.valueOf(id.equals(recipe.getId()));
    }

    final void saveFavourites() {
        SharedPreferences sharedPref = RuntastyApp.getContext().getSharedPreferences("favourites", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        Gson gson = new Gson();
        // The whole favourites list is rewritten under one key. apply saves it to disk in the
        // background.
        editor.putString("Favourites", GsonInstrumentation.toJson(gson, this.favourites));
        editor.apply();
    }

    private void loadFavourites() {
        String favouritesString = RuntastyApp.getContext().getSharedPreferences("favourites", Context.MODE_PRIVATE).getString("Favourites", "");
        Gson gson = new Gson();
        Type arrayListType = new TypeToken<ArrayList<Recipe>>() {
        }.getType();
        // With nothing saved, the string is empty and Gson returns null. In that case favourites
        // keeps its current list.
        ArrayList<Recipe> result = (ArrayList) GsonInstrumentation.fromJson(gson, favouritesString, arrayListType);
        if (result != null) {
            this.favourites = result;
            Iterator it = this.recipes.iterator();
            while (it.hasNext()) {
                Recipe recipe = (Recipe) it.next();
                // The saved favourites are separate objects, so equals decides the match. The flag
                // is set on the entry in recipes.
                if (this.favourites.contains(recipe)) {
                    recipe.setFavourite(true);
                }
            }
        }
    }
}
