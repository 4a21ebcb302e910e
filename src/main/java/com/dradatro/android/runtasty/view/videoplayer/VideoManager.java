/*
 * Coordinates a video shown over a recipe or how-to image. It downloads the file into the app's
 * files directory with FileDownloader and reports progress through Callback. When the download
 * completes, it passes the saved path to Callback.initVideo. It also reacts to player and surface
 * events. Clicks toggle between pause and play, fading the controls in or out. The image container
 * is animated between a collapsed and an expanded height. savePath and currentTaskId are shared by
 * startDownload, the download listener and cancelDownload.
 */
package com.dradatro.android.runtasty.view.videoplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.HowToContent;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.data.entity.VideoResource;

import java.io.File;

import timber.log.Timber;

public class VideoManager implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, TextureView.SurfaceTextureListener {

    /**
     * Implemented by the hosting screen, which turns download and animation events into UI work.
     */
    public interface Callback {

        void setDownloadProgress(int updateProgress);

        void showError(int error);

        void initVideo(String savePath);

        void playVideo();
    }

    public enum VideoState {
        RUNNING,
        PAUSED
    }

    private ImageButton playPauseBtn;
    private RelativeLayout imageContainer;
    private RelativeLayout videoContainer;
    private RelativeLayout videoProgressContainer;
    private FastVideoView videoView;
    /**
     * Changed only by onClick; onPrepared and onCompletion leave it as it was.
     */
    private VideoState actualVideoState;
    private String savePath;
    private Callback callback;
    /**
     * Null when no download is active. startDownload sets it, and completion or cancelDownload
     * clears it.
     */
    private Integer currentTaskId;


    public VideoManager(VideoState actualSt, FastVideoView videoview, ImageButton btnPlayPause, RelativeLayout imageContainer, RelativeLayout videoContainer, RelativeLayout videoProgressContainer, Callback callback) {
        actualVideoState = actualSt;
        playPauseBtn = btnPlayPause;
        this.imageContainer = imageContainer;
        this.videoContainer = videoContainer;
        videoView = videoview;
        this.videoProgressContainer = videoProgressContainer;
        this.callback = callback;
        // Registers this object so that destroying the surface cancels the download and collapses
        // the player.
        this.videoView.setOnSurfaceTextureListener(this);

    }

    public VideoState getActualVideoState() {
        return actualVideoState;
    }

    @Override
    public void onClick(View view) {
        // RUNNING shows the controls and pauses; any other state hides them and starts playback.
        if (getActualVideoState() == VideoState.RUNNING) {
            playPauseBtn.setVisibility(View.VISIBLE);
            playPauseBtn.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setListener(null)
                    .start();
            videoProgressContainer.setVisibility(View.VISIBLE);
            videoProgressContainer.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setListener(null)
                    .start();
            videoView.pause();
            actualVideoState = VideoState.PAUSED;
        } else {
            playPauseBtn.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The button becomes GONE only after it is fully transparent.
                            playPauseBtn.setVisibility(View.GONE);
                        }
                    })
                    .start();
            videoProgressContainer.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            videoProgressContainer.setVisibility(View.GONE);
                        }
                    })
                    .start();
            videoView.start();
            actualVideoState = VideoState.RUNNING;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Playback starts as soon as the player is ready. The image fades out over 1000 ms and is
        // then removed, while the video container fades in over 500 ms.
        mediaPlayer.start();
        imageContainer.animate()
                .alpha(0f)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageContainer.setVisibility(View.GONE);
                    }
                })
                .start();
        videoContainer.animate()
                .alpha(1f)
                .setDuration(500)
                .setListener(null)
                .start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // When the video ends, the player collapses back to the still image.
        minimizeVideo();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {

    }

    /**
     * Runs when the surface is torn down, for example when the view leaves the screen. It abandons
     * any running download and stops playback.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        cancelDownload();
        minimizeVideo();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    private class VideoDownloadListener extends FileDownloadListener {
        @Override
        protected void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
            // Multiplying by a long avoids int overflow for files over about 21 MB. For example,
            // 30,000,000 × 100 exceeds the int range. Example result: 25,000,000 of 100,000,000
            // bytes gives 25.
            int progress = (int) ((soFarBytes * 100L) / totalBytes);
            callback.setDownloadProgress(progress);
        }

        @Override
        protected void completed(BaseDownloadTask baseDownloadTask) {
            // Cleared before the callback so that a later cancelDownload does not delete the
            // finished file at savePath.
            currentTaskId = null;
            callback.initVideo(savePath);
        }

        @Override
        protected void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void error(BaseDownloadTask baseDownloadTask, Throwable e) {
            Timber.e(e);
            callback.showError(800);
        }

        @Override
        protected void warn(BaseDownloadTask baseDownloadTask) {
        }
    }

    /**
     * The image's alpha is reset instantly (duration 0) before it is shown again, because
     * onPrepared left it at 0. heightDiff is two thirds of the current height minus that height,
     * so it is never positive. A 900 px container gives 600 − 900 = −300. Integer division
     * truncates first, so 1000 px gives 333·2 − 1000 = −334.
     */
    public void minimizeVideo() {
        videoContainer.setVisibility(View.GONE);
        imageContainer.animate()
                .alpha(1f)
                .setDuration(0)
                .setListener(null)
                .start();
        imageContainer.setVisibility(View.VISIBLE);

        int heightDiff = ((imageContainer.getHeight() / 3) * 2) - imageContainer.getHeight();
        ResizeAnimation resizeAnimation = new ResizeAnimation(
                imageContainer,
                heightDiff,
                imageContainer.getHeight());
        resizeAnimation.setDuration(500);
        imageContainer.startAnimation(resizeAnimation);
        videoView.stopPlayback();
    }

    /**
     * The difference is width minus height: 1080×720 gives 360. Callback.playVideo runs only after
     * the resize animation ends.
     */
    public void maximizeVideo() {
        ResizeAnimation resizeAnimation = new ResizeAnimation(
                imageContainer,
                (imageContainer.getWidth() - imageContainer.getHeight()),
                imageContainer.getHeight());
        resizeAnimation.setDuration(500);
        resizeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                callback.playVideo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageContainer.startAnimation(resizeAnimation);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Only Recipe and HowToContent provide a name and URL. The target path is the app's files
     * directory plus the video name. Calling this again overwrites savePath and currentTaskId, so
     * only the latest task can be cancelled through this manager.
     */
    public void startDownload(Object content) {
        String filename = "";
        String path = "";
        if (content instanceof Recipe){
            filename = ((Recipe) content).getVideoName();
            path = ((Recipe) content).getVideoUrl();
        } else if (content instanceof HowToContent){
            filename = ((HowToContent) content).getVideoName();
            path =  ((HowToContent) content).getVideoUrl();
        }
        savePath = RuntastyApp.getContext().getFilesDir() + File.separator + filename;
        currentTaskId = FileDownloader.getImpl().create(path)
                .setPath(savePath)
                .setListener(new VideoDownloadListener())
                .start();
    }

    /**
     * Does nothing when no download is active. Otherwise it pauses the task, clears its stored
     * progress so a retry starts from zero, deletes the partial file and its temp file, releases
     * the download service if idle and clears the task id.
     */
    public void cancelDownload() {
        if (currentTaskId != null) {
            FileDownloader.getImpl().pause(currentTaskId);
            // Remove all data of task now. When re-downloading, it will start from beginning
            FileDownloader.getImpl().clear(currentTaskId, savePath);
            // Delete video file and its temp file
            new File(savePath).delete();
            new File(FileDownloadUtils.getTempPath(savePath)).delete();
            // Unbind FileDownloadService if it is idle
            FileDownloader.getImpl().unBindServiceIfIdle();
            currentTaskId = null;
        }
    }

    /**
     * Deletes every top-level file whose name contains ".mp4" anywhere, such as "a.mp4" or
     * "a.mp4.part". It returns true whatever the individual deletes return.
     */
    public static boolean deleteAllVideos() {
        File appDir = RuntastyApp.getContext().getFilesDir();
        if (appDir.isDirectory()) {
            String[] files = appDir.list();
            for (int i = 0; i < files.length; i++) {
                if (files[i].contains(".mp4")) {
                    new File(appDir, files[i]).delete();
                }
            }
        }
        return true;
    }

    /**
     * Looks for a file in the top level of the files directory whose name exactly equals the
     * resource identifier, stopping at the first match.
     */
    public static boolean videoExists(VideoResource content) {
        String filename = content.getResourceIdentifier();
        File appDir = RuntastyApp.getContext().getFilesDir();
        if (appDir.isDirectory()) {
            String[] files = appDir.list();
            for (int i = 0; i < files.length; i++) {
                if (files[i].equals(filename)) {
                    return true;
                }
            }
        }
        return false;
    }
}
