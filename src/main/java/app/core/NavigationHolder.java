/*
 * Lists how-to videos in a RecyclerView and plays a tapped one in a video overlay. A presenter
 * obtained through a loader pushes the list or an error into the view. A tap either shows an
 * already downloaded video or downloads it first, with progress shown on the tapped item's bar.
 * RecipeVideoController runs download and playback and calls back here when playback starts or
 * stops, which shows or hides the overlay.
 */
package app.core;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.HowToContent;
import com.dradatro.android.runtasty.data.entity.Status;
import com.dradatro.android.runtasty.howtolist.HowToContract;
import com.dradatro.android.runtasty.lite.R;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The how-to tab: the how-to videos; a tapped video is downloaded once and played over the list.
 */
public final class NavigationHolder extends Fragment implements HowToContract.View,
        PresenterLoaderCallbacks.PresenterFactory<HowToContract.HowToPresenter>,
        HowToAdapter.OnHowToClickListener, RecipeVideoController.PlaybackCallbacks {

    /**
     * Null until the loader hands over a presenter in onPresenterReady.
     */
    private HowToContract.HowToPresenter presenter;
    private HowToBindingBase binding;
    private HowToAdapter adapter;
    private RecipeVideoController videoController;
    /**
     * Item binding and how-to of the most recent tap; the download callbacks and onPlaybackStarted
     * read these, not the item their download began with.
     */
    private ListItemHowToBinding itemBinding;
    private HowToContent playingHowTo;

    public static NavigationHolder newInstance() {
        return new NavigationHolder();
    }

    @Override
    public HowToContract.HowToPresenter createPresenter() {
        return new HowToPresenter(new HowToModel(), AndroidSchedulers.mainThread());
    }

    @Override
    public void onPresenterReady(HowToContract.HowToPresenter presenter) {
        this.presenter = presenter;
        presenter.onViewAttached(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_how_to_list, container, false);
        adapter = new HowToAdapter(getContext(), this);
        binding.howToContent.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.howToContent.setAdapter(adapter);
        VideoComponentBindingBase video = binding.videoComponent;
        // The controller starts STOPPED and gets this fragment as its playback callbacks, so
        // onPlaybackStarted and onPlaybackStopped come back here.
        videoController = new RecipeVideoController(RecipeVideoController.PlaybackState.STOPPED,
                video.viewVideoComponentVideoView, video.viewVideoComponentPlayPause, binding.stopButton, null,
                video.videoComponentRoot, video.includeProgressContainer, this, RecipeVideoController.ContentType.HOW_TO);
        PresenterLoaderCallbacks<HowToContract.HowToPresenter> callbacks = new PresenterLoaderCallbacks<>(this, this);
        LoaderManager loaderManager = callbacks.host.getLoaderManager();
        if (loaderManager != null) {
            // Loader id 6 identifies this presenter loader in the fragment's LoaderManager; the
            // callbacks are built with this fragment as both host and presenter factory.
            loaderManager.initLoader(6, null, callbacks);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Downloads are cancelled when the view goes; the presenter check covers a view destroyed
        // before any presenter arrived.
        videoController.cancelAllDownloads();
        if (presenter != null) {
            presenter.onViewDetached();
        }
    }

    @Override
    public void showHowTos(List<HowToContent> howTos) {
        // Replaces the whole list rather than appending, then redraws every row.
        adapter.content.clear();
        adapter.content.addAll(howTos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errorCode) {
        // Only Status.DOWNLOAD_ERROR gets the download message; every other code shows the
        // load-recipes message.
        Toast.makeText(getContext(), getString(errorCode == Status.DOWNLOAD_ERROR ? R.string.runtasty_error_message_download_failed
                : R.string.runtasty_error_message_load_recipes), Toast.LENGTH_LONG).show();
    }

    /**
     * A downloaded video plays at once; otherwise the download guard checks space and network
     * before the download starts.
     */
    @Override
    public void onItemClick(HowToContent howTo, ListItemHowToBinding itemBinding) {
        this.itemBinding = itemBinding;
        this.playingHowTo = howTo;
        if (RecipeVideoController.isResourceDownloaded(howTo)) {
            videoController.showVideo();
        } else {
            DownloadGuard.guardDownload(getContext(), () -> {
                // The bar is reset to 0 before the download starts so it does not show an earlier
                // value.
                itemBinding.playVideo.progressBar.setProgress(0);
                videoController.startDownload(howTo);
            });
        }
    }

    @Override
    public void onDownloadProgress(Integer downloadId, int progress) {
        itemBinding.playVideo.progressBar.setProgress(progress);
    }

    @Override
    public void onDownloadComplete(Integer downloadId, String filePath) {
        itemBinding.playVideo.startProgressAnimation();
        videoController.showVideo();
    }

    @Override
    public void onPlaybackStarted() {
        VideoComponentBindingBase video = binding.videoComponent;
        binding.gradient.setVisibility(View.VISIBLE);
        video.videoComponentRoot.setVisibility(View.VISIBLE);
        // The controller itself handles taps, preparation and completion of the video view.
        video.viewVideoComponentVideoView.setOnClickListener(videoController);
        video.viewVideoComponentVideoView.setOnPreparedListener(videoController);
        video.viewVideoComponentVideoView.setOnCompletionListener(videoController);
        // The video is looked up as a file named by the how-to's video name in the app's files
        // directory.
        File videoFile = new File(RuntastyApp.getContext().getFilesDir(), playingHowTo.getVideoName());
        video.viewVideoComponentVideoView.setVideoPath(video.viewVideoControllerSeekBar,
                video.viewVideoComponentControllerTextCurrent, video.viewVideoComponentControllerTimeTextMax, videoFile.getPath());
    }

    @Override
    public void onPlaybackStopped() {
        // Hides the gradient and video overlay that onPlaybackStarted made visible.
        binding.gradient.setVisibility(View.GONE);
        binding.videoComponent.videoComponentRoot.setVisibility(View.GONE);
    }
}
