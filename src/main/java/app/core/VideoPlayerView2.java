package app.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Background video of the login screen: plays an asset on a TextureView, scaled to fill the view,
 * and tells its Listener once the video is prepared so the screen can start it.
 */
public class VideoPlayerView2 extends TextureView implements TextureView.SurfaceTextureListener {

    public enum ScaleType {
        CENTER_CROP, FIT_XY
    }

    public interface Listener {
        void setupVideoBackground();
    }

    public MediaPlayer mediaPlayer;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private Listener listener;
    private boolean looping;

    public VideoPlayerView2(Context context) {
        this(context, null);
    }

    public VideoPlayerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public final void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setDataSource(AssetFileDescriptor afd) throws IOException {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                scaleVideo(width, height);
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (listener != null) {
                    listener.setupVideoBackground();
                }
            }
        });
        if (isAvailable()) {
            mediaPlayer.setSurface(new Surface(getSurfaceTexture()));
        }
        mediaPlayer.prepareAsync();
    }

    public final void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public final void play() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public final void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Centre-crops (or stretches, FIT_XY) the video frame to the view. */
    void scaleVideo(int videoWidth, int videoHeight) {
        if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0 || scaleType != ScaleType.CENTER_CROP) {
            return;
        }
        float sx = (float) getWidth() / videoWidth;
        float sy = (float) getHeight() / videoHeight;
        float scale = Math.max(sx, sy);
        Matrix matrix = new Matrix();
        matrix.setScale(scale * videoWidth / getWidth(), scale * videoHeight / getHeight(), getWidth() / 2f, getHeight() / 2f);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null) {
            scaleVideo(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
