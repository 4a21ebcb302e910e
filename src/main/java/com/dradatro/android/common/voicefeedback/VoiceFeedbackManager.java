/*
 * Plays queued voice commands through one shared MediaPlayer on a dedicated worker thread, and
 * holds Android audio focus for the length of each clip. Callers queue commands or change the
 * shared playState, then wake the worker through notifyPlayerThread. The worker peeks at the queue
 * head, acts on the state it finds, and sleeps on the thread object when there is nothing to do.
 * The player's completion listener and the audio-focus callbacks feed back into the same state and
 * wake-up path. A second handler thread runs a watchdog that gives up focus once a clip plus its
 * guard period has elapsed, so startVoiceFeedbackThread must run before commands play.
 */
package com.dradatro.android.common.voicefeedback;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.SystemClock;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.data.VoiceCommand;
import com.dradatro.android.common.settings.VoiceFeedbackLanguageInfo;
import com.dradatro.android.common.settings.VoiceFeedbackObservable;
import com.dradatro.android.common.settings.VoiceFeedbackObservable.PlaybackState;
import com.dradatro.android.common.settings.VoiceFeedbackSettings;
import com.dradatro.android.common.util.FileUtil;
import com.dradatro.android.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VoiceFeedbackManager implements AudioManager.OnAudioFocusChangeListener {
    public static final String TAG = "VoiceFeedbackManager";
    /**
     * Static, so every instance shares it, and each constructor overwrites it with the service
     * from its own context.
     */
    private static AudioManager audioManager;
    public final static int MAX_SPOKEN_NUMBER = 999999;
    public final static int FREE_VFB_PREVIEW_METERS = 2000;


    /**
     * States read by the worker loop: READY plays the head, PLAYING and PAUSE park the worker,
     * COMPLETE finishes the head, SKIP_COMMAND drops it, STOP drops the whole queue, RESUME
     * restarts a paused clip, and NOT_READY shuts the worker down.
     */
    public enum PlayState {
        NOT_READY,
        READY,
        PAUSE,
        PLAYING,
        STOP,
        SKIP_COMMAND,
        COMPLETE,
        RESUME;
    }

    private volatile HandlerThread volumeHandlerThread;
    private volatile Handler focusHandler;
    private volatile Thread playerThread;
    /**
     * Set by notifyPlayerThread and cleared by setThreadToSleep, so a wake-up sent while the
     * worker is busy is not lost: the next sleep returns at once instead of waiting.
     */
    private volatile boolean wakeUpPending = false;
    /**
     * Read by the worker on every pass; a writer must follow a change with notifyPlayerThread, or
     * a sleeping worker will not see it.
     */
    public volatile PlayState playState = PlayState.NOT_READY;
    /**
     * -1 means no focus recorded; otherwise it holds the last granted request type or the last
     * focus change received, and respectAudioFocus picks the volume from it.
     */
    public volatile int currentFocusType = -1;
    private final Context context;

    /**
     * The head stays queued while it plays and is removed by the worker only when it finishes,
     * fails, expires or is skipped; STOP and shutdown clear everything.
     */
    private volatile ConcurrentLinkedQueue<VoiceCommand> voiceCommandBuffer = new ConcurrentLinkedQueue<>();

    /**
     * Set by the worker when it starts a clip, and cleared on completion of a power song, on focus
     * release, or by stopPowerSong.
     */
    public boolean isPowerSongPlaying = false;

    private final VoiceFeedbackObservable voiceFeedbackObservable = VoiceFeedbackObservable.getInstance();

    public VoiceFeedbackManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Created here so the completion listener is attached; later uses reset this player unless
        // the worker has released it.
        mediaPlayer = getInitializedMediaPlayer(null);
    }

    public void startVoiceFeedbackThread() {
        // Commands queued before the start are discarded.
        voiceCommandBuffer.clear();

        if (playerThread == null || !playerThread.isAlive()) {
            playerThread = new Thread(new VoiceFeedbackRunnable(), "MediaPlayerWorker");
            // READY is set before the start because the worker's first pass with NOT_READY and an
            // empty queue would take the shutdown branch and exit at once.
            synchronized (playState) {
                playState = PlayState.READY;
            }
            playerThread.start();
        }

        if (volumeHandlerThread == null || !volumeHandlerThread.isAlive()) {
            volumeHandlerThread = new HandlerThread("MediaVolumeWatchdog");
            volumeHandlerThread.setDaemon(true);
            volumeHandlerThread.start();
            // The focus watchdog posts to this handler, so its runnables run on the watchdog
            // thread.
            focusHandler = new Handler(volumeHandlerThread.getLooper());
        }
    }

    /**
     * The worker, once woken, releases the player and focus, clears the queue, nulls playerThread
     * and exits. Calling this before startVoiceFeedbackThread throws, since volumeHandlerThread is
     * still null.
     */
    public void stopVoiceFeedbackThread() {
        synchronized (playState) {
            playState = PlayState.NOT_READY;
        }
        notifyPlayerThread();
        volumeHandlerThread.quit();
        volumeHandlerThread = null;
    }

    /**
     * Acts only when a change is needed: it mutes the music stream only if its volume is above
     * zero and unmutes it only if the volume reads zero, so setMute(false) at volume 5 does
     * nothing.
     */
    public void setMute(boolean mute) {
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        synchronized (playState) {
            if (mute && volume > 0) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            } else if (!mute && volume == 0) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
        }
    }

    public boolean isVoiceFeedbackThreadRunning() {
        return playerThread != null && playerThread.isAlive();
    }

    public boolean isInProgress() {
        return playState == PlayState.PLAYING;
    }

    /**
     * skipCurrentVoiceCommand succeeds only in PLAYING or PAUSE, but the flag and the published
     * STOP state are reset either way.
     */
    public void stopPowerSong() {
        if (isPowerSongPlaying) {
            skipCurrentVoiceCommand();
            isPowerSongPlaying = false;
            voiceFeedbackObservable.setPlaybackState(PlaybackState.STOP);
        }
    }

    /**
     * The command is marked as a power song before addCommand, so it is accepted even when voice
     * feedback is disabled. Clearing the queue makes it the head, and forcing READY makes the
     * worker start it even over a playing clip, which the reset of the shared player cuts off
     * without its success callback.
     */
    public void playPowerSong(VoiceCommand vc) {
        if (playState != PlayState.NOT_READY) {
            vc.setPowerSong(true);
            voiceCommandBuffer.clear();
            addCommand(vc, false);
            synchronized (playState) {
                playState = PlayState.READY;
            }
        }
        notifyPlayerThread();
    }

    /**
     * skips current voice command
     */
    public boolean skipCurrentVoiceCommand() {
        boolean res = false;
        synchronized (playState) {
            // Only a playing or paused clip can be skipped; in any other state nothing changes and
            // false is returned.
            if (playState == PlayState.PLAYING || playState == PlayState.PAUSE) {
                playState = PlayState.SKIP_COMMAND;
                res = true;
            }
        }
        if (res) {
            notifyPlayerThread();
        }
        return res;
    }

    /**
     * Does nothing while no worker exists. The field is checked again inside the lock because the
     * worker nulls it while holding the same monitor when it exits.
     */
    private final void notifyPlayerThread() {
        if (playerThread != null) {
            synchronized (playerThread) {
                if (playerThread != null) {
                    wakeUpPending = true;
                    playerThread.notify();
                }
            }
        }
    }

    /**
     * Adds the given voice command on first position in the queue and starts the playback.
     */
    public void pushFrontAndPlay(VoiceCommand vc, boolean isDemo) {
        // discard all commands which are currently in the queue
        voiceCommandBuffer.clear();
        addCommand(vc, isDemo);

        // Forcing READY makes the worker start this command on its next pass, even if it was
        // playing, paused or finishing another one.
        synchronized (playState) {
            playState = PlayState.READY;
        }

        notifyPlayerThread();
    }

    /**
     * Takes effect only while a clip is being handled; the worker then stops it and clears the
     * whole queue, unlike a skip, which drops only the head.
     */
    public void stopPlayback() {
        boolean res = false;
        synchronized (playState) {
            if (playState != PlayState.NOT_READY && playState != PlayState.READY) {
                playState = PlayState.STOP;
                res = true;
            }
        }
        if (res) {
            notifyPlayerThread();
        }
    }

    /**
     * Allowed in any state except NOT_READY, including READY. The worker then parks without
     * starting the queue until the state changes and it is woken again.
     */
    public void pausePlayback() {
        boolean res = false;
        synchronized (playState) {
            if (playState != PlayState.NOT_READY) {
                playState = PlayState.PAUSE;
                res = true;
            }
        }
        if (res) {
            notifyPlayerThread();
        }
    }

    /**
     * Returns the MediaPlayer-State
     *
     * @return the MediaPlayer State
     */
    public PlayState getPlayState() {
        return playState;
    }

    /**
     * Adds the given voice commands to the queue and checks for repeatable ones
     */
    public void addCommands(List<VoiceCommand> voiceCommands, boolean isDemo) {
        // Nothing is queued for a null or empty list, during a call, or when feedback is disabled
        // and this is not a demo.
        if (voiceCommands == null || voiceCommands.size() < 1  || (!VoiceFeedbackSettings.get().enabled.get() && !isDemo) || audioManager.getMode() == AudioManager.MODE_IN_CALL) {
            return;
        }

        // Each non-repeatable incoming command replaces equal queued ones: they are removed and
        // the new list is appended at the tail, so queue [A, B] plus non-repeatable [A] gives [B,
        // A].
        if (!voiceCommandBuffer.isEmpty()) {
            for (VoiceCommand thisCommand : voiceCommands) {
                if (!thisCommand.isRepeatable()) {
                    Iterator<VoiceCommand> itr = voiceCommandBuffer.iterator();
                    while (itr.hasNext()) {
                        VoiceCommand bufferedCommand = itr.next();
                        if (bufferedCommand.equals(thisCommand)) {
                            voiceCommandBuffer.remove(bufferedCommand);
                        }
                    }
                }
            }
        }

        if (!voiceCommands.isEmpty()) {
            voiceCommandBuffer.addAll(voiceCommands);
            notifyPlayerThread();
        }
    }

    /**
     * Adds the given voice command to the queue and checks for repeatable ones
     */
    public void addCommand(VoiceCommand vc, boolean isDemo) {
        // Unlike addCommands, this accepts a power song even when feedback is disabled.
        boolean isEnabled = VoiceFeedbackSettings.get().enabled.get();
        if ((vc == null) || !(isEnabled || isDemo || vc.isPowerSong()) || (audioManager.getMode() == AudioManager.MODE_IN_CALL)) {
            return;
        }

        // A non-repeatable command moves to the tail, because equal queued entries are removed
        // before it is added.
        if (!voiceCommandBuffer.isEmpty() && !vc.isRepeatable()) {
            Iterator<VoiceCommand> itr = voiceCommandBuffer.iterator();
            while (itr.hasNext()) {
                VoiceCommand thisCommand = itr.next();
                if (thisCommand.equals(vc)) {
                    voiceCommandBuffer.remove(thisCommand);
                }
            }
        }
        voiceCommandBuffer.add(vc);

        notifyPlayerThread();
    }

    /**
     * Joins path, separator and command name, then picks one of three sources by where the file
     * lives. If the command, its path or the player is null, no source is set, so the worker's
     * prepare throws and the command is dropped.
     */
    private void setDataSource(MediaPlayer mp, VoiceCommand vc) throws Exception {
        if (vc != null && vc.getPath() != null && mp != null) {
            String ttsFile = vc.getPath() + File.separator + vc.getCommand();
            boolean isStoredInAssets = isVoiceCommandStoredInAssets(vc);

            if (isStoredInAssets) {
                // An asset descriptor can cover more than this one file, so the offset and length
                // select it; the descriptor is closed once the player has taken it.
                final AssetFileDescriptor afd = context.getAssets().openFd(ttsFile);
                try {
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                            afd.getLength());
                } finally {
                    afd.close();
                }
            } else {
                // files in the app's cache directory are opened via a file descriptor
                if (vc.getPath().equals(FileUtil.getAppCachedFilesDirectory(context))) {
                    final FileInputStream is = new FileInputStream(ttsFile);
                    try {
                        mp.setDataSource(is.getFD());
                    } finally {
                        is.close();
                    }
                } else {
                    // Any other location is given to the player as a parsed URI together with the
                    // context.
                    Uri path = Uri.parse(ttsFile);
                    mp.setDataSource(context, path);
                }
            }
        }
    }

    private boolean isVoiceCommandStoredInAssets(VoiceCommand vc) {
        // A path starting with "audio", in any letter case, counts as an asset path; Locale.US
        // keeps the lower-casing independent of the device language.
        return vc.getPath().toLowerCase(Locale.US).startsWith("audio");
    }

    /**
     * A listener is attached only when a new player is created. Any player passed in is reset to
     * idle, which also stops what it was playing, then set to the music stream with a partial wake
     * lock held during playback.
     */
    private MediaPlayer getInitializedMediaPlayer(MediaPlayer m) {
        if (m == null) {
            m = new MediaPlayer();
            m.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion sets COMPLETE and wakes the worker, which then reports and
                    // removes the head command.
                    if(playState != null) {
                    synchronized (playState) {
                        playState = PlayState.COMPLETE;
                    }
                    }
                    notifyPlayerThread();
                }
            });
        }
        m.reset();
        m.setAudioStreamType(AudioManager.STREAM_MUSIC);
        m.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        return m;
    }

    // the one and only class which uses and controls the multimedia player
    // there should be only one running instance of this thread per app
    private class VoiceFeedbackRunnable implements Runnable {

        /**
         * Loops until playerThread no longer refers to this thread, which happens after the
         * NOT_READY branch nulls it.
         */
        @Override
        public void run() {
            Thread thisThread = Thread.currentThread();
            while (true) {
                if (playerThread != thisThread) {
                    break;
                }
                VoiceFeedbackLanguageInfo selectedLanguageInfo = VoiceFeedbackSettings.get().selectedLanguageInfo.get();

                VoiceCommand vc = voiceCommandBuffer.peek();
                // With an empty queue the worker sleeps unless it is shutting down; NOT_READY with
                // an empty queue still reaches the cleanup branch below.
                if (vc == null && playState != PlayState.NOT_READY) {
                    setThreadToSleep();
                } else {
                    if (playState == PlayState.READY && vc != null) {
                        boolean isXVoiceCommand = vc.getVersion().equals("");
                        // only X-Commands whose version is available are played
                        boolean xCommandFilter = isXVoiceCommand && selectedLanguageInfo.isCommandVersionAvailable(vc);

                        // Expired or filtered commands are removed, and the loop tries the next
                        // head at once without sleeping.
                        if (vc.hasExpired() || !xCommandFilter) {
                            voiceCommandBuffer.poll();
                            continue;
                        }

                        // The same player is reset and reused, or created again if a stop, skip or
                        // shutdown released it.
                        mediaPlayer = getInitializedMediaPlayer(mediaPlayer);
                        try {
                            setDataSource(mediaPlayer, vc);
                            mediaPlayer.prepare();
                        } catch (Exception e) {
                            // Any failure to open or prepare the source drops the command and
                            // moves on.
                            voiceCommandBuffer.poll();
                            continue;
                        }
                        if (vc.isDuckingAllowed()) {
                            // The watchdog fires after the clip length plus the command's guard
                            // period: a 2000 ms clip with a 500 ms guard releases focus 2500 ms
                            // later. Commands that don't allow ducking request no focus here.
                            long watchdogTimeout = vc.getGuardPeriod() + mediaPlayer.getDuration();
                            setAudioFocusWatchdog(watchdogTimeout, vc);
                        }
                        // PLAYING is set before start, so a COMPLETE written later by the
                        // completion listener cannot be overwritten by it.
                        synchronized (playState) {
                            playState = PlayState.PLAYING;
                        }

                        try {
                            if (vc.isDuckingAllowed()) {
                                // Sets the volume from the current focus, or asks for a stop if
                                // focus has been lost.
                                respectAudioFocus();
                            }
                            mediaPlayer.start();
                            isPowerSongPlaying = vc.isPowerSong();
                            if(ApplicationStatus.getInstance().getProjectConfiguration().isDeveloperVersion()) {
                                Logger.i(TAG, "playing command: " + vc);
                            }
                        } catch (IllegalStateException e) {
                            // A failed start drops the command and returns to READY for the next
                            // one.
                            voiceCommandBuffer.poll();
                            synchronized (playState) {
                                playState = PlayState.READY;
                            }
                        }

                    } else if (playState == PlayState.PLAYING) {
                        // Waits for completion or for a caller's state change.
                        setThreadToSleep();
                    } else if (playState == PlayState.COMPLETE) {
                        if (vc.isPowerSong()) {
                            isPowerSongPlaying = false;
                        }
                        // The finished head is reported, removed, and the worker returns to READY.
                        // Focus stays held until the watchdog fires.
                        vc.onCommandSuccessfullyPlayed();

                        voiceCommandBuffer.poll();
                        synchronized (playState) {
                            playState = PlayState.READY;
                        }
                    } else if (playState == PlayState.NOT_READY) {
                        // Shutdown stops and frees the player, gives up focus, drops the queue and
                        // nulls playerThread under its monitor before leaving the loop. A stop
                        // that throws in an invalid player state is ignored.
                        if (mediaPlayer != null) {

                            try {
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.stop();
                                }
                            } catch (IllegalStateException e) {
                                // empty
                            }
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        releaseAudioFocusAndWatchdog();
                        voiceCommandBuffer.clear();
                        synchronized (playerThread) {
                            playerThread = null;
                        }
                        break;
                    } else if (playState == PlayState.STOP) {
                        // The player is released only if it was playing; a paused or idle player
                        // is kept and later reset by the READY branch.
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            try {
                                mediaPlayer.stop();
                            } catch (IllegalStateException e) {
                                // empty
                            }
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        voiceCommandBuffer.clear();
                        releaseAudioFocusAndWatchdog();
                        synchronized (playState) {
                            playState = PlayState.READY;
                        }
                    } else if (playState == PlayState.PAUSE) {
                        // Pausing also releases focus and cancels the watchdog. The worker then
                        // sleeps and repeats this branch on every wake-up until the state changes.
                        try {
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                        } catch (IllegalStateException e) {
                            // empty
                        }
                        releaseAudioFocusAndWatchdog();
                        setThreadToSleep();
                    } else if (playState == PlayState.RESUME) {
                        // Resuming reapplies the focus volume and re-arms the watchdog for the
                        // rest of the clip: duration 3000 ms at position 1200 ms with a 500 ms
                        // guard gives 2300 ms.
                        try {
                            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                                if (vc.isDuckingAllowed()) {
                                    respectAudioFocus();
                                }
                                mediaPlayer.start();
                                if (vc.isDuckingAllowed()) {
                                    long timeLeft = mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition();
                                    long watchdogTimeout = vc.getGuardPeriod() + timeLeft;
                                    setAudioFocusWatchdog(watchdogTimeout, vc);
                                }
                            }
                        } catch (IllegalStateException e) {
                            continue;
                        }
                        synchronized (playState) {
                            playState = PlayState.PLAYING;
                        }
                    } else if (playState == PlayState.SKIP_COMMAND) {
                        // Stopping and releasing the player discards the skipped clip, and the
                        // next READY pass creates a new one.
                        try {
                            if (mediaPlayer != null) {
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.stop();
                                }
                                // The skipped command is removed whether the player was playing
                                // or paused on it.
                                voiceCommandBuffer.poll();
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                            }
                        } catch (IllegalStateException e) {
                            // empty
                        }
                        releaseAudioFocusAndWatchdog();
                        synchronized (playState) {
                            playState = PlayState.READY;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the worker and on the watchdog thread. The try covers a focus handler that was never
     * created. Resetting currentFocusType to -1 makes the next requestAudioFocus ask the system
     * again.
     */
    private void releaseAudioFocusAndWatchdog() {
        Logger.d(TAG , "RELEASE audio focus");
        voiceFeedbackObservable.setPlaybackState(PlaybackState.STOP);
        try {
            focusHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            Logger.e(TAG, "releaseAudioFocusAndWatchdog" ,e);
        }
        currentFocusType = -1;
        isPowerSongPlaying = false;
        audioManager.abandonAudioFocus(this);
    }

    /**
     * Posted by setAudioFocusWatchdog and run on the watchdog thread when the clip time plus guard
     * period has passed; it gives up focus without touching the player or the queue.
     */
    private class FocusResetRunnable implements Runnable {
        @Override
        public void run() {
            voiceFeedbackObservable.setPlaybackState(PlaybackState.STOP);
            releaseAudioFocusAndWatchdog();
        }
    };

    /**
     * Blocks the worker on the thread object's monitor until notifyPlayerThread is called; a
     * wake-up that arrived earlier is used at once. An interrupt is only logged, and the loop
     * continues.
     */
    private void setThreadToSleep() {
        try {
            synchronized (playerThread) {
                if (!wakeUpPending) {
                    playerThread.wait();
                }
                wakeUpPending = false;
            }
        } catch (InterruptedException e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * The playback state is published first. Power songs request exclusive transient focus, and
     * other clips request focus that lets others duck. On a grant, any earlier watchdog is
     * replaced by one due at uptime plus timeout; on a denial only an error is logged, and
     * playback goes on without a watchdog.
     */
    private void setAudioFocusWatchdog(long timeout, VoiceCommand vc) {
        voiceFeedbackObservable.setPlaybackState(vc.isPowerSong() ? PlaybackState.POWERSONG : PlaybackState.PLAY);
        boolean success = requestAudioFocus(vc.isPowerSong() ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        if (success) {
            focusHandler.removeCallbacksAndMessages(null);
            long timeStamp = SystemClock.uptimeMillis() + timeout;
            focusHandler.postAtTime(new FocusResetRunnable(), timeStamp);
        } else {
            musicPlayerIncompatible();
        }
    }

    /**
     * Maps the 0–100 setting onto a logarithmic gain, 1 − ln(100 − v)/ln(100): v = 90 gives 1 − ln
     * 10/ln 100 = 0.5, v = 50 about 0.15, and v = 0 gives 0. Values of 100 or more return full
     * volume, which also avoids ln(0).
     */
    private float calculateVolume() {
        int volumeLevel = VoiceFeedbackSettings.get().volume.get();

        if(volumeLevel >= 100) {
            return 1;
        } else {
            return (float) (1 - Math.log(100 - volumeLevel) / Math.log(100));
        }
    }

    /**
     * Owned by the worker, which releases and nulls it on stop, skip and shutdown;
     * getInitializedMediaPlayer creates it again.
     */
    private MediaPlayer mediaPlayer = null;

    /**
     * Records the new focus state and applies it at once while a clip is playing; other states
     * pick it up on the next start or resume.
     */
    @Override public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                currentFocusType = AudioManager.AUDIOFOCUS_GAIN; // if voice command is playing, it will continue
                Logger.d(TAG, "AUDIOFOCUS_GAIN");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                currentFocusType = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
                Logger.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                currentFocusType = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
                Logger.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                currentFocusType = AudioManager.AUDIOFOCUS_LOSS;
                Logger.d(TAG, "AUDIOFOCUS_LOSS");
                break;
            default:
                break;
        }

        if (isInProgress()) {
            respectAudioFocus();
        }
    }

    /**
     * When another app asks to duck, the clip is silenced fully rather than lowered. A transient
     * or permanent loss stops playback and clears the queue. Any other value, including -1 and the
     * gain types, uses the configured volume.
     */
    private void respectAudioFocus() {
        if (mediaPlayer != null) {
            switch (currentFocusType) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    mediaPlayer.setVolume(0, 0);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    stopPlayback();
                    break;
                default:
                    float volume = calculateVolume();
                    mediaPlayer.setVolume(volume, volume);
            }
        }
    }

    private void musicPlayerIncompatible() {
        Logger.e(TAG, "Hostile Music Player does not grant audio focus");
    }

    /**
     * Skips the system request and returns true when the same focus type is already recorded. A
     * denial resets currentFocusType to -1, so the next call asks again.
     */
    private boolean requestAudioFocus(int focusType) {
        boolean success = true;

        if (currentFocusType != focusType) {
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, focusType);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Logger.d(TAG , "AUDIOFOCUS_REQUEST_GRANTED");
                currentFocusType = focusType;
            } else {
                currentFocusType = -1;
                Logger.d(TAG , "AUDIOFOCUS_REQUEST_DENIED");
                success = false;
            }
        }
        return success;
    }

    /**
     * Drops all queued commands, including the head being played, without touching the player or
     * the state.
     */
    public void clearVoiceCommandBuffer() {
        voiceCommandBuffer.clear();
    }
}
