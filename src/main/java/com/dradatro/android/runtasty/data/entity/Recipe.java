/*
 * Models one recipe as read by Gson, with @SerializedName mapping snake_case JSON keys and enum
 * values onto fields. Image and video names are built from recipeId at call time rather than taken
 * from the stored imageName and videoUrl fields. The video URL also depends on screen density and
 * on the entry that getCurrentLanguage picks from the languages list. Equality and hashing use
 * only id. The nested enums carry display strings looked up through the application context when
 * each enum class is first loaded.
 */
package com.dradatro.android.runtasty.data.entity;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.constants.RuntastyConstants;
import com.dradatro.android.runtasty.lite.R;

import app.core.DeviceUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Implements VideoResource by using the video file name as the resource identifier.
 */
public class Recipe implements VideoResource {
    /**
     * Sole input to equals and hashCode; a null id gives a hash of 0.
     */
    private UUID id;
    @SerializedName("recipe_id")
    private String recipeId;
    /**
     * Stored but not read by getImageName, which derives the name from recipeId.
     */
    private String imageName;
    /**
     * Stored but not read by getVideoUrl, which builds the URL from recipeId, density and
     * language.
     */
    private String videoUrl;
    private Integer calories;
    private Integer carbs;
    private Integer protein;
    private Integer fat;
    @SerializedName("serving_unit")
    private ServingUnit servingUnit;
    @SerializedName("cooking_time")
    private Integer cookingTime;
    @SerializedName("serving_quantity")
    private Integer servingQuantity;
    private Difficulty difficulty;
    private List<Tag> tags;
    private boolean isFavourite;
    private List<Language> languages;
    /**
     * Set only through the constructor; getCurrentLanguage recomputes the language from the device
     * locale and never reads this field.
     */
    private Language currentLanguage;

    /**
     * Cached drawable id, where 0 means not resolved yet; getIdentifier also returns 0 when no
     * drawable is found.
     */
    private int imageResourceId = 0;

    private Recipe(UUID id, String recipeId, String imageName, String videoUrl, Integer calories, Integer carbs,
            Integer protein, Integer fat,
            ServingUnit servingUnit, Integer cookingTime, Integer servingQuantity, Difficulty difficulty,
            List<Tag> tags, boolean isFavourite, List<Language> languages, Language currentLanguage) {
        this.id = id;
        this.recipeId = recipeId;
        this.imageName = imageName;
        this.videoUrl = videoUrl;
        this.calories = calories;
        this.carbs = carbs;
        this.protein = protein;
        this.fat = fat;
        this.servingUnit = servingUnit;
        this.cookingTime = cookingTime;
        this.servingQuantity = servingQuantity;
        this.difficulty = difficulty;
        this.tags = tags;
        this.isFavourite = isFavourite;
        this.languages = languages;
        this.currentLanguage = currentLanguage;
    }

    /**
     * Builds a new Recipe from another one's field values; the tags and languages lists are passed
     * by reference, so both objects share the same lists.
     */
    public static Recipe newInstance(Recipe recipe) {
        return new Recipe(recipe.id, recipe.recipeId, recipe.videoUrl,
                recipe.imageName, recipe.calories, recipe.carbs, recipe.protein, recipe.fat, recipe.servingUnit,
                recipe.cookingTime, recipe.servingQuantity, recipe.difficulty, recipe.tags, recipe.isFavourite,
                recipe.languages,
                recipe.currentLanguage);
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    /**
     * Ignores the imageName field: recipeId "42" gives "img_42", which getImageResourceId then
     * looks up as a drawable.
     */
    public String getImageName() {
        return "img_" + recipeId;
    }

    public String getVideoUrl() {
        // Chooses 720p unless the device reports low density, in which case it chooses 480p.
        String quality = !DeviceUtils.isLowDensity(RuntastyApp.getContext()) ? "720p" : "480p";
        // Example: recipeId "42" on a high-density German device with a DE entry gives VIDEO_HOST
        // + RECIPE_VIDEO_PATH + "720p/de/video_42.mp4", since File.separator is "/" on Android.
        // The language segment comes from getCurrentLanguage, so the languages list must be set
        // before this call.
        return RuntastyConstants.VIDEO_HOST + RuntastyConstants.RECIPE_VIDEO_PATH
                + quality
                + File.separator
                + getCurrentLanguage().getLanguage().name().toLowerCase(Locale.US)
                + File.separator
                + "video_" + recipeId + ".mp4";
    }

    /**
     * Same file name as the last segment of getVideoUrl; it also serves as the VideoResource
     * identifier.
     */
    public String getVideoName() {
        return "video_" + recipeId + ".mp4";
    }

    public Integer getCalories() {
        return calories;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public Integer getCarbs() {
        return carbs;
    }

    public void setCarbs(Integer carbs) {
        this.carbs = carbs;
    }

    public Integer getProtein() {
        return protein;
    }

    public void setProtein(Integer protein) {
        this.protein = protein;
    }

    public Integer getFat() {
        return fat;
    }

    public void setFat(Integer fat) {
        this.fat = fat;
    }

    public ServingUnit getServingUnit() {
        return servingUnit;
    }

    public void setServingUnit(ServingUnit servingUnit) {
        this.servingUnit = servingUnit;
    }

    public Integer getCookingTime() {
        return cookingTime;
    }

    public void setCookingTime(Integer cookingTime) {
        this.cookingTime = cookingTime;
    }

    public Integer getServingQuantity() {
        return servingQuantity;
    }

    public void setServingQuantity(Integer servingQuantity) {
        this.servingQuantity = servingQuantity;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public void setLanguages(List<Language> languages) {
        this.languages = languages;
    }

    // Picks the entry matching the device language, falling back to English.
    public Language getCurrentLanguage() {
        // Recorded during the scan so English can be returned when there is no exact match; if the
        // list has no EN entry it stays null and the method returns null.
        Language englishLanguage = null;
        // Only the language part of the default locale is compared, so "de_AT" and "de_DE" both
        // map to DE. The Spanish and Portuguese checks compare against "es" and "pt" whatever
        // country is passed to Locale. Any other code, for example "nl", maps to EN.
        String languageCode = Locale.getDefault().getLanguage();
        Language.LanguageName languageName = languageCode.equals(Locale.GERMAN.getLanguage())
                ? Language.LanguageName.DE
                : languageCode.equals(Locale.FRENCH.getLanguage())
                ? Language.LanguageName.FR
                : languageCode.equals(Locale.ITALIAN.getLanguage())
                ? Language.LanguageName.IT
                : languageCode.equals(new Locale("es", "ES").getLanguage())
                ? Language.LanguageName.ES
                : languageCode.equals(new Locale("pt", "PT").getLanguage())
                ? Language.LanguageName.PT
                : Language.LanguageName.EN;

        // Returns the first entry whose name matches. When the target is EN, the first EN entry is
        // returned at once. The loop requires a non-null languages list.
        for (Language language : languages) {
            if (language.getLanguage().equals(Language.LanguageName.EN)) {
                englishLanguage = language;
            }
            if (language.getLanguage().equals(languageName)) {
                return language;
            }
        }
        return englishLanguage;
    }

    @Override
    public boolean equals(Object o) {
        // Two recipes are equal when their ids are equal, whatever their other fields hold. The
        // other object's id is dereferenced, so it needs a non-null id.
        return (o instanceof Recipe) && (((Recipe) o).getId().equals(getId()));
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only id.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String getResourceIdentifier() {
        return getVideoName();
    }

    public int getImageResourceId(Context context) {
        // Resolves the id once per instance and reuses it; a missing drawable stays 0 and is
        // looked up again on every call.
        if (imageResourceId == 0) {
            imageResourceId = context.getResources()
                    .getIdentifier(getImageName(), "drawable", context.getPackageName());
        }
        return imageResourceId;
    }

    /**
     * Maps the JSON values "easy", "medium" and "hard" to constants. Their labels are read from
     * string resources when the enum is first loaded, so the application context must already
     * exist, and the labels keep the locale in effect at load time.
     */
    public enum Difficulty {
        @SerializedName("easy")
        EASY(RuntastyApp.getContext().getString(R.string.runtasty_recipe_difficulty_easy)),
        @SerializedName("medium")
        MEDIUM(RuntastyApp.getContext().getString(R.string.runtasty_recipe_difficulty_medium)),
        @SerializedName("hard")
        HARD(RuntastyApp.getContext().getString(R.string.runtasty_recipe_difficulty_difficult));

        private final String name;

        Difficulty(String s) {
            this.name = s;
        }

        /**
         * Returns the localized label rather than the constant name, so UI code can show the value
         * directly.
         */
        @Override
        public final String toString() {
            return this.name;
        }
    }

    /**
     * Maps the JSON values "servings" and "yields" to constants whose labels are resolved at class
     * load, like Difficulty.
     */
    public enum ServingUnit {
        @SerializedName("servings")
        SERVINGS(RuntastyApp.getContext().getString(R.string.runtasty_recipe_detail_servings_unit_plural)),
        @SerializedName("yields")
        YIELDS(RuntastyApp.getContext().getString(R.string.runtasty_recipe_detail_yields_unit));

        private final String name;

        ServingUnit(String s) {
            this.name = s;
        }

        @Override
        public final String toString() {
            return this.name;
        }
    }

    /**
     * Fixed unit suffixes for the nutrition values; they are neither localized nor read from JSON.
     */
    public enum Unit {
        CALORIES("kcal"), CARBS("g"), PROTEIN("g"), FAT("g");

        private final String value;

        Unit(String s) {
            this.value = s;
        }

        @Override
        public final String toString() {
            return this.value;
        }
    }

    /**
     * Maps each JSON tag string, including values with spaces or symbols such as "fish & seafood",
     * to a constant with a localized label. A JSON value not listed here matches no constant.
     */
    public enum Tag {
        @SerializedName("sugar-free")
        SUGAR_FREE(RuntastyApp.getContext().getString(R.string.runtasty_tag_sugar_free)),
        @SerializedName("meat")
        MEAT(RuntastyApp.getContext().getString(R.string.runtasty_tag_meat)),
        @SerializedName("fish & seafood")
        FISH_SEAFOOD(RuntastyApp.getContext().getString(R.string.runtasty_tag_fish_seafood)),
        @SerializedName("dairy-free")
        DAIRY_FREE(RuntastyApp.getContext().getString(R.string.runtasty_tag_dairy_free)),
        @SerializedName("vegetarian")
        VEGETARIAN(RuntastyApp.getContext().getString(R.string.runtasty_tag_vegetarian)),
        @SerializedName("vegan")
        VEGAN(RuntastyApp.getContext().getString(R.string.runtasty_tag_vegan)),
        @SerializedName("gluten-free")
        GLUTEN_FREE(RuntastyApp.getContext().getString(R.string.runtasty_tag_gluten_free)),
        @SerializedName("nut-free")
        NUT_FREE(RuntastyApp.getContext().getString(R.string.runtasty_tag_nut_free)),
        @SerializedName("low-carb")
        LOW_CARB(RuntastyApp.getContext().getString(R.string.runtasty_tag_low_carb)),
        @SerializedName("high-carb")
        HIGH_CARB(RuntastyApp.getContext().getString(R.string.runtasty_tag_high_carb)),
        @SerializedName("post-workout")
        POST_WORKOUT(RuntastyApp.getContext().getString(R.string.runtasty_tag_post_workout)),
        @SerializedName("high-protein")
        HIGH_PROTEIN(RuntastyApp.getContext().getString(R.string.runtasty_tag_high_protein)),
        @SerializedName("easy")
        EASY(RuntastyApp.getContext().getString(R.string.runtasty_tag_easy)),
        @SerializedName("ready in 15 min")
        READY_IN_15_MIN(RuntastyApp.getContext().getString(R.string.runtasty_tag_ready_in_15_minutes)),
        @SerializedName("ready in 30 min")
        READY_IN_30_MIN(RuntastyApp.getContext().getString(R.string.runtasty_tag_ready_in_30_minutes)),
        @SerializedName("less than 200 kcal")
        UNDER_200_KCAL(RuntastyApp.getContext().getString(R.string.runtasty_tag_under_200_kcal)),
        @SerializedName("200-400 kcal")
        KCAL_200_400(RuntastyApp.getContext().getString(R.string.runtasty_tag_200_400_kcal)),
        @SerializedName("400-600 kcal")
        KCAL_400_600(RuntastyApp.getContext().getString(R.string.runtasty_tag_400_600_kcal)),
        @SerializedName("600-800 kcal")
        KCAL_600_800(RuntastyApp.getContext().getString(R.string.runtasty_tag_600_800_kcal)),
        @SerializedName("breakfast")
        BREAKFAST(RuntastyApp.getContext().getString(R.string.runtasty_tag_breakfast)),
        @SerializedName("lunch")
        LUNCH(RuntastyApp.getContext().getString(R.string.runtasty_tag_lunch)),
        @SerializedName("dinner")
        DINNER(RuntastyApp.getContext().getString(R.string.runtasty_tag_dinner)),
        @SerializedName("snack")
        SNACK(RuntastyApp.getContext().getString(R.string.runtasty_tag_snack));

        private final String name;

        Tag(String s) {
            this.name = s;
        }

        @Override
        public final String toString() {
            return this.name;
        }
    }
}
