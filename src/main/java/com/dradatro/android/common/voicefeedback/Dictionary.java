/*
 * Maps a language code and a unit word to the grammatical gender that the number engines use when
 * they choose number keys. The map is built on the first getGenderOfWord call and kept in a static
 * field shared by all callers. Each language entry wraps a female and a male word array in a
 * LanguageWordsGender, and anything not found resolves to Gender.object.
 */
package com.dradatro.android.common.voicefeedback;

import java.util.HashMap;

public class Dictionary {
	public static String SECOND = "second";
	public static String SECONDS = "seconds";
	public static String MILE = "mile";
	public static String MILES = "miles";
	public static String MINUTE = "minute";
	public static String MINUTES = "minutes";
	public static String CALORIES = "kCal";
	public static String HOUR = "hour";
	public static String HOURS = "horus";
	public static String KILOMETER = "kilometer";
	public static String KILOMETERS = "kilometers";
	public static String HEARTRATE = "heartrate";
	public static String KMH = "kmh";
	public static String MPH = "mph";
	public static String METER = "meter";
	public static String METERS = "meters";
	
	private static HashMap<String, LanguageWordsGender> dictionary = null;
	
	/**
	 * en, de and es share the same two array instances. fr moves mile and miles to male. it splits
	 * singulars from plurals, so getGenderOfWord("it", MINUTE) is male while MINUTES is female.
	 */
	private static void initialiseLanguages() {
		dictionary = new HashMap<String, LanguageWordsGender>();
		String[] femaleWords = {SECOND, SECONDS, MILE, MILES, MINUTE, MINUTES, CALORIES, HOUR, HOURS};
		String[] maleWords = {KILOMETER, KILOMETERS};
		dictionary.put("en", new LanguageWordsGender(femaleWords, maleWords));
		dictionary.put("de", new LanguageWordsGender(femaleWords, maleWords));
		dictionary.put("es", new LanguageWordsGender(femaleWords, maleWords));
		
		femaleWords = new String[]{SECOND, SECONDS, MINUTE, MINUTES, CALORIES, HOUR, HOURS};
		maleWords = new String[]{KILOMETER, KILOMETERS, MILE, MILES};
		dictionary.put("fr", new LanguageWordsGender(femaleWords, maleWords));
		
		femaleWords = new String[]{SECONDS, MILES, MINUTES, CALORIES, HOURS};
		maleWords = new String[]{KILOMETER, KILOMETERS, MINUTE, HOUR, SECOND, MILE}; 
		dictionary.put("it", new LanguageWordsGender(femaleWords, maleWords));
	}
	
	public static TTSEngine.Gender getGenderOfWord(String language, String word) {
		if (dictionary == null) {
			initialiseLanguages();
		}
		// An unknown language code such as "ja" yields object for every word. HEARTRATE, KMH, MPH,
		// METER and METERS are in no list, so they are object in every language.
		LanguageWordsGender languageWords = dictionary.get(language);
		return languageWords == null? TTSEngine.Gender.object : languageWords.getGenderOfWord(word); 
	}
}
