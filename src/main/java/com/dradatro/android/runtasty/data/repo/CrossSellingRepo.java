package com.dradatro.android.runtasty.data.repo;

import android.content.Context;

import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.utils.Utils;
import com.dradatro.android.user.User;

import java.util.ArrayList;

/**
 * Class that manages the cross selling content.
 */
public class CrossSellingRepo
{
	/**
	 * The index of the current cross selling object.
	 */
	private int currentIndex = 0;

	/**
	 * The cross selling content objects.
	 */
	private ArrayList<CrossSellingContent> crossSellingContent = new ArrayList<>();

	/**
	 * The three blog entries always sit at indexes 0 to 2; getNextCrossSellingContent depends on
	 * that when it wraps to index 3.
	 */
	public CrossSellingRepo()
	{
		Context ctx = RuntastyApp.getContext();
		// Gender must be non-null here, since it is upper-cased below.
		String gender = User.get().gender.get();

		// first cross selling object will be our blog
		CrossSellingContent blogContent = new CrossSellingContent();
		blogContent.setButtonText(ctx.getString(R.string.runtasty_cross_selling_blog_button_title));
		blogContent.setDescription(ctx.getString(R.string.runtasty_cross_selling_blog_description));
		blogContent.setBackground(R.drawable.blog_01);
		blogContent.setUrl(ctx.getString(R.string.runtasty_cross_selling_blog_url));
		blogContent.setType(CrossSellingContent.Type.BLOG);

		crossSellingContent.add(blogContent);

		// second cross selling object will be our first blog post
		CrossSellingContent firstBlogPostContent = new CrossSellingContent();
		firstBlogPostContent.setButtonText(ctx.getString(R.string.runtasty_cross_selling_blog_button_title));
		firstBlogPostContent.setDescription(ctx.getString(R.string.runtasty_cross_selling_blog_description_post_1));
		firstBlogPostContent.setBackground(R.drawable.blog_02);
		firstBlogPostContent.setUrl(ctx.getString(R.string.runtasty_cross_selling_blog_url_post_1));
		firstBlogPostContent.setType(CrossSellingContent.Type.BLOG);

		crossSellingContent.add(firstBlogPostContent);

		// third cross selling object will be our second blog post
		CrossSellingContent secondBlogPostContent = new CrossSellingContent();
		secondBlogPostContent.setButtonText(ctx.getString(R.string.runtasty_cross_selling_blog_button_title));
		secondBlogPostContent.setDescription(ctx.getString(R.string.runtasty_cross_selling_blog_description_post_2));
		secondBlogPostContent.setBackground(R.drawable.blog_03);
		secondBlogPostContent.setUrl(ctx.getString(R.string.runtasty_cross_selling_blog_url_post_2));
		secondBlogPostContent.setType(CrossSellingContent.Type.BLOG);

		crossSellingContent.add(secondBlogPostContent);

		// now we add two apps we are currently promoting
		for (int i = 0; i < 2 ; i++)
		{
			// first check if app is installed
			if (!Utils.isAppInstalled(ctx, ctx.getString(R.string.runtasty_cross_selling_app_results_url)))
			{
				// app wasn't found, so we add it to our promo section
				CrossSellingContent contentResults = new CrossSellingContent();
				contentResults.setButtonText(ctx.getString(R.string.runtasty_cross_selling_app_button_title));
				contentResults.setDescription(ctx.getString(R.string.runtasty_cross_selling_app_results_description));
				contentResults.setPackageName(ctx.getString(R.string.runtasty_cross_selling_app_results_url));

				if (i == 0)
				{
					// we have to add two different content types for results
					if ("M".equals(gender.toUpperCase()))
					{
						contentResults.setBackground(R.drawable.result_male);
						contentResults.setType(CrossSellingContent.Type.RESULTS_MALE);
					}
					else
					{
						contentResults.setBackground(R.drawable.results_female);
						contentResults.setType(CrossSellingContent.Type.RESULTS_FEMALE);
					}
				}
				else
				{
					// add the general one
					contentResults.setBackground(R.drawable.results_01);
					contentResults.setType(CrossSellingContent.Type.RESULTS_GENERAL);
				}

				crossSellingContent.add(contentResults);
			}

			// now do the same check for dradatro app
			if (!Utils.isAppInstalled(ctx, ctx.getString(R.string.runtasty_cross_selling_app_running_url)) && !Utils.isAppInstalled(ctx, ctx.getString(R.string.runtasty_cross_selling_app_running_pro_url)))
			{
				CrossSellingContent contentDradatro = new CrossSellingContent();
				contentDradatro.setButtonText(ctx.getString(R.string.runtasty_cross_selling_app_button_title));
				contentDradatro.setDescription(ctx.getString(R.string.runtasty_cross_selling_app_running_description));
				contentDradatro.setPackageName(ctx.getString(R.string.runtasty_cross_selling_app_running_url));

				if (i == 0)
				{
					// again two different content depending on gender
					if ("M".equals(gender.toUpperCase()))
					{
						contentDradatro.setBackground(R.drawable.dradatro_male);
						contentDradatro.setType(CrossSellingContent.Type.DRADATRO_MALE);
					}
					else
					{
						contentDradatro.setBackground(R.drawable.dradatro_female);
						contentDradatro.setType(CrossSellingContent.Type.DRADATRO_FEMALE);
					}
				}
				else
				{
					// add the general one
					contentDradatro.setBackground(R.drawable.dradatro_01);
					contentDradatro.setType(CrossSellingContent.Type.DRADATRO_GENERAL);
				}

				crossSellingContent.add(contentDradatro);
			}
		}
	}

	/**
	 * Resets the current index of the cross selling content objects.
	 */
	public void resetIndex()
	{
		currentIndex = 0;
	}

	/**
	 * Gets the next cross selling object. After the last object it continues with the fourth one,
	 * so the blog entries are only returned once until resetIndex() is called.
	 *
	 * @return The next cross selling object or null if there is none at that position.
	 */
	public CrossSellingContent getNextCrossSellingContent()
	{
		// past the end, wrap around to the first entry after the three blog entries
		if (currentIndex > (crossSellingContent.size() - 1))
		{
			currentIndex = 3;
		}

		CrossSellingContent nextContent = null;

		if (currentIndex < crossSellingContent.size())
		{
			nextContent = crossSellingContent.get(currentIndex);
			currentIndex++;
		}

		return nextContent;
	}
}
