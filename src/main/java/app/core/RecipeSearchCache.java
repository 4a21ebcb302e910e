/*
 * Keeps search tags and query in static fields between fragment instances.
 */
package app.core;

import com.dradatro.android.runtasty.data.entity.Recipe;

import java.util.List;

public final class RecipeSearchCache {

	public static List<Recipe.Tag> selectedTags;
	public static String query;

}
