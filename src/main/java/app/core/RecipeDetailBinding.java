/*
 * Holds the views of the recipe detail screen as public final fields. These cover the header image
 * with its gradients, tags, title and description, and the circle stats for servings, cooking time
 * and difficulty. They also cover the ingredients and directions containers, the nutrition
 * overview and value texts, a favourite button, a video start control and an included video
 * component binding. The constructor assigns every field from its arguments and registers the
 * video component as a contained binding.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

public abstract class RecipeDetailBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;
    @NonNull
    public final RelativeLayout tagGroupOverlay;
    @NonNull
    public final ImageView imageGradientBottom;
    @NonNull
    public final TextView nutritionOverviewCalories;
    @NonNull
    public final TextView nutritionOverviewFat;
    @NonNull
    public final TextView nutritionOverviewCarbs;
    @NonNull
    public final FlexboxLayout nutritionOverview;
    @NonNull
    public final TextView tag;
    @NonNull
    public final RelativeLayout tagGroup;
    @NonNull
    public final ImageView imageGradient;
    @NonNull
    public final RelativeLayout imageContainer;
    @NonNull
    public final LinearLayout container;
    /**
     * servings, cookingTime and difficulty share the CircleImageTextView type, so a swapped
     * argument still compiles but binds the wrong view. The constructor takes cookingTime and
     * difficulty before servings.
     */
    @NonNull
    public final CircleImageTextView servings;
    @NonNull
    public final CircleImageTextView cookingTime;
    @NonNull
    public final TextView description;
    @NonNull
    public final TextView nutritionOverviewProteins;
    @NonNull
    public final DownloadProgressView startVideo;
    @NonNull
    public final CircleImageTextView difficulty;
    @NonNull
    public final LinearLayout directions;
    @NonNull
    public final TextView directionsHeadline;
    @NonNull
    public final ImageButton favouriteButton;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView proteinValue;
    @NonNull
    public final LinearLayout ingredients;
    @NonNull
    public final LinearLayout layoutContainer;
    @NonNull
    public final LinearLayout nutrition;
    @NonNull
    public final LinearLayout nutritionContainer;
    @NonNull
    public final TextView nutritionInfoUnit;
    @NonNull
    public final android.widget.TextView nutritionFacts;

    /**
     * The only field whose type is itself a binding rather than a view; the constructor ties it to
     * this binding.
     */
    @NonNull
    public final VideoComponentBindingBase videoComponent;

    @NonNull
    public final TextView carbsValue;
    @NonNull
    public final TextView fatValue;
    @NonNull
    public final TextView caloriesValue;

    /**
     * Argument order differs from the field order; implementations must pass views in exactly this
     * sequence, ending with videoComponent and then nutritionFacts.
     */
    protected RecipeDetailBinding(DataBindingComponent bindingComponent, View root, TextView caloriesValue,
                                  TextView carbsValue, LinearLayout container, CircleImageTextView cookingTime, TextView description, CircleImageTextView difficulty,
                                  LinearLayout directions, TextView directionsHeadline, TextView fatValue, ImageButton favouriteButton, ImageView image,
                                  RelativeLayout imageContainer, ImageView imageGradient, ImageView imageGradientBottom, LinearLayout ingredients, LinearLayout layoutContainer,
                                  LinearLayout nutrition, LinearLayout nutritionContainer, TextView nutritionInfoUnit, FlexboxLayout nutritionOverview,
                                  TextView nutritionOverviewCalories, TextView nutritionOverviewCarbs, TextView nutritionOverviewFat, TextView nutritionOverviewProteins, TextView proteinValue,
                                  CircleImageTextView servings, DownloadProgressView startVideo, TextView tag, RelativeLayout tagGroup,
                                  RelativeLayout tagGroupOverlay, TextView title, VideoComponentBindingBase videoComponent, android.widget.TextView nutritionFacts) {
        // The 1 passed up is the number of observed local fields this binding reserves, unlike the
        // 0 used by the row bindings.
        super(bindingComponent, root, 1);
        // Each parameter goes to the field of the same name. Many neighbouring parameters share a
        // type, TextView for the value texts and LinearLayout for the containers, so the compiler
        // cannot catch a misordered call. A misordered call would silently point fields at the
        // wrong views.
        this.caloriesValue = caloriesValue;
        this.carbsValue = carbsValue;
        this.container = container;
        this.cookingTime = cookingTime;
        this.description = description;
        this.difficulty = difficulty;
        this.directions = directions;
        this.directionsHeadline = directionsHeadline;
        this.fatValue = fatValue;
        this.favouriteButton = favouriteButton;
        this.image = image;
        this.imageContainer = imageContainer;
        this.imageGradient = imageGradient;
        this.imageGradientBottom = imageGradientBottom;
        this.ingredients = ingredients;
        this.layoutContainer = layoutContainer;
        this.nutrition = nutrition;
        this.nutritionContainer = nutritionContainer;
        this.nutritionInfoUnit = nutritionInfoUnit;
        this.nutritionOverview = nutritionOverview;
        this.nutritionOverviewCalories = nutritionOverviewCalories;
        this.nutritionOverviewCarbs = nutritionOverviewCarbs;
        this.nutritionOverviewFat = nutritionOverviewFat;
        this.nutritionOverviewProteins = nutritionOverviewProteins;
        this.proteinValue = proteinValue;
        this.servings = servings;
        this.startVideo = startVideo;
        this.tag = tag;
        this.tagGroup = tagGroup;
        this.tagGroupOverlay = tagGroupOverlay;
        this.title = title;
        // Must be assigned before setContainedBinding, which reads this.videoComponent; swapping
        // the two lines would register null.
        this.videoComponent = videoComponent;
        // Only videoComponent is registered as a contained binding, so its pending bindings run
        // with this one's; nutritionFacts, the stats bindings and the rating binding are stored but
        // not registered.
        setContainedBinding(this.videoComponent);
        this.nutritionFacts = nutritionFacts;
    }
}
