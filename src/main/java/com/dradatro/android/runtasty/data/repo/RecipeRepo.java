/*
 * Holds one shared in-memory list of recipes, read once from the bundled recipes.json asset, plus
 * a favourites list stored as JSON in SharedPreferences. loadData fills both lists; getRecipes and
 * getRecipeById expose a stream that emits a RecipeList wrapping the current recipes each time
 * changeTrigger fires. addToFavourites and removeFromFavourites update the favourites list and the
 * matching recipe's flag, save the list, and fire the trigger so every subscriber receives a fresh
 * RecipeList. Operations report integer codes: 200 success, 500 load failure, 600 already a
 * favourite, 700 not a favourite.
 */
package com.dradatro.android.runtasty.data.repo;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.data.entity.RecipeList;
import com.dradatro.android.user.User;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class RecipeRepo {
    /**
     * volatile so that a thread reading the field outside the lock in getInstance sees a fully
     * built instance.
     */
    private static volatile RecipeRepo instance;

    /**
     * Replaced wholesale by loadData; favourite flags are set on these objects.
     */
    private ArrayList<Recipe> recipes = new ArrayList<>();
    /**
     * Membership tests here use Recipe.equals, so an equal copy of a recipe counts as the same
     * favourite.
     */
    private ArrayList<Recipe> favourites = new ArrayList<>();

    private static final String PREFERENCES_FILE = "favourites";

    /**
     * Starts with a value, so each new subscriber immediately gets a RecipeList; the Boolean
     * itself is never read.
     */
    private final BehaviorSubject<Boolean> changeTrigger = BehaviorSubject.create(true);
    private final Observable<RecipeList> recipeList;

    private RecipeRepo() {
        // The mapper reads the recipes field at emission time, so each emission reflects whatever
        // list loadData last assigned.
        recipeList = changeTrigger.map(new Func1<Boolean, RecipeList>() {
            @Override
            public RecipeList call(Boolean aBool) {
                return new RecipeList(recipes);
            }
        });
    }

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the inner test stops two racing threads from each creating one.
     */
    public static RecipeRepo getInstance() {
        if (instance == null) {
            synchronized (RecipeRepo.class) {
                if (instance == null) {
                    instance = new RecipeRepo();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing runs until subscription. Loading does not fire changeTrigger, so subscribers see the
     * loaded list when they next subscribe or on the next favourites change.
     */
    public Observable<Integer> loadData() {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Only an empty list triggers a read; if the asset parses to an empty array, every
                // call reads it again.
                if (recipes.isEmpty()) {
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(RuntastyApp.getContext().getAssets().open("recipes.json")))) {

                        Gson gson = new Gson();
                        // The anonymous subclass keeps the generic List<Recipe> type so Gson
                        // builds Recipe objects rather than maps.
                        Type listType = new TypeToken<List<Recipe>>() {
                        }.getType();
                        // Assigned before the swap and initFavourites; if either throws, the
                        // list is emptied again so a later call loads anew.
                        recipes = gson.fromJson(in, listType);
                        // Female users see the second recipe first
                        if ("F".equals(User.get().gender.get().toUpperCase())) {
                            // Needs at least two recipes; with fewer, or a null gender, the
                            // exception is caught below and the call returns 500.
                            Collections.swap(recipes, 0, 1);
                        }
                        // Runs after the swap, so flags land on the final list; a failure here
                        // also resets recipes and returns 500.
                        initFavourites();
                    } catch (Exception ex) {
                        Timber.e(ex);
                        recipes = new ArrayList<>();
                        return 500;
                    }
                }
                return 200;
            }
        });
    }

    public Observable<RecipeList> getRecipes() {
        return recipeList;
    }

    /**
     * The stream never completes, so it stays subscribed and emits the matching recipe again after
     * each favourites change; if no id matches, nothing is emitted.
     */
    public Observable<Recipe> getRecipeById(final UUID id) {

        return recipeList.flatMap(new Func1<RecipeList, Observable<Recipe>>() {
            @Override
            public Observable<Recipe> call(RecipeList recipeList) {
                return Observable.from(recipeList.getRecipes());
            }
        }).filter(new Func1<Recipe, Boolean>() {
                      @Override
                      public Boolean call(Recipe recipe) {
                          return id.equals(recipe.getId());
                      }
                  }
        );
    }

    public Observable<Integer> addToFavourites(final Recipe recipe) {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The contains test blocks duplicates; ArrayList.add always returns true, so 600
                // means the recipe was already present.
                if (!favourites.contains(recipe) && favourites.add(recipe)) {
                    // Flags the stored instance, which may differ from an equal argument. If the
                    // recipe is not in recipes, indexOf gives -1, get throws, and fromCallable
                    // passes the exception to onError.
                    recipes.get(recipes.indexOf(recipe)).setFavourite(true);
                    saveFavourites();
                    onDataChanged();
                    return 200;
                } else return 600;

            }
        });
    }

    public Observable<Integer> removeFromFavourites(final Recipe recipe) {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // remove returns false when the recipe was not a favourite, giving 700.
                if (favourites.remove(recipe)) {
                    recipes.get(recipes.indexOf(recipe)).setFavourite(false);
                    saveFavourites();
                    onDataChanged();
                    return 200;
                } else return 700;
            }
        });
    }

    private void onDataChanged() {
        changeTrigger.onNext(true);
    }

    /**
     * Writes the whole favourites list each time; apply saves in the background and returns at
     * once.
     */
    private void saveFavourites() {
        SharedPreferences sharedPref = RuntastyApp.getContext().getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        Gson gsonBuilder = new Gson();
        String json = gsonBuilder.toJson(favourites);
        editor.putString("Favourites", json);
        editor.apply();
    }

    /**
     * With no saved value the default "" makes Gson return null, so favourites stays as it was and
     * no flags are set.
     */
    private void initFavourites() {
        SharedPreferences sharedPref = RuntastyApp.getContext().getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        String json = sharedPref.getString("Favourites", "");
        Type listType = new TypeToken<ArrayList<Recipe>>() {
        }.getType();
        Gson gsonBuilder = new Gson();
        ArrayList<Recipe> tempFavourites = gsonBuilder.fromJson(json, listType);
        if (tempFavourites != null) {
            favourites = tempFavourites;
            for (Recipe recipe : recipes) {
                if (favourites.contains(recipe)) {
                    recipe.setFavourite(true);
                }
            }
        }
    }

}
