package com.dradatro.android.runtasty.data.entity;

import java.util.List;

/**
 * A named group of ingredients of one recipe language (e.g. "Dough", "Topping").
 */
public class IngredientList {
    private String name;
    private List<Ingredient> ingredients;

    public String getName() {
        return name;
    }

    public List<Ingredient> getIngredients() {
        return ingredients;
    }
}
