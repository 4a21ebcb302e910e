/*
 * Wraps a VideoTextureView in a RelativeLayout that sizes itself to keep the video's aspect ratio.
 * It forwards playback commands and listeners to the inner view. The texture view is created in
 * every constructor and fills the container, centred. onMeasure reads the video dimensions from it
 * to work out the container size. setVideoPath sets up the seekbar views before handing the URI to
 * the player.
 */
package com.dradatro.android.runtasty.view.videoplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

public class FastVideoView extends RelativeLayout
{
    public static final boolean DEBUG = false;
    /**
     * Logging is a no-op, so a call only costs building its argument string.
     */
    public static void log(String logTxt) { }

    private VideoTextureView videoTextureView;

    public FastVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public FastVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public FastVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView(context);
    }

    /**
     * Passes this container to the texture view and adds the texture view with MATCH_PARENT. Its
     * final size is therefore whatever onMeasure gives the container.
     */
    private void initVideoView(Context context) {
        videoTextureView = new VideoTextureView(context, this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(videoTextureView, lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until the video size is known these are 0, and getDefaultSize below gives the plain
        // spec-based size.
        int videoWidth = videoTextureView != null ? videoTextureView.getVideoWidth() : 0;
        int videoHeight = videoTextureView != null ? videoTextureView.getVideoHeight() : 0;

        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0) {

            // For a 1920×1080 video the ratio is 1.777….
            float wantedAspectRatio = (float)videoWidth/videoHeight;

            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

            // first try FILL_PARENT
            if ( widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY ){
                // When both sides are fixed by the parent, those sizes win even if they do not
                // match the video ratio.
                width = widthSpecSize;
                height = heightSpecSize;
            }
            // try EXACTLY for width
            else if ( widthSpecMode == MeasureSpec.EXACTLY ){
                width = widthSpecSize;
                // With an exact width of 1000 and a 1.777 ratio, the height is 562. An AT_MOST
                // limit of 400 then clamps it to 400, and the ratio is not kept.
                height = (int)(width / wantedAspectRatio);

                if ( heightSpecMode == MeasureSpec.AT_MOST ){
                    height = Math.min( heightSpecSize , height );
                }
            }
            // try EXACTLY for height
            else if ( heightSpecMode == MeasureSpec.EXACTLY ){
                height = heightSpecSize;
                // With an exact height of 540 and a 1.777 ratio, the width is 959 after float
                // truncation. An AT_MOST width limit can clamp it further.
                width = (int)(height * wantedAspectRatio);

                if ( widthSpecMode == MeasureSpec.AT_MOST ){
                    width = Math.min( widthSpecSize , width );
                }
            }
            // neither dimension is fixed: start from the video size
            else {
                // Example: a 1920×1080 video with AT_MOST 1280×1280. The height of 1080 fits, but
                // the width of 1920 is too wide, so the width becomes 1280 and the height 720.
                width = videoWidth;
                height = videoHeight;
                // encaps to height
                if ( heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize ) {
                    height = heightSpecSize;
                    width = (int)(height * wantedAspectRatio);
                }
                // than encaps to width
                if ( widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize ) {
                    width = widthSpecSize;
                    height = (int)(width / wantedAspectRatio);
                }
            }
        }
        log("Video-Container-Size measured to " + width + "/" + height);

        // The computed size is re-issued as EXACTLY specs so the RelativeLayout measures its
        // MATCH_PARENT child at exactly this size.
        int measuredSpecWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY );
        int measuredSpecHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY );
        super.onMeasure(measuredSpecWidth, measuredSpecHeight);
    }

    /**
     * A null path is ignored. Otherwise the seekbar and its time labels are bound to the path
     * before playback is set up from the same string parsed as a Uri.
     */
    public void setVideoPath(VideoProgressView seekbar, TextView seekbarTimeCurrent, TextView seekbarTimeMax, String path) {
        if (path != null) {
            videoTextureView.initSeekbar(seekbar, seekbarTimeCurrent, seekbarTimeMax, path);
            setVideoURI(Uri.parse(path));
        }
    }

    public void setVideoURI(Uri uri)
    {
        videoTextureView.setVideoURI(uri);
    }

    public void setVideoURI(Uri uri, Map<String, String> headers)
    {
        videoTextureView.setVideoURI(uri, headers);
    }

    public void setVideoAssetFile(AssetFileDescriptor videoAssetFile)
    {
        videoTextureView.setVideoAssetFile(videoAssetFile);
    }

    public void stopPlayback() {
        videoTextureView.stopPlayback();
    }
    public void start(){
        videoTextureView.start();
    }
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        videoTextureView.setOnPreparedListener(listener);
    }
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        videoTextureView.setOnCompletionListener(listener);
    }
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        videoTextureView.setOnErrorListener(listener);
    }
    public boolean isPlaying(){
        return videoTextureView.isPlaying();
    }
    /**
     * The value is passed through unchanged, so its unit is whatever VideoTextureView.seekTo
     * expects.
     */
    public void seekTo(int sec){
        videoTextureView.seekTo(sec);
    }
    public void pause(){
        videoTextureView.pause();
    }
    public int getCurrentPosition(){
        return videoTextureView.getCurrentPosition();
    }
    /**
     * This replaces the texture view's surface listener; VideoManager registers itself here.
     */
    public void setOnSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        videoTextureView.setSurfaceTextureListener(listener);
    }

}
