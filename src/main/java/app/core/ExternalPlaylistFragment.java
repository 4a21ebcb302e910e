/*
 * Lists the device's audio playlists from external MediaStore storage, leaving out the playlist
 * named by playlistName. When the activity is created, it sets up the list, the empty view and the
 * cursor adapter. It then starts loader 0 straight away if permission request 11 is already
 * granted; otherwise it requests that permission and starts the same loader in
 * onPermissionsRequested. Loaded cursors are handed to the adapter, whose rows show the playlist
 * name as text and as a letter-box image. Each start of the fragment reports a
 * "playlist_selection" screen view.
 */
package app.core;

import com.dradatro.android.common.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.common.ProjectConfiguration;

public class ExternalPlaylistFragment extends BaseFragment<Presenter> implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, PermissionFragmentCallback
{
  private String playlistName = "Dradatro Playlist";
  /**
   * SQL selection that keeps only rows whose name differs from playlistName.
   */
  private String playlistSelection =
      "name<>'"+playlistName+"'";

  private View rootView;

  protected ResourceCursorAdapter adapter;

  protected ListView listView;

  private PlaylistSelectionListener selectionListener;

  /**
   * Starts with no cursor and flags 0, so rows appear only once a cursor is supplied through
   * changeCursor.
   */
  static final class PlaylistCursorAdapter extends ResourceCursorAdapter
  {
    private final int[] letterBoxColors;

    public PlaylistCursorAdapter(Context context)
    {
      super(context, R.layout.list_item_external_playlist, null, 0);
      // The colour array is read once per adapter and passed to each row image as it is created.
      letterBoxColors = context.getResources().getIntArray(R.array.letter_box_colors);
    }

    public static final class ViewHolder
    {
      TextView nameView;
      LetterBoxImageView image;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor)
    {
      // A row view gets its holder the first time it is bound; later binds of the recycled view
      // reuse the tag.
      ViewHolder viewHolder = (ViewHolder)view.getTag();
      if(viewHolder==null)
      {
        viewHolder = new ViewHolder();
        viewHolder.image = (LetterBoxImageView)view.findViewById(R.id.list_item_external_playlist_image);
        viewHolder.image.setLetterBoxColors(letterBoxColors);
        viewHolder.nameView = (TextView)view.findViewById(R.id.list_item_external_playlist_name);
        view.setTag(viewHolder);
      }
      // Column 1 is "name", matching the projection order (_ID, name) in onCreateLoader.
      String name = cursor.getString(1);
      viewHolder.nameView.setText(name);
      viewHolder.image.setText(name);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_external_playlist, container, false);
    // Needed for onCreateOptionsMenu to be called for this fragment.
    setHasOptionsMenu(true);
    return rootView;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.activity_external_playlist, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);



    // rootView comes from onCreateView, which the framework runs before onActivityCreated.
    listView = (ListView)rootView.findViewById(android.R.id.list);
    TextView emptyView = (TextView)rootView.findViewById(R.id.txtEmptyList);
    emptyView.setText(R.string.empty_playlist_external);
    listView.setEmptyView(emptyView);
    adapter = new PlaylistCursorAdapter(getActivity());
    listView.setOnItemClickListener(this);
    listView.setAdapter(adapter);

    // Load playlists right away if the permission is granted, otherwise request it first
    PermissionHelper permissionHelper = PermissionHelper.getInstance();
    // The value 11 is both the key into the helper's request table and the request code that
    // onPermissionsRequested checks.
    if (PermissionHelper.hasPermissions(getActivity(), permissionHelper.requests.get(11))) {
      // initLoader reuses an existing loader with id 0 rather than creating a new one.
      getLoaderManager().initLoader(0, null, this);
    } else {
      PermissionHelper permissionHelper1 = PermissionHelper.getInstance();
      FragmentPermissionRequest request = new FragmentPermissionRequest(this, 11);
      permissionHelper1.requestPermission(request, 11);
    }
  }



  @Override
  public void onDetach()
  {
    super.onDetach();
  }

  @Override
  public final void onPermissionsRequested(int requestCode) {
    if (11 == requestCode) {
      // Starts the same loader 0 that would have started directly had the permission already been
      // granted.
      getLoaderManager().initLoader(0, null, this);
    }
  }

  @Override
  public final void onPermissionsDenied() {}

  public interface PlaylistSelectionListener {
  }


  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args)
  {
    // Queries ids and names, filtered by playlistSelection and sorted by name.
    return new CursorLoader(getActivity(), MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
        new String[]{BaseColumns._ID, "name" }
    , playlistSelection, null, "name");
  }

  @Override
  @SuppressLint("NewApi")
  public void onLoaderReset(Loader loader)
  {
    // swapCursor does not close the old cursor, which the loader still owns.
    adapter.swapCursor(null);
  }

  @Override
  public void onLoadFinished(Loader loader, Object data)
  {
    Cursor cursor = (Cursor)data;
    if (adapter != null) {
      // changeCursor closes the previous cursor; the null check covers results delivered after the
      // adapter is gone.
      adapter.changeCursor(cursor);
    }
  }


  @Override
  public void onItemClick(AdapterView<?> list, View view, int position, long id)
  {
    Cursor cursor = adapter.getCursor();
    // The list position is used directly as the cursor row index.
    cursor.moveToPosition(position);
    if(selectionListener!=null)
    {
      String name = cursor.getString(1);
      long plId = cursor.getLong(0);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    ProjectConfiguration.getInstance().getTrackingReporter().trackScreen(getActivity(), "playlist_selection");
  }

}
