/*
 * Builds Japanese sound keys for numbers below one million and uses them to voice durations and
 * distances. createNumberCommand uses single keys for several thousands and hundreds. Depending on
 * the VoiceUsage, it merges a tens value with the following unit into one key and sets the
 * caller's skipNextWord, so createDurationCommand and createLocalizedDistanceCommand leave out
 * their own unit word. Those two methods look up each unit's gender in Dictionary for the selected
 * language.
 */
package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.common.util.BooleanWrapper;
import com.dradatro.android.common.util.UnitConverter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class JapaneseTTSEngine extends TTSEngine {
	/**
	 * Suffixes appended to a number key to form the merged number-and-unit keys.
	 */
	private static final String MINUTE_SUFFIX = "_min";
	private static final String HOURS_SUFFIX = "_hrs";
	private static final String KILOMETERS_SUFFIX = "_km";
	
	@Override
	public List<String> createNumberCommand(double number, Gender nextWordGender, int numberOfDecimalValues, VoiceUsage voiceUsage, BooleanWrapper skipNextWord) {
		List<String> soundkeyStringList;
		
		if (number > 999999) {
			soundkeyStringList = new ArrayList<String>();
		} else {
			int numberInt = (int)number;
			boolean dontSayZero = true;
			boolean dontSayDotSuffix = false;
			int decimalPlacesValue = 0;
			// The fraction is computed before the integer keys because the kilometer merge below
			// depends on whether it is zero.
			if (numberOfDecimalValues != 0) {
				int factor = (int)Math.pow(10, numberOfDecimalValues);
				decimalPlacesValue = new BigDecimal(String.valueOf(number)).movePointRight(numberOfDecimalValues).intValue() % factor;
			}
			if (decimalPlacesValue != 0) {
				dontSayDotSuffix = true;
			}
			soundkeyStringList = new Vector<String>();
			
			// 3000 to 3999 and 8000 to 8999 each use one key. From 2000 the multiplier is read by
			// a recursive call with a null VoiceUsage, so it is never merged with a unit. 1000 to
			// 1999 use "thousand" alone.
			if (numberInt >= 3000 && numberInt < 4000) {
				soundkeyStringList.add(String.valueOf(3000));
				numberInt = numberInt % 1000;
				dontSayZero = false;
			} else if (numberInt >= 8000 && numberInt < 9000) {
				soundkeyStringList.add(String.valueOf(8000));
				numberInt = numberInt % 1000;
				dontSayZero = false;
			} else if (numberInt >= 2000) {
				soundkeyStringList.addAll(createNumberCommand(numberInt / 1000, nextWordGender, numberOfDecimalValues, null, skipNextWord));
				soundkeyStringList.add("thousand");
				numberInt = numberInt % 1000;
				dontSayZero = false;
			} else if (numberInt >= 1000) {
				soundkeyStringList.add("thousand");
				numberInt = numberInt % 1000;
				dontSayZero = false;
			} 
			
			// The 800s, 600s and 300s use a single key, other hundreds above one read the digit
			// and "hundred", and 100 to 199 use "hundred" alone. So 345 gives "300","45".
			if (numberInt >= 800 && numberInt < 900) {
				soundkeyStringList.add(String.valueOf(800));
				numberInt = numberInt % 100;
				dontSayZero = false;
			} else if (numberInt >= 600 && numberInt < 700) {
				soundkeyStringList.add(String.valueOf(600));
				numberInt = numberInt % 100;
				dontSayZero = false;
			} else if (numberInt >= 300 && numberInt < 400) {
				soundkeyStringList.add(String.valueOf(300));
				numberInt = numberInt % 100;
				dontSayZero = false;
			} else if (numberInt >= 200) {
				soundkeyStringList.add(String.valueOf(numberInt / 100));
				soundkeyStringList.add("hundred");
				numberInt = numberInt % 100;
				dontSayZero = false;
			} else if (numberInt >= 100) {
				soundkeyStringList.add("hundred");
				numberInt = numberInt % 100;
				dontSayZero = false;
			}
			if (numberInt > 0) {
				dontSayZero = false;
				// some numbers are merged with the following unit into one sound key
				String numberString = String.valueOf(numberInt);
				// 24 hours becomes "20" followed by a merged "4" hours key, and the caller skips
				// its unit word.
				if (voiceUsage == VoiceUsage.HOURS) {
					if (numberInt == 24) {
						soundkeyStringList.add(String.valueOf(20));
						soundkeyStringList.add(String.valueOf(4)+HOURS_SUFFIX);
						skipNextWord.setValue(true);
					} else {
						soundkeyStringList.add(numberString);
					}
				} else if (voiceUsage == VoiceUsage.MINUTES) {
					// A multiple of ten other than 10 splits into its tens digit and a merged
					// minutes key, so 30 gives "3" then "10_min".
					if (numberInt != 10 && (numberInt % 10 == 0)) {
						soundkeyStringList.add(String.valueOf(numberInt / 10));
						soundkeyStringList.add(String.valueOf(10)+MINUTE_SUFFIX);
						skipNextWord.setValue(true);
					} else {
						soundkeyStringList.add(numberString);
					}
				} else if (voiceUsage == VoiceUsage.KILOMETER) {
					// Kilometers merge the same way only when the fraction is zero. 20.0 gives
					// "2","10_km", but 20.5 gives "2","10","point","5" and leaves the unit word to
					// the caller.
					if (numberInt != 10 && (numberInt % 10 == 0)) {
						String suffix = String.valueOf(10);
						soundkeyStringList.add(String.valueOf(numberInt / 10));
						if (!dontSayDotSuffix) {
							soundkeyStringList.add(suffix+KILOMETERS_SUFFIX);
							skipNextWord.setValue(true);
						} else {
							soundkeyStringList.add(suffix);
						}
					} else {
						soundkeyStringList.add(numberString);
					}
				} else {
					soundkeyStringList.add(numberString);
				}
			}
			if (numberInt == 0 && dontSayZero) {
                soundkeyStringList.add("0");
			}
		
			if (decimalPlacesValue != 0) {
				soundkeyStringList.add("point");
				String decimalPlacesValueString = String.valueOf(decimalPlacesValue);
				while (decimalPlacesValueString.length() < numberOfDecimalValues) {
					decimalPlacesValueString = "0" + decimalPlacesValueString;
				}
				// All digits but the last are added in the loop and the last one after it, so the
				// result is one key per digit.
				for (int i = 0; i < decimalPlacesValueString.length()-1; ++i) {
					String tmp = String.valueOf(decimalPlacesValueString.charAt(i));
					soundkeyStringList.add(tmp);
					System.out.println("fraction="+tmp);
				}
				String lastNumber = String.valueOf(decimalPlacesValueString.charAt(decimalPlacesValueString.length()-1));
				soundkeyStringList.add(lastNumber);
			}
		}

		return soundkeyStringList;
	}
	
	@Override
	protected List<String> createDurationCommand(int hours, int minutes, int seconds, int numberOfDecimalValues, String selectedLanguage) {
		List<String> commands = new Vector<String>();
		BooleanWrapper skipNextWord = new BooleanWrapper(false);
		
		// Each part is voiced only when it is nonzero, so all zeros give an empty list. The
		// singular unit word is used only for exactly 1.
		if (hours != 0) {
			commands.addAll(createNumberCommand(hours, Dictionary.getGenderOfWord(selectedLanguage, Dictionary.HOURS), numberOfDecimalValues, TTSEngine.VoiceUsage.HOURS, skipNextWord));
			if (!skipNextWord.getValue()) {
				if (hours == 1) {
					commands.add("hour");
				} else {
					commands.add("hours");
				}
			}
		}
		
		// skipNextWord is reset before each part because createNumberCommand only ever sets it to
		// true. Without the reset, a merged hours key would suppress the minutes word.
		skipNextWord.setValue(false);
		if (minutes != 0) {
			commands.addAll(createNumberCommand(minutes, Dictionary.getGenderOfWord(selectedLanguage, Dictionary.MINUTES), numberOfDecimalValues, TTSEngine.VoiceUsage.MINUTES, skipNextWord));
			if (!skipNextWord.getValue()) {
				if (minutes == 1) {
					commands.add("minute");
				} else {
					commands.add("minutes");
				}
			}
		}
		
		skipNextWord.setValue(false);
		if (seconds != 0) {
			commands.addAll(createNumberCommand(seconds, Dictionary.getGenderOfWord(selectedLanguage, Dictionary.SECONDS), numberOfDecimalValues, TTSEngine.VoiceUsage.SECONDS, skipNextWord));
			if (!skipNextWord.getValue()) {
				if (seconds == 1) {
					commands.add("second");
				} else {
					commands.add("seconds");
				}
			}
		}
		
		return commands;
	}

	@Override
	protected List<String> createLocalizedDistanceCommand(double distanceInMeter, boolean isMetric, int numberOfDecimalValues, String selectedLanguage) {
		List<String> commands = new Vector<String>();
		BooleanWrapper skipNextWord = new BooleanWrapper(false);
		
		if (!isMetric) { // miles
			// Miles are rounded to one decimal place, so 2.46 becomes 2.5, and are passed with a
			// null VoiceUsage so no unit merge happens. The unit word is singular only for exactly
			// 1.0.
			double distanceInMiles = (double) (Math.round(UnitConverter.getLocalizedDistance(distanceInMeter)*10.0f) / 10.0f);
			commands.addAll(createNumberCommand(distanceInMiles, Dictionary.getGenderOfWord(selectedLanguage, Dictionary.MILES), numberOfDecimalValues, null, skipNextWord));
			if (!skipNextWord.getValue()) {
				if (distanceInMiles == 1.0) {
					commands.add("mile");
				} else {
					commands.add("miles");
				}
			}
		} else { // km
			// The kilometer value is passed unrounded with VoiceUsage.KILOMETER, so a round tens
			// distance can set skipNextWord and replace the kilometers word.
			double distanceInKilometers = UnitConverter.getLocalizedDistance(distanceInMeter);
			commands.addAll(createNumberCommand(distanceInKilometers, Dictionary.getGenderOfWord(selectedLanguage, Dictionary.KILOMETERS), numberOfDecimalValues, TTSEngine.VoiceUsage.KILOMETER, skipNextWord));
			if (!skipNextWord.getValue()) {
				if (distanceInKilometers == 1.0) {
					commands.add("kilometer");
				} else {
					commands.add("kilometers");
				}
			}
		}
		return commands;
	}
}
