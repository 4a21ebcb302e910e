/*
 * Holds one language's version of a recipe as Gson maps it: the name, description, ordered
 * direction steps, ingredient lists and a language tag. Each field has a plain getter and setter
 * with no checks.
 */
package com.dradatro.android.runtasty.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Language {

    /**
     * Filled from the JSON key "ingredient_lists", which differs from the field name.
     */
    @SerializedName("ingredient_lists")
    private List<IngredientList> ingredientsList;

    private List<String> directions;
    private String description;
    private String name;
    private LanguageName language;

    /**
     * Gson matches these uppercase codes exactly, so lowercase or unknown codes leave the language
     * field null.
     */
    public enum LanguageName {

        @SerializedName("EN")
        EN,

        @SerializedName("DE")
        DE,

        @SerializedName("ES")
        ES,

        @SerializedName("PT")
        PT,

        @SerializedName("FR")
        FR,

        @SerializedName("IT")
        IT
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<String> getDirections() {
        return directions;
    }

    public List<IngredientList> getIngredientsList() {
        return ingredientsList;
    }

    public LanguageName getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirections(List<String> directions) {
        this.directions = directions;
    }

    public void setIngredientsList(List<IngredientList> ingredientsList) {
        this.ingredientsList = ingredientsList;
    }

    public void setLanguage(LanguageName language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

}
