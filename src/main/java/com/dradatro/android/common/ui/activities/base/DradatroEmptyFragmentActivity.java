/*
 * Hosts one support-library fragment whose class name travels in the launching intent. buildIntent
 * stores the class name and optional extras; on first creation onCreate calls onCreatePane to
 * instantiate that class with the intent extras, merges intentToFragmentArguments (extras plus any
 * data URI under "_uri") into its arguments, and adds it under FRAGMENT_TAG. On recreation the
 * field is refilled by a tag lookup instead. The home button closes the activity.
 */
package com.dradatro.android.common.ui.activities.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.dradatro.android.common.R;

/**
 * activity showing an empty fragment layout. the fragment to show is handed over as fragment class, inside {@link
 * #buildIntent(android.content.Context, Class)}.
 */
public class DradatroEmptyFragmentActivity
        extends DradatroBaseFragmentActivity
{
    /**
     * The same tag is used to add the fragment and to find it again after recreation, so both uses
     * must agree.
     */
    protected static final String FRAGMENT_TAG = "singleFragment";
    protected static final String EXTRA_SHOW_FRAGMENT = "showFragment";

    public static Intent buildIntent(Context context, Class<? extends Fragment> fragmentClass)
    {
        return buildIntent(context, fragmentClass, null);
    }

    public static Intent buildIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle extras)
    {
        Intent intent = new Intent(context, DradatroEmptyFragmentActivity.class);
        // Only the class name is stored; Fragment.instantiate later creates the fragment by
        // reflection, so the class needs a public no-argument constructor.
        intent.putExtra(EXTRA_SHOW_FRAGMENT, fragmentClass.getName());

        if (extras != null)
        {
            // Caller extras go into the same bundle after the class name, so a caller key named
            // "showFragment" would replace it.
            intent.putExtras(extras);
        }

        return intent;
    }

    /**
     * Returns an empty bundle for a null intent or one with neither data nor extras; onCreate then
     * skips the merge.
     */
    public static Bundle intentToFragmentArguments(Intent intent)
    {
        Bundle arguments = new Bundle();
        if (intent != null)
        {
            final Uri data = intent.getData();
            if (data != null)
            {
                arguments.putParcelable("_uri", data);
            }

            final Bundle extras = intent.getExtras();
            if (extras != null)
            {
                arguments.putAll(intent.getExtras());
            }
        }

        return arguments;
    }

    private Fragment fragment;

    protected Fragment getFragment()
    {
        return this.fragment;
    }

    protected Fragment onCreatePane()
    {
        if (getIntent() != null)
        {
            Bundle fragmentArguments = getIntent().getExtras();
            if (fragmentArguments != null && fragmentArguments.containsKey(EXTRA_SHOW_FRAGMENT))
            {
                return Fragment.instantiate(this, fragmentArguments.getString(EXTRA_SHOW_FRAGMENT), fragmentArguments);
            }
        }

        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Home finishes this activity rather than opening a parent; the item is still passed
            // to the superclass.
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initContentView(null);

        // A non-null state means the fragment manager has already restored the fragment, and
        // adding it again would put a second copy in the container.
        if (savedInstanceState == null)
        {
            this.fragment = onCreatePane();

            Bundle additionalArguments = intentToFragmentArguments(getIntent());
            if (additionalArguments.size() > 0)
            {
                // Merging keeps the arguments set at instantiation and adds the "_uri" entry; for
                // keys present in both, the value from additionalArguments wins.
                if (fragment.getArguments() != null)
                {
                    fragment.getArguments().putAll(additionalArguments);
                }
                else
                {
                    fragment.setArguments(additionalArguments);
                }
            }

            getSupportFragmentManager().beginTransaction().add(R.id.activity_base_fragment_content, fragment, FRAGMENT_TAG).commit();
        }
        else
        {
            this.fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
