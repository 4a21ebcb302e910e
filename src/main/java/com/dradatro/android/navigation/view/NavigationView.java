/*
 * Inflates a layout holding a bottom navigation bar and a content container into this view and
 * exposes the container for callers to fill. A caller must run setup after construction: it gives
 * the bar the callback, builds a presenter from the interactor, initializes the bar with that
 * presenter, then attaches the bar to it.
 */
package com.dradatro.android.navigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dradatro.android.navigation.NavigationCallback;
import com.dradatro.android.navigation.NavigationContract;
import com.dradatro.android.navigation.R;
import com.dradatro.android.navigation.presenter.NavigationPresenter;

public class NavigationView
        extends FrameLayout
{
    private final FrameLayout content;
    private final BottomNavigationView navigationBar;

    public NavigationView(Context context)
    {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // Passing this with attachToRoot true adds the inflated children directly to this view, so
        // the findViewById lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.fragment_navigation, this, true);
        navigationBar = (BottomNavigationView) findViewById(R.id.navigation_bar);
        content = (FrameLayout) findViewById(R.id.navigation_content);
    }

    public FrameLayout getContent()
    {
        return content;
    }

    /**
     * Each call creates a new presenter, so calling it again rewires the bar to a fresh one.
     */
    public void setup(NavigationContract.Interactor interactor, NavigationCallback navigationCallback)
    {
        navigationBar.setCallback(navigationCallback);
        final NavigationPresenter presenter = new NavigationPresenter(interactor);
        navigationBar.initialize(presenter);
        presenter.onViewAttached(navigationBar);
    }
}
