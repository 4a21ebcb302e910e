/*
 * Plays video on a TextureView by driving a MediaPlayer through a small state machine.
 * currentState is the player's state and mTargetState is what callers asked for, using -1 error, 0
 * idle, 1 after prepareAsync, 2 prepared, 3 started, 4 paused and 5 completed. A player is opened
 * only once both a source (a URI or an asset file) and a surface exist, so openVideo is called
 * both from the source setters and from onSurfaceTextureAvailable. When the player is prepared,
 * the view reads the pause and seek capabilities, applies any pending seek, starts playback if
 * play was requested and the aspect ratios match, and begins a handler loop that feeds the seek
 * bar. Destroying the surface releases the player.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public final class VideoPlayerView extends TextureView {
    /**
     * Fallback width-to-height ratio for onMeasure when a video dimension is 0. It is set only in
     * the static block, so it is 1.0.
     */
    private static float aspectRatio;
    private AssetFileDescriptor assetFileDescriptor;
    /**
     * These three flags are filled in onPrepared from the player's metadata and default to true
     * when no metadata can be read.
     */
    private boolean canPause;
    private boolean canSeekBackward;
    private boolean canSeekForward;
    int currentState;
    TextView currentTimeText;
    TextView durationLabel;
    private Map<String, String> headers;
    /**
     * Handles message 1, whose arg1 carries keep-screen-on, on the looper of the thread that
     * created the view. The surface holder's setKeepScreenOn posts here instead of changing the
     * view directly.
     */
    final Handler mHandler;
    private RecipeVideoView mediaController;
    public MediaPlayer mediaPlayer;
    /**
     * Play and pause set this even before the player is ready, so onPrepared or a surface resize
     * can start playback later.
     */
    int mTargetState;
    private Surface mSurface;
    private Uri mUri;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnPreparedListener preparedListener;

    static {
        aspectRatio = 1.0f;
    }

    /**
     * Returns the duration in milliseconds read from metadata key METADATA_KEY_DURATION, or -1
     * when the source cannot be read or the value does not parse.
     */
    static int extractDuration(String video) {
        int durationMs = -1;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(video);
                // A null metadata value makes parseInt throw, and the outer catch then leaves the
                // result at -1.
                durationMs = Math.round(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            } finally {
                // The retriever is released even when setDataSource or parsing throws. A failure
                // in the constructor or in release itself is also caught by the outer handler.
                retriever.release();
            }
        } catch (Exception e)
        { e.printStackTrace();}
        return durationMs;
    }
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    private MediaPlayer.OnCompletionListener internalCompletionListener;
    private MediaPlayer.OnInfoListener internalInfoListener;
    private MediaPlayer.OnErrorListener internalErrorListener;
    MediaPlayer.OnPreparedListener internalPreparedListener;
    private MediaPlayer.OnBufferingUpdateListener internalBufferingListener;
    private TextureView.SurfaceTextureListener internalSurfaceListener;
    private TextureView.SurfaceTextureListener surfaceTextureListener;
    private int surfaceWidth;
    private int surfaceHeight;
    private int bufferPercentage;
    ChapterSeekBar progressBar;
    private Rect surfaceRect;
    private final SurfaceHolder surfaceHolder;
    /**
     * Pending seek in milliseconds. It is set when the seek bar is released before the player is
     * ready, and onPrepared applies it and clears it.
     */
    int seekPosition;
    SeekBar.OnSeekBarChangeListener seekBarListener;
    int seekWhenPrepared;
    Runnable progressUpdater;

    private ScaleType scaleType;

    /**
     * These start at 1 by 1 from the constructor and are later replaced from the player's size
     * callback, which may report 0.
     */
    int videoWidth;
    int videoHeight;

    /** Told once the video is prepared (the login screen's background video starts then). */
    public interface Listener {
        void setupVideoBackground();
    }

    /** Inflated from a layout (activity_login's background video), with no media controller. */
    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public VideoPlayerView(Context context, RecipeVideoView mediaController) {
        this(context, null, mediaController);
    }

    private VideoPlayerView(Context context, AttributeSet attrs, RecipeVideoView mediaController) {
        super(context, attrs);
        this.mHandler = new Handler() {
            @Override // android.os.Handler
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        VideoPlayerView.this.setKeepScreenOn(msg.arg1 != 0);
                        return;
                    default:
                        return;
                }
            }
        };
        // Dragging pauses playback. When the bar is released, the view seeks at once if the player
        // is ready, otherwise it stores the position for onPrepared. It does not resume playback
        // after the drag.
        this.seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public final void onStartTrackingTouch(SeekBar seekBar) {
                VideoPlayerView.this.pause();
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
                // The label is updated for every progress change, including those that
                // progressUpdater pushes during playback, not only for user drags.
                VideoPlayerView.this.currentTimeText.setText(DurationFormatter.formatDuration(progress));
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public final void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (VideoPlayerView.this.isInPlaybackState()) {
                    // The seek has already happened, so any pending seek is cleared.
                    VideoPlayerView.this.mediaPlayer.seekTo(progress);
                    VideoPlayerView.this.seekPosition = 0;
                    return;
                }
                // Before preparation, the dragged position waits in seekPosition for onPrepared to
                // apply.
                VideoPlayerView.this.seekWhenPrepared = 0;
                VideoPlayerView.this.seekPosition = progress;
            }
        };
        // Reschedules itself every 100 ms in every state and pushes the position only while
        // playing. Completion and release remove it.
        this.progressUpdater = new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                // isPlaying is asked only once the player is in a playback state, and the loop is
                // posted again even when nothing is pushed.
                if (VideoPlayerView.this.isInPlaybackState() && VideoPlayerView.this.mediaPlayer.isPlaying()) {
                    int currentPosition = VideoPlayerView.this.mediaPlayer.getCurrentPosition();
                    VideoPlayerView.this.progressBar.setProgress(currentPosition);
                }
                VideoPlayerView.this.mHandler.postDelayed(this, 100L);
            }
        };
        this.currentState = 0;
        this.mTargetState = 0;
        this.mSurface = null;
        this.mediaPlayer = null;
        // Reads the size from the player rather than from the callback arguments, and requests a
        // layout only when both dimensions are non-zero.
        this.videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
            @Override // android.media.MediaPlayer.OnVideoSizeChangedListener
            public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                VideoPlayerView.this.videoWidth = mp.getVideoWidth();
                VideoPlayerView.this.videoHeight = mp.getVideoHeight();
                if (VideoPlayerView.this.videoWidth != 0 && VideoPlayerView.this.videoHeight != 0) {
                    VideoPlayerView.this.requestLayout();
                }
            }
        };
        this.internalPreparedListener = new MediaPlayer.OnPreparedListener() {
            @Override // android.media.MediaPlayer.OnPreparedListener
            public final void onPrepared(MediaPlayer mp) {
                // State 2 makes isInPlaybackState true from here on.
                VideoPlayerView.this.currentState = 2;

                // getMetadata is not public API, so it is looked up by reflection
                Method getMetadata = null;
                // Takes the first declared method with this name, whatever its parameter list.
                Method[] declaredMethods = MediaPlayer.class.getDeclaredMethods();
                for (Method m : declaredMethods) {
                    if (TextUtils.equals(m.getName(), "getMetadata")) {
                        getMetadata = m;
                        break;
                    }
                }

                if (getMetadata == null) {
                    BooleanReflector.data = null;
                } else {
                    getMetadata.setAccessible(true);
                    try {
                        // The result goes into the static BooleanReflector.data, which is read by
                        // the callHas and getBoolean calls below and shared by every instance.
                        BooleanReflector.data = getMetadata.invoke(mp, Boolean.valueOf(false), Boolean.valueOf(false));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        BooleanReflector.data = null;
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        BooleanReflector.data = null;
                    }
                }

                if (BooleanReflector.data != null) {
                    // A capability counts as true when the metadata lacks its key or holds true,
                    // so only an explicit false disables it. Without any metadata, all three are
                    // true.
                    VideoPlayerView.this.canPause = !BooleanReflector.callHas(1) || BooleanReflector.getBoolean(1);
                    VideoPlayerView.this.canSeekBackward = !BooleanReflector.callHas(2) || BooleanReflector.getBoolean(2);
                    VideoPlayerView.this.canSeekForward = !BooleanReflector.callHas(3) || BooleanReflector.getBoolean(3);
                } else {
                    VideoPlayerView.this.canPause = VideoPlayerView.this.canSeekBackward = VideoPlayerView.this.canSeekForward = true;

                }

                // The caller's listener runs before this view applies the pending seek or starts
                // playback.
                if (VideoPlayerView.this.preparedListener != null) {
                    VideoPlayerView.this.preparedListener.onPrepared(VideoPlayerView.this.mediaPlayer);
                }

                int seekToPosition = VideoPlayerView.this.seekPosition;
                if (seekToPosition != 0) {
                    mp.seekTo(seekToPosition);
                    VideoPlayerView.this.seekPosition = 0;
                }
                // With a non-zero video size, autostart also needs the surface and video ratios to
                // match. Otherwise it waits for onSurfaceTextureSizeChanged. For example, a
                // 1080x1920 surface and a 720x1280 video both round to 0.6 and start, while a
                // 1920x1080 video (1.8) waits. With a zero size, playback starts whenever play was
                // requested.
                if (VideoPlayerView.this.videoWidth != 0 && VideoPlayerView.this.videoHeight != 0) {
                    // The holder's setFixedSize only requests a layout when the view's size
                    // differs from the video's.
                    VideoPlayerView.this.surfaceHolder.setFixedSize(VideoPlayerView.this.videoWidth, VideoPlayerView.this.videoHeight);
                    if (VideoPlayerView.this.checkAspectRatio() && VideoPlayerView.this.mTargetState == 3) {
                        if (VideoPlayerView.this.isInPlaybackState()) {
                            VideoPlayerView.this.mediaPlayer.start();
                            VideoPlayerView.this.currentState = 3;
                        }
                        VideoPlayerView.this.mTargetState = 3;
                    }
                } else if (VideoPlayerView.this.mTargetState == 3) {
                    if (VideoPlayerView.this.isInPlaybackState()) {
                        VideoPlayerView.this.mediaPlayer.start();
                        VideoPlayerView.this.currentState = 3;
                    }
                    VideoPlayerView.this.mTargetState = 3;
                }

                // Starts the progress loop even when playback did not start. The loop runs until
                // completion or release removes it.
                VideoPlayerView.this.mHandler.postDelayed(VideoPlayerView.this.progressUpdater, 100L);
            }
        };
        this.surfaceRect = new Rect();
        // Adapter that lets MediaPlayer.setDisplay use the texture's Surface. Only getSurface,
        // isCreating, setFixedSize, setKeepScreenOn and getSurfaceFrame do work. The other methods
        // are no-ops, and lockCanvas returns null.
        this.surfaceHolder = new SurfaceHolder() {
            @Override // android.view.SurfaceHolder
            public final boolean isCreating() {
                // Reports true whenever a Surface exists, not just while one is being created.
                return VideoPlayerView.this.mSurface != null;
            }

            @Override // android.view.SurfaceHolder
            public final void addCallback(SurfaceHolder.Callback callback) {
            }

            @Override // android.view.SurfaceHolder
            public final void removeCallback(SurfaceHolder.Callback callback) {
            }

            @Override // android.view.SurfaceHolder
            public final void setType(int type) {
            }

            @Override // android.view.SurfaceHolder
            public final void setFixedSize(int width, int height) {
                if (VideoPlayerView.this.getWidth() != width || VideoPlayerView.this.getHeight() != height) {
                    VideoPlayerView.this.requestLayout();
                }
            }

            @Override // android.view.SurfaceHolder
            public final void setSizeFromLayout() {
            }

            @Override // android.view.SurfaceHolder
            public final void setFormat(int format) {
            }

            @Override // android.view.SurfaceHolder
            public final void setKeepScreenOn(boolean screenOn) {
                // The change is posted rather than applied directly, so setKeepScreenOn runs on
                // the handler's thread.
                Message msg = VideoPlayerView.this.mHandler.obtainMessage(1);
                msg.arg1 = screenOn ? 1 : 0;
                VideoPlayerView.this.mHandler.sendMessage(msg);
            }

            @Override // android.view.SurfaceHolder
            public final Canvas lockCanvas() {
                return null;
            }

            @Override // android.view.SurfaceHolder
            public final Canvas lockCanvas(Rect dirty) {
                return null;
            }

            @Override // android.view.SurfaceHolder
            public final void unlockCanvasAndPost(Canvas canvas) {
            }

            @Override // android.view.SurfaceHolder
            public final Rect getSurfaceFrame() {
                // Reports the video size, not the view size. The same Rect is returned and
                // overwritten on each call.
                VideoPlayerView.this.surfaceRect.set(0, 0, VideoPlayerView.this.videoWidth, VideoPlayerView.this.videoHeight);
                return VideoPlayerView.this.surfaceRect;
            }

            @Override // android.view.SurfaceHolder
            public final Surface getSurface() {
                return VideoPlayerView.this.mSurface;
            }
        };
        this.internalCompletionListener = new MediaPlayer.OnCompletionListener() {
            @Override // android.media.MediaPlayer.OnCompletionListener
            public final void onCompletion(MediaPlayer mp) {
                // Both the current and the target state become 5, so a later surface resize cannot
                // restart playback.
                VideoPlayerView.this.currentState = 5;
                VideoPlayerView.this.mTargetState = 5;
                if (VideoPlayerView.this.completionListener != null) {
                    VideoPlayerView.this.completionListener.onCompletion(VideoPlayerView.this.mediaPlayer);
                }
                // A null token removes every pending post of the progress runnable.
                VideoPlayerView.this.mHandler.removeCallbacks(VideoPlayerView.this.progressUpdater, null);
            }
        };
        this.internalInfoListener = new MediaPlayer.OnInfoListener() {
            @Override // android.media.MediaPlayer.OnInfoListener
            public final boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (VideoPlayerView.this.infoListener != null) {
                    VideoPlayerView.this.infoListener.onInfo(mp, what, extra);
                }
                // Always reports the info as handled, whether or not a listener is set, and
                // ignores the listener's return value.
                return true;
            }
        };
        this.internalErrorListener = new MediaPlayer.OnErrorListener() {
            @Override // android.media.MediaPlayer.OnErrorListener
            public final boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
                VideoPlayerView.this.currentState = -1;
                VideoPlayerView.this.mTargetState = -1;

                // The dialog appears only when no error listener handled the error and the view is
                // attached to a window. Pressing its button reports completion to the completion
                // listener. Returning true in every case keeps MediaPlayer from also calling
                // onCompletion.
                if ((VideoPlayerView.this.errorListener == null || !VideoPlayerView.this.errorListener.onError(mp, framework_err, impl_err)) && VideoPlayerView.this.getWindowToken() != null) {
                    Context context = VideoPlayerView.this.getContext();
                    int message = framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK ? android.R.string.VideoView_error_text_invalid_progressive_playback : android.R.string.VideoView_error_text_unknown;
                    new AlertDialog.Builder(VideoPlayerView.this.getContext()).setMessage(message).setPositiveButton(android.R.string.VideoView_error_button, new DialogInterface.OnClickListener() {
                        @Override // android.content.DialogInterface.OnClickListener
                        public final void onClick(DialogInterface dialog, int whichButton) {
                            if (VideoPlayerView.this.completionListener != null) {
                                VideoPlayerView.this.completionListener.onCompletion(VideoPlayerView.this.mediaPlayer);
                            }
                        }
                    }).setCancelable(false).show();
                    return true;
                }
                return true;
            }
        };
        this.internalBufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
            @Override // android.media.MediaPlayer.OnBufferingUpdateListener
            public final void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Stores the last buffering percentage, which openVideo resets to 0 for each new
                // player.
                VideoPlayerView.this.bufferPercentage = percent;
                if (VideoPlayerView.this.bufferingUpdateListener != null) {
                    VideoPlayerView.this.bufferingUpdateListener.onBufferingUpdate(mp, percent);
                }
            }
        };
        this.internalSurfaceListener = new TextureView.SurfaceTextureListener() {
            @Override // android.view.TextureView.SurfaceTextureListener
            public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (VideoPlayerView.this.surfaceTextureListener != null) {
                    VideoPlayerView.this.surfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
                }
                VideoPlayerView.this.surfaceWidth = width;
                VideoPlayerView.this.surfaceHeight = height;
                VideoPlayerView.this.mSurface = new Surface(surface);
                VideoPlayerView.this.openVideo();
            }

            @Override // android.view.TextureView.SurfaceTextureListener
            public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (VideoPlayerView.this.surfaceTextureListener != null) {
                    VideoPlayerView.this.surfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
                }
                VideoPlayerView.this.surfaceWidth = width;
                VideoPlayerView.this.surfaceHeight = height;
                // A resize can supply the ratio match that onPrepared was waiting for. The player
                // starts only if play was requested and preparation has finished, and the target
                // is kept otherwise.
                boolean needsStart = VideoPlayerView.this.mTargetState == 3;
                if (VideoPlayerView.this.mediaPlayer != null && needsStart && VideoPlayerView.this.checkAspectRatio()) {
                    if (VideoPlayerView.this.isInPlaybackState()) {
                        VideoPlayerView.this.mediaPlayer.start();
                        VideoPlayerView.this.currentState = 3;
                    }
                    VideoPlayerView.this.mTargetState = 3;
                }
            }

            @Override // android.view.TextureView.SurfaceTextureListener
            public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Releases the player first and clears the target state. The Surface is released
                // here only when no outer listener returns true. The method returns true either
                // way, so TextureView releases the SurfaceTexture.
                VideoPlayerView.this.releaseResources(true);
                if (VideoPlayerView.this.surfaceTextureListener == null || !VideoPlayerView.this.surfaceTextureListener.onSurfaceTextureDestroyed(surface)) {
                    if (VideoPlayerView.this.mSurface != null) {
                        VideoPlayerView.this.mSurface.release();
                        VideoPlayerView.this.mSurface = null;
                    }
                    return true;
                }
                return true;
            }

            @Override // android.view.TextureView.SurfaceTextureListener
            public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
                if (VideoPlayerView.this.surfaceTextureListener != null) {
                    VideoPlayerView.this.surfaceTextureListener.onSurfaceTextureUpdated(surface);
                }
            }
        };
        this.mediaController = mediaController;
        // A 1 by 1 starting size gives the ratio math a defined value before the player reports a
        // size.
        this.videoWidth = 1;
        this.videoHeight = 1;
        setScaleType(ScaleType.CENTER_CROP);
        // super is needed because this class's setSurfaceTextureListener only stores an outer
        // listener. TextureView must call the internal one, which then forwards.
        super.setSurfaceTextureListener(this.internalSurfaceListener);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Focus lets media key events reach onKeyDown.
        requestFocus();
        this.currentState = 0;
        this.mTargetState = 0;
    }

    @Override // android.view.View
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from the measure specs, and the video size is used only where a spec is
        // unspecified.
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        // With a controller and a known video size, one side is scaled so the video keeps its
        // ratio and covers the box. For example, a 1000x500 box (2.0) with a 1280x720 video (1.78)
        // gives height round(720 * 1000/1280) = 563, with width 1000. Without a controller the
        // spec sizes are used as they are.
        if (this.mediaController != null && this.videoWidth != 0 && this.videoHeight != 0) {
            float viewRatio = (float) width / height;
            float videoRatio = (float) this.videoWidth / this.videoHeight;
            if (viewRatio > videoRatio) {
                height = Math.round(this.videoHeight * ((float) width / this.videoWidth));
            } else {
                width = Math.round(this.videoWidth * ((float) height / this.videoHeight));
            }
        } else if (this.mediaController != null) {
            float controllerWidth = this.mediaController.getMeasuredWidth();
            float controllerHeight = this.mediaController.getMeasuredHeight();
            if (controllerWidth / controllerHeight > aspectRatio) {
                width = (int) controllerWidth;
                height = Math.round(controllerWidth / aspectRatio);
            } else {
                height = (int) controllerHeight;
                width = Math.round(aspectRatio * controllerHeight);
            }
        }
        RecipeVideoView.ensureLoaded();
        // MeasureSpec.EXACTLY forces the computed size.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    public final void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * A null path is ignored, and anything else is parsed as a URI.
     */
    public final void setVideoPath(String path) {
        if (path == null) {
            return;
        }
        setVideoURI(Uri.parse(path));
    }

    public final void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    /**
     * Each call resets the pending seek and reopens at once if a surface exists. Otherwise
     * openVideo returns and the surface callback opens the video later. The asset file field is
     * not cleared here, and openVideo uses a previously set asset file ahead of this URI.
     */
    public final void setVideoURI(Uri uri, Map<String, String> headers) {
        this.mUri = uri;
        this.headers = headers;
        this.seekPosition = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public final void setVideoAssetFile(AssetFileDescriptor assetFileDescriptor) {
        this.assetFileDescriptor = assetFileDescriptor;
        this.headers = null;
        this.seekPosition = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        // Needs both a source and a surface, so whichever arrives second triggers the actual open.
        if ((this.mUri == null && this.assetFileDescriptor == null) || this.mSurface == null) {
            return;
        }
        Context context = getContext();
        // Passing false keeps mTargetState, so a play() that was requested before the reopen still
        // applies afterwards.
        releaseResources(false);
        try {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
            this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeListener);
            this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
            this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
            this.mediaPlayer.setOnBufferingUpdateListener(this.internalBufferingListener);
            this.bufferPercentage = 0;
            if (this.assetFileDescriptor == null) {
                this.mediaPlayer.setDataSource(context, this.mUri, this.headers);
            } else {
                // The offset and length let the player read just the asset's slice of a packed
                // file.
                this.mediaPlayer.setDataSource(this.assetFileDescriptor.getFileDescriptor(), this.assetFileDescriptor.getStartOffset(), this.assetFileDescriptor.getLength());
            }
            this.mediaPlayer.setDisplay(this.surfaceHolder);
            // Screen-on while playing goes through the holder's setKeepScreenOn and from there
            // through the handler.
            this.mediaPlayer.setScreenOnWhilePlaying(true);
            this.mediaPlayer.prepareAsync();
            // onPrepared later moves the state from 1 to 2.
            this.currentState = 1;
            this.seekWhenPrepared = 0;
        } catch (IOException ex) {
            // Open failures go through the same error path as player errors, which may show the
            // dialog.
            Logger.w(String.format("Unable to open content: %s", this.mUri), ex);
            this.currentState = -1;
            this.mTargetState = -1;
            this.internalErrorListener.onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            Logger.w(String.format("Unable to open content: %s", this.mUri), ex);
            this.currentState = -1;
            this.mTargetState = -1;
            this.internalErrorListener.onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public final void setDataSource(AssetFileDescriptor assetFileDescriptor) {
        setVideoAssetFile(assetFileDescriptor);
    }

    /**
     * Replaces any prepared listener set earlier. The Listener is called from onPrepared before
     * any autostart.
     */
    public final void setListener(final Listener listener) {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override // android.media.MediaPlayer.OnPreparedListener
            public final void onPrepared(MediaPlayer mp) {
                listener.setupVideoBackground();
            }
        });
    }

    /**
     * Applies only to the current player, so it has an effect only after openVideo has created
     * one, and a player from a later reopen starts without it.
     */
    public final void setLooping(boolean looping) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setLooping(looping);
        }
    }

    public final void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        this.preparedListener = l;
    }

    public final void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        this.completionListener = l;
    }

    public final void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        this.errorListener = l;
    }

    public final void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        this.infoListener = l;
    }

    /**
     * Stops the progress loop before releasing, so the loop never touches a released player.
     * Passing true also clears the requested state, while false keeps it for the reopen that
     * follows.
     */
    private void releaseResources(boolean cleartargetstate) {
        if (this.mediaPlayer != null) {
            this.seekWhenPrepared = this.mediaPlayer.getCurrentPosition();
            this.mHandler.removeCallbacks(this.progressUpdater);
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            if (cleartargetstate) {
                this.mTargetState = 0;
            }
        }
    }

    @Override // android.view.View
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, volume, menu and call keys always go to the superclass, so the system still
        // handles them.
        boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL;
        if (isInPlaybackState() && isKeyCodeSupported) {
            // Headset hook and play/pause toggle playback. Play only starts it, and stop and
            // pause only pause it.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (this.mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    if (isInPlaybackState()) {
                        this.mediaPlayer.start();
                        this.currentState = 3;
                    }
                    this.mTargetState = 3;
                }
                // Handled media keys return true even when nothing changes, for example pause
                // while already paused.
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (!this.mediaPlayer.isPlaying()) {
                    if (isInPlaybackState()) {
                        this.mediaPlayer.start();
                        this.currentState = 3;
                    }
                    this.mTargetState = 3;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                if (this.mediaPlayer.isPlaying()) {
                    pause();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final boolean isInPlaybackState() {
        // True for prepared (2), started (3), paused (4) or completed (5) with a live player.
        // False for error (-1), idle (0), preparing (1) or when there is no player.
        return (this.mediaPlayer == null || this.currentState == -1 || this.currentState == 0 || this.currentState == 1) ? false : true;
    }

    @Override // android.view.View
    public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Accessibility services see the RecipeVideoView class name instead of this class's name.
        event.setClassName(RecipeVideoView.class.getName());
    }

    @Override // android.view.View
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(RecipeVideoView.class.getName());
    }

    @Override // android.view.TextureView
    public final void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        // Stores the caller's listener only for forwarding. TextureView keeps calling the internal
        // listener set in the constructor.
        this.surfaceTextureListener = listener;
    }

    // Compares surface and video aspect ratios, rounded to one decimal place
    private boolean checkAspectRatio() {
        // Before the surface reports a size, both of its dimensions are 0. 0/0 is NaN and never
        // compares equal, so the check fails until the size arrives.
        float videoAr = (float) this.videoWidth / this.videoHeight;
        float surfaceAr = (float) this.surfaceWidth / this.surfaceHeight;
        return Math.round(surfaceAr * 10.0f) / 10.0f == Math.round(videoAr * 10.0f) / 10.0f;
    }

    /**
     * If the player is not ready yet, only the target is set, and onPrepared or a surface resize
     * starts playback later.
     */
    public final void play() {
        if (isInPlaybackState()) {
            this.mediaPlayer.start();
            this.currentState = 3;
        }
        this.mTargetState = 3;
    }

    /**
     * Sets target 4 even when nothing is playing, which cancels a pending autostart, because
     * onPrepared and resizes start playback only for target 3.
     */
    public final void pause() {
        if (isInPlaybackState() && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.currentState = 4;
        }
        this.mTargetState = 4;
    }

    public enum ScaleType {
        CENTER_CROP,
        TOP,
        BOTTOM
    }
}
