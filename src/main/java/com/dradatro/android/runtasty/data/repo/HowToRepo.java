package com.dradatro.android.runtasty.data.repo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.HowToContent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import timber.log.Timber;

/**
 * Repository of helpful items.
 */
public class HowToRepo
{
	private static volatile HowToRepo instance;

	private ArrayList<HowToContent> howToContent = new ArrayList<>();
	private Gson gson;

	private HowToRepo()
	{
		if (howToContent.isEmpty())
		{
			// We read out the JSON file to populate all the HowToObjects
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(RuntastyApp.getContext().getAssets().open("howtos.json"))))
			{
				gson = new Gson();
				Type type = new TypeToken<List<HowToContent>>() {}.getType();
				// On a missing or unparsable asset the error is only logged and the list stays
				// empty.
				howToContent = (ArrayList<HowToContent>) GsonInstrumentation.fromJson(gson, reader, type);

			}
			catch (Exception e)
			{
				Timber.e(e);
			}
		}
	}

	/**
	 * @return Instance of repository.
	 */
	public static HowToRepo getInstance()
	{
		// Created lazily on first use. The JSON asset is read once per instance.
		if (instance == null)
		{
			synchronized (HowToRepo.class)
			{
				if (instance == null)
				{
					instance = new HowToRepo();
				}
			}
		}

		return instance;
	}

	/**
	 * Create observable for how to objects.
	 *
	 * @return Observable for how to objects.
	 */
	public Observable<List<HowToContent>> getHowTos()
	{
		// Emits the repository's own list, not a copy, so changes made by subscribers change what
		// later calls return.
		return Observable.just(howToContent);
	}
}
