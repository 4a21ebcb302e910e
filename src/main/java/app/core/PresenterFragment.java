package app.core;

import android.support.v4.app.Fragment;

import java.util.HashMap;

/**
 * Headless fragment that keeps presenters across configuration changes (it is retained), one per presenter
 * class; PresenterProvider adds it under the tag "rt-mvp-presenter".
 */
public final class PresenterFragment extends Fragment {
    public final HashMap<Class<?>, BasePresenter> presenters = new HashMap<>();

    public PresenterFragment() {
        setRetainInstance(true);
    }
}
