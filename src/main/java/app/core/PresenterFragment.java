package app.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Headless fragment kept across configuration changes ("rt-mvp-presenter"): holds the screen's
 * presenters by class, so a recreated activity gets the same presenter; they are destroyed with
 * the fragment.
 */
public final class PresenterFragment extends Fragment {
    public final Map<Class<?>, BasePresenter> presenters = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        for (BasePresenter presenter : presenters.values()) {
            presenter.destroy();
        }
        presenters.clear();
        super.onDestroy();
    }
}
