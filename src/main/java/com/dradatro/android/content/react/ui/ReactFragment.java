/*
 * Mounts the React component named by COMPONENT_NAME into a root view and passes it the fragment's
 * arguments. start asks the shared ReactNativeManager to start the application. A null
 * reactInstanceManager afterwards counts as failure, and the error view is shown in place of the
 * root view. The retry button goes through ReactFragmentRetryListener to retry, which recreates
 * the React context on the UI thread and starts again.
 */
package com.dradatro.android.content.react.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.dradatro.android.runtasty.lite.R;

import app.core.ReactNativeManager;

/**
 * Runs the React application in a root view with its arguments as launch extras; when the React
 * instance can't be set up, an error with a retry button shows instead.
 */
public class ReactFragment extends Fragment {

    public static final String COMPONENT_NAME = "NewsFeedApp";

    private ReactRootView rootView;
    private View errorView;

    public static ReactFragment newInstance(@Nullable Bundle extras) {
        ReactFragment fragment = new ReactFragment();
        // Null extras become an empty bundle, so getArguments() is never null when start passes it
        // on.
        fragment.setArguments(extras != null ? extras : new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_react, container, false);
        rootView = view.findViewById(R.id.react_root_view);
        errorView = view.findViewById(R.id.react_error);
        view.findViewById(R.id.react_retry).setOnClickListener(new ReactFragmentRetryListener(this));
        // start needs rootView and errorView, so it runs only after both are looked up above.
        start();
        return view;
    }

    private void start() {
        ReactNativeManager manager = ReactNativeManager.getInstance();
        manager.startReactApplication(rootView, getArguments(), COMPONENT_NAME);
        boolean started = manager.reactInstanceManager != null;
        rootView.setVisibility(started ? View.VISIBLE : View.GONE);
        errorView.setVisibility(started ? View.GONE : View.VISIBLE);
    }

    void retry() {
        ReactNativeManager.getInstance().createReactContextOnUiThread(true);
        start();
    }

    @Override
    public void onDestroyView() {
        ReactNativeManager manager = ReactNativeManager.getInstance();
        // Unmounting and the decrement of the manager's shared activeCount happen together, and
        // only for a root view that has a module name.
        if (rootView.getJSModuleName() != null) {
            rootView.unmountReactApplication();
            manager.activeCount--;
        }
        super.onDestroyView();
    }
}
