/*
 * Wraps a VideoPlayerView child and measures itself to keep the video's aspect ratio within the
 * parent's constraints. It forwards video sources and media listeners to the player. setVideoPath
 * also wires a ChapterSeekBar and two time labels into the player, reading the duration from the
 * file before playback starts. stopPlayback releases the underlying MediaPlayer and remembers its
 * position. Every constructor creates the player, so player is never null after construction.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * Layout hosting a {@link VideoPlayerView} that sizes itself to the video's aspect ratio.
 */
public class RecipeVideoView extends RelativeLayout {
    public VideoPlayerView player;

    public RecipeVideoView(Context context) {
        super(context);
        initPlayer(context);
    }

    public RecipeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer(context);
    }

    public RecipeVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPlayer(context);
    }

    public static void ensureLoaded() {
    }

    private void initPlayer(Context context) {
        player = new VideoPlayerView(context, this);
        // The player fills this layout and is centred, so it takes whatever size onMeasure settles
        // on.
        LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(player, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before a video reports its size, both values are 0 and the layout falls back to
        // getDefaultSize for each axis.
        int videoWidth = player != null ? player.videoWidth : 0;
        int videoHeight = player != null ? player.videoHeight : 0;
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            float aspectRatio = ((float) videoWidth) / videoHeight;
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = heightSpecSize;
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = (int) (width / aspectRatio);
                if (heightSpecMode == MeasureSpec.AT_MOST) {
                    height = Math.min(heightSpecSize, height);
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                height = heightSpecSize;
                width = (int) (height * aspectRatio);
                if (widthSpecMode == MeasureSpec.AT_MOST) {
                    width = Math.min(widthSpecSize, width);
                }
            } else {
                // With no exact axis, the view starts from the video's own size. It shrinks by
                // height first and then by width, each time keeping the ratio when a limit is
                // exceeded.
                width = videoWidth;
                height = videoHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = (int) (height * aspectRatio);
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = (int) (width / aspectRatio);
                }
            }
        }
        // Both axes are passed on as EXACTLY, so the child player receives the final size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setVideoPath(ChapterSeekBar progressBar, TextView currentTimeText, TextView durationLabel, String videoPath) {
        if (videoPath != null) {
            // The seek bar and labels are stored on the player before they are used just below,
            // and the player keeps them for later updates.
            player.progressBar = progressBar;
            player.currentTimeText = currentTimeText;
            player.durationLabel = durationLabel;
            int duration = VideoPlayerView.extractDuration(videoPath);
            player.durationLabel.setText(DurationFormatter.formatDuration(duration));
            // The seek bar's max equals the duration, so seek bar progress and chapter points are
            // in the same unit as extractDuration's result.
            player.progressBar.setMax(duration);
            player.progressBar.setOnSeekBarChangeListener(player.seekBarListener);
            setVideoURI(Uri.parse(videoPath));
        }
    }

    public void setVideoURI(Uri videoUri) {
        player.setVideoURI(videoUri);
    }

    public void setVideoURI(Uri videoUri, Map<String, String> headerMap) {
        player.setVideoURI(videoUri, headerMap);
    }

    public void setVideoAssetFile(AssetFileDescriptor afd) {
        player.setVideoAssetFile(afd);
    }

    public final void stopPlayback() {
        if (player.mediaPlayer != null) {
            // The position is saved before release so that a later prepare can return to it; the
            // call does nothing when no MediaPlayer exists.
            player.seekWhenPrepared = player.mediaPlayer.getCurrentPosition();
            player.mediaPlayer.stop();
            player.mediaPlayer.release();
            player.mediaPlayer = null;
            // Both state fields are reset to 0 together with the released player.
            player.currentState = 0;
            player.mTargetState = 0;
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener mediaPlayerPreparedListener) {
        player.setOnPreparedListener(mediaPlayerPreparedListener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener mediaPlayerCompletionListener) {
        player.setOnCompletionListener(mediaPlayerCompletionListener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener mediaPlayerErrorListener) {
        player.setOnErrorListener(mediaPlayerErrorListener);
    }

    public void setOnSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener) {
        player.setSurfaceTextureListener(surfaceTextureListener);
    }
}
