/*
 * Lists the device's MediaStore audio playlists, leaving out the one named by
 * LAST_PLAYED_PLAYLIST_NAME, and passes a tapped playlist's name and id to a
 * PlaylistChooseListener. onActivityCreated builds the list and adapter. If permission 11 is
 * granted it starts the cursor loader at once; otherwise it requests the permission and
 * onPermissionGranted starts the loader. The loader queries id and name sorted by name, and clicks
 * read those columns back from the adapter's cursor. Selecting any options item first tells the
 * listener to reset.
 */
package com.dradatro.android.common.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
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

import com.dradatro.android.common.R;
import com.dradatro.android.common.container.BaseContainerCallbacks;
import com.dradatro.android.common.container.BaseContainerChildFragment;
import com.dradatro.android.common.ui.view.LetterBox;
import com.dradatro.android.common.util.permission.PermissionHelper;
import com.dradatro.android.common.util.permission.PermissionListener;
import com.dradatro.android.common.util.tracking.CommonTrackingHelper;

public class ExternalChoosePlaylistFragment extends BaseContainerChildFragment<BaseContainerCallbacks> implements
        LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, PermissionListener {

    /**
     * The same id is used on both start paths, so a second initLoader call reuses the existing
     * loader.
     */
    private static final int LOADER_VIEW_CONTENT = 0;

    private PlaylistChooseListener chooseListener;
    private String LAST_PLAYED_PLAYLIST_NAME = "Dradatro Playlist";
    /**
     * Built once, at construction, from the name above; it keeps out the playlist whose name
     * equals that value.
     */
    private String PlAYLIST_SELECTION = "name<>'" + LAST_PLAYED_PLAYLIST_NAME + "'";

    private View root;
    protected ListView listView;
    protected ResourceCursorAdapter adapter;

    public static ExternalChoosePlaylistFragment newInstance() {
        final ExternalChoosePlaylistFragment f = new ExternalChoosePlaylistFragment();
        return f;
    }

    /**
     * The listener may stay null; both call sites check it before use.
     */
    public void setPlaylistChooseListener(PlaylistChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.root = inflater.inflate(R.layout.fragment_external_playlist, container, false);
        setHasOptionsMenu(true);
        return this.root;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.activity_external_playlist, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Fires for any selected item, not only items from this menu, before default handling
        // runs.
        if (chooseListener != null) {
            chooseListener.onPlayListReset();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void init() {
        // Needs root from onCreateView, which is why init runs from onActivityCreated.
        listView = (ListView) root.findViewById(android.R.id.list);
        TextView tvEmptyView = (TextView) root.findViewById(R.id.txtEmptyList);
        tvEmptyView.setText(R.string.empty_playlist_external);
        // The empty text shows whenever the adapter has no rows, including before the first load
        // finishes.
        listView.setEmptyView(tvEmptyView);

        adapter = new PlaylistAdapter(getActivity());
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        // Permission key 11 guards the media query; without it the list stays empty until
        // onPermissionGranted starts the loader.
        if (PermissionHelper.getInstance().isPermissionGranted(getActivity(), 11)) {
            getLoaderManager().initLoader(LOADER_VIEW_CONTENT, null, this);
        } else {
            PermissionHelper.getInstance().requestPermission(this, 11, false);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The projection order fixes the column indices used elsewhere: 0 is _ID and 1 is NAME.
        // Rows are sorted by name.
        return new CursorLoader(getActivity(), MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, this.PlAYLIST_SELECTION, null, MediaStore.Audio.Playlists.NAME);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        if (adapter != null) {
            // changeCursor closes the previous cursor, if any, while installing the new one.
            adapter.changeCursor(c);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onLoaderReset(Loader<Cursor> loader) {
        // swapCursor(null) drops the adapter's reference without closing it, because the loader
        // owns the cursor being reset.
        adapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Moves the adapter's shared cursor to the clicked row, then reads the name from column 1
        // and the id from column 0.
        Cursor c = adapter.getCursor();
        c.moveToPosition(position);
        if (chooseListener != null) {
            chooseListener.onPlayListChoose(c.getString(1), c.getLong(0));
        }
    }

    public interface PlaylistChooseListener {
        public void onPlayListChoose(String name, long playlistID);

        public void onPlayListReset();
    }

    @Override
    public void onStart() {
        super.onStart();
        CommonTrackingHelper.getTracker().reportScreenView(getActivity(), "playlist_selection");
    }

    @Override
    public void onPermissionGranted(final int permissionKey) {
        // Only key 11 starts the loader; other keys are ignored.
        if (11 == permissionKey) {
            getLoaderManager().initLoader(LOADER_VIEW_CONTENT, null, this);
        }
    }

    @Override
    public void onPermissionDenied(final int permissionKey) {
    }

    /**
     * Binds each playlist row's name to both a text view and a LetterBox, caching the looked-up
     * views in the row's tag.
     */
    static class PlaylistAdapter extends ResourceCursorAdapter {
        private final int[] letterBoxColors;

        public PlaylistAdapter(Context context) {
            // Starts with no cursor and flags 0, so rows appear only after onLoadFinished supplies
            // a cursor.
            super(context, R.layout.list_item_external_playlist, null, 0);
            letterBoxColors = context.getResources().getIntArray(R.array.letter_box_colors);
        }

        @Override
        public void bindView(View view, Context ctx, Cursor c) {
            PlaylistAdapter.ViewHolder h = (PlaylistAdapter.ViewHolder) view.getTag();
            // On the first bind of a new row view, the holder is built and the LetterBox colors
            // are set once; later binds reuse it.
            if (h == null) {
                h = new PlaylistAdapter.ViewHolder();
                h.image = (LetterBox) view.findViewById(R.id.list_item_external_playlist_image);
                h.image.setLetterBoxColors(letterBoxColors);
                h.name = (TextView) view.findViewById(R.id.list_item_external_playlist_name);
                view.setTag(h);
            }

            final String itemName = c.getString(1);
            h.name.setText(itemName);
            h.image.setText(itemName);
        }

        public static class ViewHolder {
            LetterBox image;
            TextView name;
        }
    }
}
