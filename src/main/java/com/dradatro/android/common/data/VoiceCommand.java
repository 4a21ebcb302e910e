/*
 * Describes one voice clip: a command name under a directory path, with a version, an expiry time,
 * a guard period and flags for repeating, ducking and power song. Every constructor chains down to
 * the two-argument one, so field defaults apply unless a later constructor overrides them.
 * hasExpired measures the time-to-live from construction or from the last setExpirationTime call.
 * onCommandSuccessfullyPlayed forwards to an optional listener.
 */
package com.dradatro.android.common.data;

import java.io.File;

public class VoiceCommand
{
	private static int DEFAULT_TTL = 50; //seconds
	private static long MIN_GUARD_PERIOD = 800; // mSeconds
	
	public interface VoiceCommandStatusListener
	{
		void onVoiceFeedbackPlayed(VoiceCommand command);
	}
	
	private String path;
	private String command;
	private String version = "";
	
	private long guardPeriod = MIN_GUARD_PERIOD;
	/**
	 * Fixed when the object is built, so a command created at time t ms expires at t + 50000 ms
	 * unless setExpirationTime resets it.
	 */
	private long expirationTime = DEFAULT_TTL * 1000 + System.currentTimeMillis();
	private boolean isRepeatable = true;
	
	private VoiceCommandStatusListener listener;
	
	private boolean isPowerSong = false;
	private boolean isDuckingAllowed = true;
	
	public VoiceCommand ( String command, String path )
	{
		this.command = command;
		this.path = path;
	}
	
	public VoiceCommand ( String command, String path, boolean isRepeatable, boolean isDuckingAllowed )
	{
		this( command, path, isRepeatable );
		this.isDuckingAllowed = isDuckingAllowed;
	}
	
	public VoiceCommand ( String command, String path, boolean isRepeatable )
	{
		this( command, path );
		this.isRepeatable = isRepeatable;
	}
	
	public VoiceCommand ( String command, String path, String version, boolean isRepeatable )
	{
		this( command, path, version );
		this.isRepeatable = isRepeatable;
	}
	
	public VoiceCommand ( String command, String path, String version )
	{
		this( command, path );
		this.version = version;
	}
	
	/**
	 * Path is matched ignoring case and command exactly; a null argument, or a null path or
	 * command on it, throws NullPointerException.
	 */
	public boolean equals(VoiceCommand voiceFeedback) 
	{
		return voiceFeedback.getPath().equalsIgnoreCase(path) && voiceFeedback.getCommand().equals(command);
	}


	public String getCommand() {
		return command;
	}


	public long getGuardPeriod() {
		return guardPeriod;
	}


	public String getPath() {
		return path;
	}


	public String getVersion() {
		return version;
	}


	public boolean hasExpired() {
		return System.currentTimeMillis() > expirationTime;
	}


	public boolean isDuckingAllowed() {
		return isDuckingAllowed;
	}


	public boolean isPowerSong() {
		return isPowerSong;
	}


	public boolean isRepeatable() {
		return isRepeatable;
	}
	
	/**
	 * With no listener set, this does nothing.
	 */
	public void onCommandSuccessfullyPlayed() 
	{
		if ( listener != null )
			listener.onVoiceFeedbackPlayed(this);
	}


	public void setCommand(String command) {
		this.command = command;
	}


	/**
	 * Takes seconds counted from now, not an absolute time; passing 10 sets expiry to the current
	 * time plus 10000 ms.
	 */
	public void setExpirationTime(long expirationTimeRelative) {
		this.expirationTime = expirationTimeRelative * 1000 + System.currentTimeMillis();
	}
	
	/**
	 * Values at or below 800 ms are ignored, so the guard period never falls under the minimum;
	 * 500 leaves it unchanged, while 1200 sets it to 1200.
	 */
	public void setGuardPeriod(int guardPeriod) {
		if ( guardPeriod > MIN_GUARD_PERIOD )
			this.guardPeriod = guardPeriod;
	}


	public void setPath(String path) {
		this.path = path;
	}


	public void setPowerSong(boolean isPowerSong) {
		this.isPowerSong = isPowerSong;
	}


	public void setRepeatable(boolean isRepeatable) {
		this.isRepeatable = isRepeatable;
	}


	public void setVersion(String version) {
		this.version = version;
	}
	
	public void setVoiceFeedbackListener( VoiceCommandStatusListener listener )
	{
		this.listener = listener;
	}
	
	@Override
	public String toString() 
	{
		// Joins with the platform separator, so path "a" and command "b" give "a/b" on Unix-like
		// systems.
		return path + File.separator + command;
	}
}
