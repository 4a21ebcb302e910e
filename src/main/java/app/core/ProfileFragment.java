/*
 * Inflates the profile layout, wires the fixed labels to their click listeners and starts a
 * presenter through PresenterLoaderCallbacks on loader 7. createPresenter() supplies that
 * presenter. onPresenterReady() attaches this view and asks for cross-selling content, and
 * showCrossSellingContent() hands the result to the adapter. When the view is destroyed, the
 * presenter is detached rather than dropped.
 */
package app.core;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.runtasty.navigation.NavigationActivity;
import com.dradatro.android.runtasty.profile.ProfileInfoContract;
import com.dradatro.android.runtasty.profile.about.AboutFragment;

import java.util.List;

/**
 * The profile tab: cross-selling cards, then the links, video cleanup and about items.
 */
public final class ProfileFragment extends Fragment implements ProfileInfoContract.View,
        PresenterLoaderCallbacks.PresenterFactory<ProfileInfoContract.ProfileInfoPresenter> {

    /**
     * Built once per fragment instance, not once per view.
     */
    final DialogInterface.OnClickListener deleteVideosDialogListener = new DeleteVideosDialogListener(this);
    private ProfileInfoContract.ProfileInfoPresenter presenter;
    private ContentBindingBase binding;
    private CrossSellingAdapter adapter;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public ProfileInfoContract.ProfileInfoPresenter createPresenter() {
        return new ProfileCrossSellingPresenter(new CrossSellingContentProvider());
    }

    @Override
    public void onPresenterReady(ProfileInfoContract.ProfileInfoPresenter presenter) {
        this.presenter = presenter;
        presenter.onViewAttached(this);
        // A load is requested each time a presenter is delivered, so every attach triggers one.
        presenter.loadCrossSelling();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_info, container, false);
        // Card taps reuse the recipe list's openCrossSelling with this fragment as host, so the
        // store page or web view opens over the profile.
        adapter = new CrossSellingAdapter(getContext(), content -> RecipeListFragment.openCrossSelling(this, content));
        binding.itemList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.itemList.setAdapter(adapter);
        binding.labelOne.setOnClickListener(new DeleteVideosClickListener(this));
        binding.labelTwo.setOnClickListener(new FollowGoogleClickListener(this));
        binding.labelThree.setOnClickListener(new FollowTwitterClickListener(this));
        binding.labelFour.setOnClickListener(new LikeDradatroLinkClickListener(this));
        binding.valueTwo.setOnClickListener(new SupportFeedbackClickListener(this));
        binding.valueOne.setOnClickListener(new LogoutClickListener(this));
        binding.valueFour.setOnClickListener(new TermsOfServiceClickListener(this));
        binding.valueThree.setOnClickListener(new PrivacyPolicyClickListener(this));
        // Hides this fragment rather than replacing it, so its view survives and back pops
        // straight to it.
        binding.headerText.setOnClickListener(v -> {
            ((NavigationActivity) getActivity()).updateToolbarTitle(getString(R.string.runtasty_profile_about), false);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .hide(this).add(R.id.content, new AboutFragment()).addToBackStack(null).commit();
        });
        PresenterLoaderCallbacks<ProfileInfoContract.ProfileInfoPresenter> callbacks = new PresenterLoaderCallbacks<>(this, this);
        LoaderManager loaderManager = callbacks.host.getLoaderManager();
        // Without a loader manager no presenter is created, so no cross-selling content arrives.
        if (loaderManager != null) {
            loaderManager.initLoader(7, null, callbacks);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Only the view is detached here; the presenter itself is not destroyed.
            presenter.onViewDetached();
        }
    }

    @Override
    public void showCrossSellingContent(List<CrossSellingContent> items) {
        // Uses the adapter created in onCreateView, so this must only be called while a view
        // exists.
        adapter.setContent(items);
    }
}
