/*
 * Drives video playback UI around a RecipeVideoView and downloads video files for offline
 * playback. Clicks toggle between running and paused and fade the play button and controls
 * overlay. Preparation hides the overlays and starts the player, while completion or surface
 * destruction stops playback. showVideo and stopVideo switch between playback and details layouts.
 * For RECIPE_DETAILS they animate the details view's height; for HOW_TO they report through
 * PlaybackCallbacks and show or hide the toggle button. Downloads run through FileDownloader, and
 * pendingDownloads maps each download id to its target path so that progress, completion and
 * cancellation can find the file. playbackState is public and is shared with the views that read
 * it.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dradatro.android.runtasty.RuntastyApp;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.dradatro.android.runtasty.data.entity.HowToContent;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.data.entity.VideoResource;
import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.runtasty.data.entity.Status;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class RecipeVideoController implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, TextureView.SurfaceTextureListener {
    public PlaybackState playbackState;
    public RecipeVideoView videoView;
    public ViewGroup detailsView;
    ImageButton playButton;
    RelativeLayout controlsOverlay;
    PlaybackCallbacks callbacks;
    /**
     * Holds only downloads that are started and not yet completed or cancelled; entries are added
     * by startDownload and removed on completion or cancellation.
     */
    HashMap<Integer, String> pendingDownloads;
    private ImageButton toggleButton;
    private RelativeLayout loadingOverlay;
    private ContentType contentType;

    public RecipeVideoController(PlaybackState playbackState, RecipeVideoView videoView, ImageButton playButton, ImageButton toggleButton, RelativeLayout detailsView, RelativeLayout loadingOverlay, RelativeLayout controlsOverlay, PlaybackCallbacks callbacks, ContentType contentType) {
        this.playbackState = playbackState;
        this.playButton = playButton;
        this.toggleButton = toggleButton;
        this.detailsView = detailsView;
        this.loadingOverlay = loadingOverlay;
        this.videoView = videoView;
        this.controlsOverlay = controlsOverlay;
        this.callbacks = callbacks;
        // Registering here routes surface destruction to this controller, which cancels downloads
        // and stops playback.
        this.videoView.setOnSurfaceTextureListener(this);
        this.contentType = contentType;
        this.pendingDownloads = new HashMap<>();
        if (toggleButton != null) {
            // The toggle button only ever stops playback; pausing and resuming go through this
            // controller's own onClick.
            this.toggleButton.setOnClickListener(new StopClickListener(this));
        }
    }

    /**
     * Matches exact file names in the top level of the app's files directory. For example, an
     * identifier "intro.mp4" matches only a file named exactly that, not one in a subfolder.
     */
    public static boolean isResourceDownloaded(VideoResource resource) {
        String filePath = resource.getResourceIdentifier();
        File filesDir = RuntastyApp.getContext().getFilesDir();
        if (filesDir.isDirectory()) {
            String[] files = filesDir.list();
            for (int i = 0; i < files.length; i++) {
                if (files[i].equals(filePath)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void onClick(View v) {
        // In STOPPED state a click does nothing.
        if (playbackState == PlaybackState.RUNNING) {
            playButton.setVisibility(View.VISIBLE);
            // setListener(null) clears any end listener left from an earlier fade-out, which would
            // otherwise set the view to GONE after this fade-in finishes.
            playButton.animate().alpha(1).setDuration(300).setListener(null).start();
            controlsOverlay.setVisibility(View.VISIBLE);
            controlsOverlay.animate().alpha(1).setDuration(300).setListener(null).start();
            videoView.player.pause();
            playbackState = PlaybackState.PAUSED;
        } else if (playbackState == PlaybackState.PAUSED) {
            // The views become GONE only when the fade ends, so the fade is visible before they
            // leave the layout.
            playButton.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    playButton.setVisibility(View.GONE);
                }
            }).start();
            controlsOverlay.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    controlsOverlay.setVisibility(View.GONE);
                }
            }).start();
            VideoPlayerView videoPlayer = videoView.player;
            // The media player is started only when the player is already in a playback state; the
            // target state is set to 3 either way.
            if (videoPlayer.isInPlaybackState()) {
                videoPlayer.mediaPlayer.start();
                videoPlayer.currentState = 3;
            }
            videoPlayer.mTargetState = 3;
            playbackState = PlaybackState.RUNNING;
        }
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        playButton.setVisibility(View.GONE);
        controlsOverlay.setVisibility(View.GONE);
        // Only the details layout fades its details panel away, over one second, before it is
        // removed from the layout.
        if (contentType == ContentType.RECIPE_DETAILS) {
            detailsView.animate().alpha(0).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    detailsView.setVisibility(View.GONE);
                }
            }).start();
        }

        Animation fadeInAnimation = AnimationUtils.loadAnimation(RuntastyApp.getContext(), R.anim.fade_in);
        loadingOverlay.startAnimation(fadeInAnimation);
        player.start();
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        stopVideo();
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        cancelAllDownloads();
        stopVideo();
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public final void stopVideo() {
        loadingOverlay.setVisibility(View.GONE);
        if (contentType == ContentType.RECIPE_DETAILS) {
            // The alpha is reset instantly because onPrepared faded the panel to 0 and set it to
            // GONE.
            detailsView.animate().alpha(1).setDuration(0).setListener(null).start();
            detailsView.setVisibility(View.VISIBLE);
            // Shrinks the panel to two thirds of its current height over 500 ms. For example, a
            // height of 900 gives a delta of 600 - 900 = -300; because of integer division, a
            // height of 100 gives 33 * 2 = 66, a delta of -34.
            HeightAnimation anim = new HeightAnimation(detailsView, detailsView.getHeight() / 3 * 2 - detailsView.getHeight(), detailsView.getHeight());
            anim.setDuration(500);
            detailsView.startAnimation(anim);
        } else {
            callbacks.onPlaybackStopped();
            if (toggleButton != null) {
                toggleButton.setVisibility(View.GONE);
            }
        }
        videoView.stopPlayback();
        // The state becomes STOPPED even when the player was already released, because
        // stopPlayback does nothing in that case.
        playbackState = PlaybackState.STOPPED;
    }

    public final void showVideo() {
        // The state is set before any animation runs, so clicks during the grow animation are
        // handled as running.
        playbackState = PlaybackState.RUNNING;
        if (contentType == ContentType.RECIPE_DETAILS) {
            // Grows the panel until its height equals its width. For example, width 1080 and
            // height 720 give a delta of +360 over 500 ms.
            HeightAnimation anim = new HeightAnimation(detailsView, detailsView.getWidth() - detailsView.getHeight(), detailsView.getHeight());
            anim.setDuration(500);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationStart(Animation animation) {
                }

                @Override
                public final void onAnimationEnd(Animation animation) {
                    // For details content, listeners hear that playback started only after the
                    // panel has finished growing.
                    callbacks.onPlaybackStarted();
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }
            });
            detailsView.startAnimation(anim);
        } else {
            if (toggleButton != null) {
                toggleButton.setVisibility(View.VISIBLE);
            }
            callbacks.onPlaybackStarted();
        }
    }

    /**
     * Expects the id to be in pendingDownloads, because the path comes from there. Callers remove
     * the map entry themselves after this returns.
     */
    private void removeDownload(Integer downloadId) {
        String downloadPath = pendingDownloads.get(downloadId);
        FileDownloader.getImpl().pause(downloadId);
        FileDownloader.getImpl().clear(downloadId, downloadPath);
        new File(downloadPath).delete();
        // Deletes both the target file and the downloader's temporary file, so a cancelled
        // download leaves no partial data.
        new File(FileDownloadUtils.getTempPath(downloadPath)).delete();
        FileDownloader.getImpl().unBindServiceIfIdle();
    }

    public final Integer startDownload(Object o) {
        String videoId = "";
        String videoUrl = "";
        if (o instanceof Recipe) {
            Recipe recipe = (Recipe) o;
            videoId = recipe.getVideoName();
            videoUrl = recipe.getVideoUrl();
        } else if (o instanceof HowToContent) {
            HowToContent howToContent = (HowToContent) o;
            videoId = howToContent.getVideoName();
            videoUrl = howToContent.getVideoUrl();
        }
        // The file is named after the video name directly in the files directory, the same place
        // isResourceDownloaded scans.
        String filePath = RuntastyApp.getContext().getFilesDir() + File.separator + videoId;
        Integer downloadId = FileDownloader.getImpl().create(videoUrl).setPath(filePath).setListener(new DownloadProgressListener()).start();
        // The id is recorded only after start returns, and the listener looks up this map to
        // decide whether to report completion.
        pendingDownloads.put(downloadId, filePath);
        return downloadId;
    }

    public final void cancelAllDownloads() {
        Iterator<Map.Entry<Integer, String>> iterator = pendingDownloads.entrySet().iterator();
        while (iterator.hasNext()) {
            // Removing through the iterator lets entries be dropped while looping without a
            // ConcurrentModificationException.
            removeDownload(iterator.next().getKey());
            iterator.remove();
        }
    }

    public final void cancelDownload(Integer downloadId) {
        // A null id means the single pending download, but only when exactly one exists. With zero
        // or several pending downloads, a null id matches nothing and the call does nothing.
        if (downloadId == null && pendingDownloads.size() == 1) {
            downloadId = pendingDownloads.keySet().iterator().next();
        }

        if (pendingDownloads.containsKey(downloadId)) {
            removeDownload(downloadId);
            pendingDownloads.remove(downloadId);
        }
    }

    public enum PlaybackState {
        RUNNING,
        PAUSED,
        STOPPED
    }

    public enum ContentType {
        RECIPE_DETAILS,
        HOW_TO
    }

    public interface PlaybackCallbacks {
        /**
         * progress is a whole percentage from 0 to 100.
         */
        void onDownloadProgress(Integer downloadId, int progress);

        void onDownloadComplete(Integer downloadId, String filePath);

        void onPlaybackStarted();

        void onPlaybackStopped();

        void showError(int errorId);
    }

    final class DownloadProgressListener extends FileDownloadSampleListener {

        private DownloadProgressListener() {
        }

        @Override
        protected final void progress(BaseDownloadTask request, int bytesTransferred, int totalBytes) {
            // The multiplication is done in long so that large files do not overflow int. For
            // example, 30,000,000 bytes times 100 is 3,000,000,000, which is above int's maximum
            // of 2,147,483,647; against a total of 60,000,000 it gives 50.
            int progress = (int) (bytesTransferred * 100L / totalBytes);
            callbacks.onDownloadProgress(request.getId(), progress);
        }

        @Override
        protected final void completed(BaseDownloadTask request) {
            // Completions for ids no longer pending, such as cancelled ones, are ignored, and the
            // entry is removed before the callback runs.
            if (pendingDownloads.containsKey(request.getId())) {
                String filePath = pendingDownloads.get(request.getId());
                pendingDownloads.remove(request.getId());
                callbacks.onDownloadComplete(request.getId(), filePath);
            }
        }

        @Override
        protected final void error(BaseDownloadTask request, Throwable t) {
            // The failed id stays in pendingDownloads, so cancelAllDownloads or cancelDownload
            // still deletes its files later.
            Logger.logException(t);
            callbacks.showError(Status.DOWNLOAD_ERROR);
        }
    }
}
