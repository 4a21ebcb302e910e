/*
 * Holds a list of recipes, copying the given list into a new ArrayList so the caller's list stays
 * separate.
 */
package com.dradatro.android.runtasty.data.entity;

import java.util.ArrayList;
import java.util.List;

public class RecipeList {
    private List<Recipe> recipes;

    public RecipeList(List<Recipe> list) {
        recipes = new ArrayList<>(list);
    }

    public List<Recipe> getRecipes() {
        return recipes;
    }
}
