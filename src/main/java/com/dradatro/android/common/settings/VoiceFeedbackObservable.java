/*
 * A single shared instance tracks the coach's playback state and wraps the volume value stored in
 * VoiceFeedbackSettings. Each change notifies bound observers. Each volume write also sets a dirty
 * flag, which a consumer reads and resets in one step through getAndClearVolumeDirty to learn
 * whether the volume changed since its last check.
 */
package com.dradatro.android.common.settings;

import gueei.binding.Observable;

public class VoiceFeedbackObservable extends Observable<VoiceFeedbackObservable>{

	private static VoiceFeedbackObservable instance = null;
	public static final int MAX_VOL = 100;
	public static final int MIN_VOL = 0;

	public enum PlaybackState {
		PLAY, PAUSE, STOP, POWERSONG
	}

	/**
	 * Volatile so threads that call getPlaybackState see the latest value without locking.
	 */
	private volatile PlaybackState playbackState = PlaybackState.STOP;
	
	private volatile boolean isVolumeDirty = false;
	
	
	private VoiceFeedbackObservable() {
		super(VoiceFeedbackObservable.class);
		notifyChanged();
	}
	public static synchronized VoiceFeedbackObservable getInstance() {
		if (instance == null) {
			instance = new VoiceFeedbackObservable();
		}
		return instance;
	}
	
	public void setPlaybackState(PlaybackState playbackState){
		this.playbackState = playbackState;
		notifyChanged();
	}
	
	public PlaybackState getPlaybackState(){
		return playbackState;
	}
	
	public int getVolume(){
		return VoiceFeedbackSettings.get().volume.get();
	}
	
	/**
	 * Steps up by 10 and clamps at MAX_VOL; e.g. 85 becomes 95, while 95 is not below 90 and so
	 * becomes 100.
	 */
	public void setVolumeUp(){
		int vol = VoiceFeedbackSettings.get().volume.get();
		if (vol < MAX_VOL - 10){
			vol += 10;
		} else {
			vol = MAX_VOL;
		}
		VoiceFeedbackSettings.get().volume.set(vol);
		markVolumeDirty();
		notifyChanged();
	}
	
	/**
	 * Steps down by 10 and clamps at MIN_VOL; e.g. 15 becomes 5, while 8 becomes 0.
	 */
	public void setVolumeDown(){
		int vol = VoiceFeedbackSettings.get().volume.get();
		if (vol > MIN_VOL + 10 ){
			vol -= 10;
		} else {
			vol = MIN_VOL;
		}
		VoiceFeedbackSettings.get().volume.set(vol);
		markVolumeDirty();
		notifyChanged();
	}
	
	/**
	 * Stores the value exactly as given, with no clamping to the MIN_VOL..MAX_VOL range used by
	 * the step methods.
	 */
	public void setVolume(int volume){
		VoiceFeedbackSettings.get().volume.set(volume);
		markVolumeDirty();
		notifyChanged();
	}
	
	/**
	 * Synchronized together with markVolumeDirty, so a mark made between the read and the reset
	 * cannot be lost.
	 */
	public synchronized boolean getAndClearVolumeDirty(){
		boolean res = isVolumeDirty;
		isVolumeDirty = false;
		return res;
	}
	
	private synchronized void markVolumeDirty(){
		isVolumeDirty = true;
	}

}
