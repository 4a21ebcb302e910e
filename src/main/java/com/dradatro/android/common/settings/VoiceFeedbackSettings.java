/*
 * Holds the voice feedback settings as observable values and works out which language is in
 * effect. The concrete subclass named in the application's manifest meta-data under VFB_CLASS is
 * created reflectively on the first get() and kept as a lazy singleton. Subclasses supply the
 * language lookups by id or by language code and priority. selectedLanguageInfo recomputes
 * whenever selectedLanguageId or the legacy selectedLanguage string changes, and falls back from
 * the id to the legacy code, then to the locale default, then to English.
 */
package com.dradatro.android.common.settings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dradatro.android.common.appmonitoring.APMUtils;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.common.util.binding.SettingObservable;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.logging.Logger;

import gueei.binding.DependentObservable;
import gueei.binding.IObservable;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * This class contains the settings for the audio coach 
 *
 */
public abstract class VoiceFeedbackSettings implements Serializable
{
	private static final long	serialVersionUID			= -6258062250413748722L;
	/**
	 * Meta-data key on the application element whose string value is the fully qualified subclass
	 * name that get() instantiates.
	 */
	private static final String	META_DATA_VFB_CLASS			= "VFB_CLASS";
    public static final int		DEFAULT_VOLUME				= 100;
    public static final int		DEFAULT_TIME_INTERVAL		= 0;
    public static final String	KEY_VOICE_SHORT_FEEDBACK	= "vf_short_feedback";
    public static final String	KEY_VOICE_FEEDBACK_ENABLED	= "vf_enabled";
    public static final String	KEY_VOICE_FEEDBACK_VOLUME	= "vf_volume";
    public static final String	KEY_VOICE_FEEDBACK_GUIDANCE_ENABLED = "vf_guidance_enabled";
    public static final String	KEY_VOICE_FEEDBACK_SELECTED_LANGUAGE = "vf_selected_language";
    public static final String	KEY_VOICE_FEEDBACK_SELECTED_LANGUAGE_ID = "vf_selected_language_id";
    // Settings
    public SettingObservable<Boolean> shortFeedback					= new SettingObservable<Boolean>( Boolean.class, KEY_VOICE_SHORT_FEEDBACK, false);
    public SettingObservable<Boolean> enabled						= new SettingObservable<Boolean>( Boolean.class, KEY_VOICE_FEEDBACK_ENABLED, true);
    public SettingObservable<Integer> volume						= new SettingObservable<Integer>( Integer.class, KEY_VOICE_FEEDBACK_VOLUME, DEFAULT_VOLUME);
    public SettingObservable<Boolean> guidanceEnabled			    = new SettingObservable<Boolean>( Boolean.class, KEY_VOICE_FEEDBACK_GUIDANCE_ENABLED, true);
    /**
     * The default is German's code when the device language is German and English's code
     * otherwise; selectedLanguageInfo reads this value only when the stored id finds no entry.
     */
    @Deprecated()
    public SettingObservable<String> selectedLanguage				= new SettingObservable<String>(	String.class, // this is for compatibility
    																								KEY_VOICE_FEEDBACK_SELECTED_LANGUAGE,
    																								Locale.getDefault().getLanguage().equals( Locale.GERMAN.getLanguage() ) ? Locale.GERMAN.getLanguage()
    																																										: Locale.ENGLISH.getLanguage()
    																								);
    /**
     * The constructor default of -1 is replaced by the getDefaultValue override below, which
     * depends on the subclass's language table.
     */
    public SettingObservable<Integer> selectedLanguageId			= new SettingObservable<Integer>( Integer.class, KEY_VOICE_FEEDBACK_SELECTED_LANGUAGE_ID, -1 )
    {
		@Override
		public Integer getDefaultValue()
		{
			// Takes the priority-1 English entry, or the priority-1 German entry when the device
			// language is German, and yields -1 if the lookup returns null.
			VoiceFeedbackLanguageInfo languageInfo = getLanguageInfo( Locale.ENGLISH.getLanguage(), 1 );
			if ( Locale.getDefault().getLanguage().equals( Locale.GERMAN.getLanguage() ) )
			{
				languageInfo = getLanguageInfo( Locale.GERMAN.getLanguage(), 1 );
			}
			Logger.d( "VoiceFeedbackSettings", "VoiceFeedbackSettings::selectedLanguageId, getDefaultValue: " + (languageInfo != null ? languageInfo.toString() : "") );
			return languageInfo != null ? languageInfo.getId() : -1;
		};
    };
    /**
     * newVal carries the current values of selectedLanguageId and selectedLanguage, in that
     * dependency order.
     */
    public DependentObservable<VoiceFeedbackLanguageInfo> selectedLanguageInfo = new DependentObservable<VoiceFeedbackLanguageInfo>(VoiceFeedbackLanguageInfo.class, new IObservable[] { selectedLanguageId, selectedLanguage })
	{
		@Override
		public VoiceFeedbackLanguageInfo calculateValue( Object... newVal ) throws Exception
		{
			VoiceFeedbackLanguageInfo selectedLangInfo = null;
			
			if ( newVal != null )
			{
				// Only the first Integer is tried, and the loop breaks even if its lookup returns
				// null, leaving the String fallback to handle it.
				for (Object object : newVal)
				{
					if (object instanceof Integer)
					{
						Integer languageId = (Integer) object;
						selectedLangInfo = getLanguageInfo(languageId);
						if (selectedLangInfo != null)
						{
							Logger.d( "VoiceFeedbackSettings", "VoiceFeedbackSettings::selectedLanguageInfo, calculateValue: used id: " + selectedLangInfo.getId() + " isAvailable: " + selectedLangInfo.isAvailable.get() );
						}
						break;
					}
				}
				
				// if the selected language could not be determined using the id, let's try to determine the language info using the language name
				if (selectedLangInfo == null)
				{
					// Legacy path: the stored language code is looked up at priority 1, e.g. "de"
					// resolves to the first German entry.
					for (Object object : newVal)
					{
						if (object instanceof String)
						{
							String oldLanguage = (String) object;
							selectedLangInfo = getLanguageInfo( oldLanguage, 1 );
							Logger.d( "VoiceFeedbackSettings", "VoiceFeedbackSettings::selectedLanguageInfo, calculateValue: used language" );
							break;
						}
					}
				}
			}
			
			// incorrectly/corrupted setting?
			if (selectedLangInfo == null || !selectedLangInfo.isAvailable.get())
			{
				// An entry that is null or has isAvailable false is replaced by the locale
				// default; e.g. stored id 7 unavailable on a German device gives the German
				// priority-1 entry. If that is also missing or unavailable, English is used
				// without checking its availability, so the result can still be null.
				selectedLangInfo = getLanguageInfo(selectedLanguageId.getDefaultValue());
				
				// language at which the app is currently running in not supported by vfb? 
				if (selectedLangInfo == null || !selectedLangInfo.isAvailable.get())
				{
					// default to english
					selectedLangInfo = getLanguageInfo( Locale.ENGLISH.getLanguage(), 1 );
				}
			}

			return selectedLangInfo;
		}
	};
    /**
     * Double-checked lazy creation, locking on Settings.class. Any failure, such as no meta-data
     * bundle, a missing key, an unknown class or no no-arg constructor, is reported and logged,
     * get returns null and the next call retries. The unchecked cast to T means a caller expecting
     * the wrong subclass fails with ClassCastException at the call site.
     */
    public static <T extends VoiceFeedbackSettings> T get() {
		if (instance == null) {
			synchronized (Settings.class) {
				if (instance == null) {
					try {
						
						Context context = DradatroBaseApplication.getInstance().getApplicationContext();
						
						String packageName = context.getApplicationInfo().packageName;
						int flag = PackageManager.GET_META_DATA;
						ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, flag);
						Bundle bundle = applicationInfo.metaData;
						String pathToSettingsClass = bundle.getString(META_DATA_VFB_CLASS); 
						
						Class<?> contentProviderClass = Class.forName(pathToSettingsClass);
						VoiceFeedbackSettings.instance = (VoiceFeedbackSettings) contentProviderClass.newInstance();
					} catch (Exception e) {
						APMUtils.reportError("voice_feedback_settings_error", e);
						
						Log.e( "VFBSettings", "get exception", e );
					}
				}
			}
		}
		
		return (T) instance;
	}
	
	/**
	 * Volatile so a thread reading outside the lock sees a fully constructed instance.
	 */
	private static volatile VoiceFeedbackSettings instance = null;
	
	public abstract void init(Context context);
	
	public abstract List<VoiceFeedbackLanguageInfo> getLanguageInfos();
	public abstract VoiceFeedbackLanguageInfo getLanguageInfo(String language, int priority);
	public abstract VoiceFeedbackLanguageInfo getLanguageInfo(Integer id);
}
