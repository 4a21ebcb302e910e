/*
 * Shows one recipe in a single-row list. createPresenter() reads the recipe id from the arguments,
 * the presenter arrives through loader 3, and showDetails() diffs the new recipe into the adapter.
 * A play click either shows a video that is already downloaded or starts a guarded download, using
 * one RecipeVideoController per view. The controller reports progress, completion and playback
 * back through this fragment's callbacks, which update the row binding remembered in itemBinding.
 * Destroying the view cancels downloads and detaches the presenter.
 */
package app.core;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.data.entity.Status;
import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.runtasty.recipedetail.RecipeDetailContract;

import java.io.File;
import java.util.Collections;
import java.util.UUID;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The recipe detail screen, opened with the recipe's id under "RecipeId". Its one row shows the
 * recipe; the play button downloads the recipe video once and plays it in place of the image.
 */
public final class RecipeDetailFragment extends Fragment implements RecipeDetailContract.View,
        PresenterLoaderCallbacks.PresenterFactory<RecipeDetailContract.RecipeDetailPresenter>,
        RecipeDetailAdapter.RecipeItemListener, RecipeVideoController.PlaybackCallbacks {

    private RecipeDetailContract.RecipeDetailPresenter presenter;
    private ListBindingBase binding;
    private RecipeDetailAdapter adapter;
    private RecipeDetailBinding itemBinding;
    private RecipeVideoController videoController;

    @Override
    public RecipeDetailContract.RecipeDetailPresenter createPresenter() {
        // The arguments must hold "RecipeId" as a UUID string; a missing or malformed value makes
        // UUID.fromString throw.
        UUID recipeId = UUID.fromString(getArguments().getString("RecipeId"));
        // Results are observed on the Android main thread, so the view callbacks can touch views
        // directly.
        return new RecipeDetailPresenter(new RecipeDetailRepository(), AndroidSchedulers.mainThread(), recipeId);
    }

    @Override
    public void onPresenterReady(RecipeDetailContract.RecipeDetailPresenter presenter) {
        this.presenter = presenter;
        presenter.onViewAttached(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recipe_detail, container, false);
        adapter = new RecipeDetailAdapter(getContext(), this);
        binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.list.setAdapter(adapter);
        PresenterLoaderCallbacks<RecipeDetailContract.RecipeDetailPresenter> callbacks = new PresenterLoaderCallbacks<>(this, this);
        LoaderManager loaderManager = callbacks.host.getLoaderManager();
        if (loaderManager != null) {
            loaderManager.initLoader(3, null, callbacks);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoController != null) {
            // Cancels downloads and drops the controller, so the next play click builds a new
            // controller on the new view's bindings.
            videoController.cancelAllDownloads();
            videoController = null;
        }
        if (presenter != null) {
            presenter.onViewDetached();
        }
    }

    @Override
    public void showDetails(Recipe recipe) {
        // The adapter always holds its one row, so the old list is that row even before a recipe.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RecipeDiffCallback(
                Collections.singletonList(adapter.recipe), Collections.singletonList(recipe)));
        // Hands the computed diff and the new recipe to DiffDispatchAction, which applies them to
        // the adapter.
        new DiffDispatchAction(adapter, recipe).call(diffResult);
    }

    @Override
    public void showError(int errorCode) {
        // Codes outside the four handled ones still show a toast, with empty text.
        String errorMessage = "";
        if (errorCode == Status.ERROR) {
            errorMessage = getString(R.string.runtasty_error_message_load_recipes);
        } else if (errorCode == Status.ADD_FAVOURITE_ERROR) {
            errorMessage = getString(R.string.runtasty_error_message_add_favourites);
        } else if (errorCode == Status.REMOVE_FAVOURITE_ERROR) {
            errorMessage = getString(R.string.runtasty_error_message_remove_favourites);
        } else if (errorCode == Status.DOWNLOAD_ERROR) {
            errorMessage = getString(R.string.runtasty_error_message_download_failed);
        }
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFavouriteClicked(Recipe recipe) {
        presenter.toggleFavourite(recipe);
    }

    /**
     * The play button: a downloaded video plays at once; otherwise the download guard checks space
     * and network before the download starts.
     */
    @Override
    public void onVideoPlayClicked(Recipe recipe, RecipeDetailBinding binding) {
        // Kept so later download and playback callbacks update this row's views.
        itemBinding = binding;
        // Created once per view in the STOPPED state; later clicks reuse it even if a different
        // binding is passed.
        if (videoController == null) {
            VideoComponentBindingBase video = binding.videoComponent;
            videoController = new RecipeVideoController(RecipeVideoController.PlaybackState.STOPPED,
                    video.viewVideoComponentVideoView, video.viewVideoComponentPlayPause, null, binding.imageContainer,
                    video.videoComponentRoot, video.includeProgressContainer, this, RecipeVideoController.ContentType.RECIPE_DETAILS);
        }
        if (RecipeVideoController.isResourceDownloaded(recipe)) {
            videoController.showVideo();
        } else {
            DownloadGuard.guardDownload(getContext(), () -> {
                // Runs only if the guard lets the download go; the progress bar is reset to 0
                // before the download starts.
                binding.startVideo.progressBar.setProgress(0);
                videoController.startDownload(recipe);
            });
        }
    }

    @Override
    public void onDownloadProgress(Integer downloadId, int progress) {
        // The download id is not used; progress goes to the remembered row.
        itemBinding.startVideo.progressBar.setProgress(progress);
    }

    @Override
    public void onDownloadComplete(Integer downloadId, String filePath) {
        itemBinding.startVideo.startProgressAnimation();
        // A finished download is shown through the same call as a video that was already
        // downloaded.
        videoController.showVideo();
    }

    @Override
    public void onPlaybackStarted() {
        VideoComponentBindingBase video = itemBinding.videoComponent;
        video.videoComponentRoot.setVisibility(View.VISIBLE);
        // The controller handles taps on the video view, its preparation and its completion.
        video.viewVideoComponentVideoView.setOnClickListener(videoController);
        video.viewVideoComponentVideoView.setOnPreparedListener(videoController);
        video.viewVideoComponentVideoView.setOnCompletionListener(videoController);
        // Expects the video in the app's files directory under the video name of the adapter's
        // current recipe.
        File videoFile = new File(RuntastyApp.getContext().getFilesDir(), adapter.recipe.getVideoName());
        video.viewVideoComponentVideoView.setVideoPath(video.viewVideoControllerSeekBar,
                video.viewVideoComponentControllerTextCurrent, video.viewVideoComponentControllerTimeTextMax, videoFile.getPath());
    }

    @Override
    public void onPlaybackStopped() {
        // Only hides the video container; the controller is kept for the next play.
        itemBinding.videoComponent.videoComponentRoot.setVisibility(View.GONE);
    }
}
