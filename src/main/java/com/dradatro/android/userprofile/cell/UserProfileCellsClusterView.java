/*
 * Parcelable widget that lays out a vertical column of profile cells, one per entry of the "cells"
 * array in a JSON object, each tagged with its id and bound to the view model's cell data. The
 * parcel carries the parent's state, then the serialized view model, then the JSON as a string,
 * and the constructor reads them in that order. While the column is attached to a window, it
 * subscribes to the view model's refresh signal on the main thread and hands updates to a
 * CellsRefresher; detaching cancels the subscription.
 */
package com.dradatro.android.userprofile.cell;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.dradatro.android.matrioska.clusterview.WidgetClusterView;

import app.core.CellDataProvider;
import app.core.CellsRefresher;
import app.core.ClusterViewContext;
import app.core.ClusterViewLoaderConfig;
import app.core.UserProfileCellData;
import app.core.UserProfileCellView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileCellsClusterView extends WidgetClusterView
{
	public static final Parcelable.Creator<UserProfileCellsClusterView> CREATOR = new Parcelable.Creator<UserProfileCellsClusterView>()
	{
		@Override
		public UserProfileCellsClusterView createFromParcel(Parcel source)
		{
			return new UserProfileCellsClusterView(source);
		}

		@Override
		public UserProfileCellsClusterView[] newArray(int size)
		{
			return new UserProfileCellsClusterView[size];
		}
	};

	protected UserProfileCellsClusterView(Parcel source)
	{
		super(source);

		// Reads must follow writeToParcel's order: serializable model first, then the JSON string.
		viewModel = (CellDataProvider) source.readSerializable();
		
		try {
			// If the string does not parse, cellsJson stays null and createView builds an empty
			// column.
			cellsJson = JSONObjectInstrumentation.init(source.readString());
		} catch (JSONException e) {
		}
	}
	
	private JSONObject cellsJson;

	public CellDataProvider viewModel;
	
	@Override
	public View createView(Context context,
			ClusterViewLoaderConfig config,
			LayoutInflater inflater, ViewGroup parent,
			ClusterViewContext viewContext)
	{
		LinearLayout root = new LinearLayout(context);
		root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		root.setOrientation(LinearLayout.VERTICAL);
		// Without JSON the column is returned empty but still gets the attach listener.
		if(cellsJson != null)
		{
			try {
				JSONArray cells = cellsJson.getJSONArray("cells");
				// Each cell's id becomes its view tag, e.g. cells [{id:a},{id:b}] give two views
				// tagged a and b, both bound to the same getCellData() result; a JSONException
				// ends the loop, keeping the cells already added.
				for(int i=0; i<cells.length(); i++)
				{
					JSONObject cell = cells.getJSONObject(i);
					String id = cell.getString("id");
					root.addView(addCell(id, viewModel.getCellData(), root));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
		{
			// One subscription per created column, owned by its listener.
			private Subscription subscription;

			@Override
			public void onViewAttachedToWindow(View v)
			{
				// Cancels any earlier subscription, so attaching again never leaves two refreshers
				// on the same column.
				if (subscription != null)
				{
					subscription.unsubscribe();
				}
				// Updates are delivered on the main thread, since the refresher works on the
				// column's views.
				subscription = viewModel
					.getRefreshSignal()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new CellsRefresher(UserProfileCellsClusterView.this, (LinearLayout) v, v.getContext()));
			}

			@Override
			public void onViewDetachedFromWindow(View v)
			{
				if (subscription != null)
				{
					subscription.unsubscribe();
					subscription = null;
				}
			}
		});

		return root;
	}

	private UserProfileCellView addCell(String id, UserProfileCellData data, ViewGroup root)
	{
		UserProfileCellView cellView = new UserProfileCellView(root.getContext());
		cellView.setTag(id);
		cellView.bindCell(data);
		return cellView;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Order must match the parcel constructor: parent state, then the model, then the JSON
		// string.
		super.writeToParcel(dest, flags);

		dest.writeSerializable(viewModel);
		dest.writeString(JSONObjectInstrumentation.toString(cellsJson));
	}


}
