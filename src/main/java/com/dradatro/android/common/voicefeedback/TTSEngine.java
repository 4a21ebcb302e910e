package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.common.settings.VoiceFeedbackSettings;
import com.dradatro.android.common.util.BooleanWrapper;
import com.dradatro.android.common.util.UnitConverter;
import com.dradatro.android.common.util.binding.SettingObservable;

import java.util.LinkedList;
import java.util.List;

/**
 * Base for the spoken voice-feedback phrases. Each method returns an ordered list of command keys
 * or number words for the player. Subclasses supply the number wording through
 * createNumberCommand.
 */
public abstract class TTSEngine {

    /**
     * Read at each call, so a settings change applies to the next phrase. When true, the plain
     * "duration", "distance", "speed", "pace" and "heartrate" prefixes are dropped; the total,
     * average and overall prefixes are kept.
     */
    SettingObservable<Boolean> shortFeedback = VoiceFeedbackSettings.get().shortFeedback;

	/**
	 * Creates a command for TTS for the given number values.
	 *
     * @param hours The hours.
	 * @param minutes The minutes.
	 * @param seconds The seconds.
	 * @param numberOfDecimalValues Number of decimal values.
	 * @param language The selected language.
	 * @return The command list with tts commands.
	 */
    protected List<String> createDurationCommand(
            int hours,
            int minutes,
            int seconds,
            int numberOfDecimalValues,
            String language) {
        List<String> commandList = new LinkedList<String>();
		// Out-flag that createNumberCommand may set. When set, the unit word after the number is
		// skipped. The same wrapper is reused for each unit, so it is cleared before each one.
		BooleanWrapper skipNextWord = new BooleanWrapper(false);
        if (hours != 0) {

            // For exactly one hour, the article comes from the gender of HOUR. Gender.object adds
            // no article, only "hour".
            if (hours == 1) {

                Gender g = Dictionary.getGenderOfWord(language, Dictionary.HOUR);
                if (g == Gender.male)
                    commandList.add("ein");
                else if (g == Gender.female)
                    commandList.add("eine");
                commandList.add("hour");
            } else {
                commandList.addAll(createNumberCommand((double)hours, Dictionary.getGenderOfWord(language, Dictionary.HOURS), numberOfDecimalValues, VoiceUsage.HOURS, skipNextWord));
                if (skipNextWord.getValue() == false)
                    commandList.add("hours");
            }
        }

		// Clear the flag so a value set while speaking hours does not suppress the minutes unit.
		skipNextWord.setValue(false);
        if (minutes != 0)
        {

            if (minutes == 1)
            {
                // Minutes and seconds always use "eine" here, whatever the language's gender for
                // the word.
                commandList.add("eine");
                commandList.add("minute");

            }
            else
            {
                commandList.addAll(createNumberCommand((double)minutes, Dictionary.getGenderOfWord(language, Dictionary.MINUTES), numberOfDecimalValues, VoiceUsage.MINUTES, skipNextWord));
				if (skipNextWord.getValue() == false)
					commandList.add("minutes");
            }
        }

		skipNextWord.setValue(false);
        if (seconds != 0)
        {

            if (seconds == 1)
            {
                commandList.add("eine");
                commandList.add("second");
            }
            else
            {
                // Seconds are added as a plain digit string, so createNumberCommand and the flag
                // are not involved here.
                commandList.add(String.valueOf(seconds));
                commandList.add("seconds");

            }
        }
        return commandList;
    }

	/**
	 * Creates the appropriate TTS commands for the given duration.
	 * @param durationSeconds The duration in seconds.
	 * @param numberOfDecimalValues Number of decimal values.
	 * @param language The selected language.
	 */
    public final List<String> createDurationCommand(
    		int durationSeconds,
			boolean includeDuration,
    		boolean totalDuration,
    		int numberOfDecimalValues,
    		String language) {

        List<String> commandList = new LinkedList<String>();
    	if (includeDuration) {
    		if (totalDuration)
                commandList.add("sumTotalTime");
			else {
                if (!shortFeedback.get()) {
                    commandList.add("duration");
                }
			}
    	}

        // Split through float math, e.g. 3725 s: hours = 1, minutes = (int)(62.08 - 60) = 2,
        // seconds = 3725 - 120 - 3600 = 5. A zero duration adds no number words, so only the
        // prefix (if any) remains.
        int hours = (int)(durationSeconds / 60.0f / 60.0f);
        int minutes = (int)(durationSeconds / 60.0f - hours * 60.0f);
        int seconds = (int)(durationSeconds - (minutes * 60.0f) - (hours * 60.0f * 60.0f));

        List<String> tempList = createDurationCommand(hours, minutes, seconds, numberOfDecimalValues, language);
        commandList.addAll(tempList);
        return commandList;
    }

	/**
	 * Creates the appropriate TTS commands for the given distance.
	 * @param numberOfDecimalValues Number of decimal values.
	 * @param language The selected language.
	 */
    protected List<String> createLocalizedDistanceCommand(
    		double distanceMeter,
    		boolean isMetric,
			int numberOfDecimalValues,
			String language)
    {
        List<String> commandList = new LinkedList<String>();
		BooleanWrapper skipNextWord = new BooleanWrapper(false);
        if (isMetric == false)
        {
			
            // Rounded to one decimal before the singular test, e.g. 1.04 -> 1.0 is "eine mile",
            // while 1.06 -> 1.1 is plural.
            double miles = Math.round(UnitConverter.getLocalizedDistance(distanceMeter) * 10.0f) / 10.0f;
            if (miles >= 1 && miles < 1.1)
            {
                commandList.add("eine");
                commandList.add("mile");
            }
            else
            {
                // Miles share VoiceUsage.KILOMETER with the metric branch.
                commandList.addAll(createNumberCommand(miles, Dictionary.getGenderOfWord(language, Dictionary.MILES), numberOfDecimalValues, VoiceUsage.KILOMETER, skipNextWord));
                if (skipNextWord.getValue() == false)
                    commandList.add("miles");
            }
        }
        else
        {
            double km = UnitConverter.getLocalizedDistance(distanceMeter);
            // Not rounded here, so any value from 1.0 up to just below 1.1 is spoken as "ein
            // kilometer".
            if (km >= 1 && km < 1.1)
            {
                commandList.add("ein");
                commandList.add("kilometer");
            }
            else
            {
                commandList.addAll(createNumberCommand(km, Dictionary.getGenderOfWord(language, Dictionary.KILOMETERS), numberOfDecimalValues, VoiceUsage.KILOMETER, skipNextWord));
				if (skipNextWord.getValue() == false)
					commandList.add("kilometers");
            }

        }

        return commandList;
    }

	/**
	 * Creates the appropriate TTS commands for the given distance.
	 * @param numberOfDecimalValues Number of decimal values.
	 * @param language The selected language.
	 */
    public final List<String> createLocalizedDistanceCommand(
    		double distanceMeter,
    		boolean totalDistance,
			boolean includeDistance,
    		boolean isMetric,
    		int numberOfDecimalValues,
    		String language) {

        List<String> commandList = new LinkedList<String>();
	    if (includeDistance)
	    {
	    	if (totalDistance)
	    		commandList.add("sumTotalDistance");
	    	else {
                if (!shortFeedback.get()) {
                    commandList.add("distance");
                }
			}
	    }

        List<String> tempList = createLocalizedDistanceCommand(distanceMeter, isMetric, numberOfDecimalValues, language);
        commandList.addAll(tempList);
        return commandList;
    }


	/**
	 * Creates the appropriate TTS commands for the given speed.
	 * @param numberOfDecimalValues Number of decimal values.
	 * @param language The selected language.
	 */
    public final List<String> createLocalizedSpeedCommand(
			float speedkmh,
			boolean overall,
			boolean totalSpeed,
    		boolean isMetric,
    		int numberOfDecimalValues,
    		String language) {

        List<String> commandList = new LinkedList<String>();
		// A total flag wins over overall and gives "sumAvgSpeed". Overall alone gives
		// "speedOverall". Otherwise "speed" is added unless short feedback is on.
		if (overall && !totalSpeed) {
            commandList.add("speedOverall");
        } else if (!totalSpeed) {
            if (!shortFeedback.get()) {
                commandList.add("speed");
            }
		} else {
			commandList.add("sumAvgSpeed");
		}

        // Rounded to one decimal in km/h, e.g. 12.34 -> 12.3. The mph value is derived from this
        // rounded number and is not rounded again: 12.3 / 1.609344 ≈ 7.64.
        double kmh = Math.round(speedkmh * 10.0f) / 10.0f;

		List<String> tempList = createLocalizedSpeedCommand((float)kmh, isMetric, numberOfDecimalValues, language);
		commandList.addAll(tempList);
        return commandList;
    }

	/**
	 * Creates the appropriate localized TTS commands for the given speed.
	 * @param numberOfDecimalValues Number of decimal values.
	 * @param language The selected language.
	 */
	protected List<String> createLocalizedSpeedCommand(
			float speedkmh,
			boolean isMetric,
			int numberOfDecimalValues,
			String language) {

        List<String> commandList = new LinkedList<String>();
		BooleanWrapper skipNextWord = new BooleanWrapper(false);
        if (isMetric == false)
        {
			float speedmph = speedkmh / 1.609344f;
			
            // Exact float comparison, so the singular form is used only when the converted value
            // is exactly 1.
            if (speedmph == 1)
            {
                commandList.add("eine");
                commandList.add("mph");
            }
            else
            {
                List<String> tempList = createNumberCommand(speedmph, Dictionary.getGenderOfWord(language, Dictionary.MPH), numberOfDecimalValues, VoiceUsage.SPEED, skipNextWord);
				
				commandList.addAll(tempList);
                if (skipNextWord.getValue() == false)
                    commandList.add("mph");
            }
        }
        else 
        {
			// After the one-decimal rounding, inputs from 0.95 up to below 1.05 km/h become 1.0
			// and take this branch.
			if (speedkmh == 1)
            {
                commandList.add("ein");
                commandList.add("kph");
            }
            else
            {
				List<String> tempList = createNumberCommand((double)speedkmh, Dictionary.getGenderOfWord(language, Dictionary.KMH), numberOfDecimalValues, VoiceUsage.SPEED, skipNextWord);
				commandList.addAll(tempList);
                if (skipNextWord.getValue() == false)
                    commandList.add("kph");
            }
        }

        return commandList;
    }

	/**
	 * Creates the appropriate localized TTS commands for the given pace values.
	 * 
	 * @param numberOfDecimalValues Number of decimal values.
	 * @param language The selected language.
	 */
	protected List<String> createPaceCommand(
			boolean isMetric,
			float pace,
			int numberOfDecimalValues,
			String language) {
		List<String> commandList = new LinkedList<String>();
		// Pace is in decimal minutes. 5.5 gives 5 minutes and 30 seconds. Truncation means 5.99
		// gives 59 seconds (0.99 * 60 = 59.4).
		int minutes = (int) pace;
		int seconds = (int) ((pace - minutes) * 60.0f);
		BooleanWrapper skipNextWord = new BooleanWrapper(false);
		if (minutes != 0) {

			if (minutes == 1) {
				commandList.add("eine");
				commandList.add("minute");
			} else {

				List<String> tempList = createNumberCommand(minutes, Dictionary.getGenderOfWord(language, Dictionary.MINUTES), numberOfDecimalValues, VoiceUsage.MINUTES, skipNextWord);
				commandList.addAll(tempList);
                if (skipNextWord.getValue() == false)
                    commandList.add("minutes");
			}
		}

		skipNextWord.setValue(false);
		if (seconds != 0) {

			if (seconds == 1) {
				commandList.add("eine");
				commandList.add("second");
			} else {

				List<String> tempList = createNumberCommand(seconds, Dictionary.getGenderOfWord(language, Dictionary.SECONDS), numberOfDecimalValues, VoiceUsage.SECONDS, skipNextWord);
				commandList.addAll(tempList);
                if (skipNextWord.getValue() == false)
                    commandList.add("seconds");
			}
		}

		// Always appended, even when both minutes and seconds are zero (e.g. pace 0.005 gives
		// seconds 0), which leaves only "per kilometer" or "per mile".
		commandList.add("per");

		if (isMetric)
			commandList.add("kilometer");
		else
			commandList.add("mile");

		return commandList;
	}

	/**
	 * Creates the appropriate TTS commands for the given pace.
	 * 
	 * @param numberOfDecimalValues Number of decimal values.
	 * @param language The selected language.
	 */
	public final List<String> createPaceCommand(
			boolean isMetric,
			float calculatedPace,
			boolean overall,
            boolean totalPace,
			int numberOfDecimalValues,
            String language){
		List<String> commandList = new LinkedList<String>();
		// A zero pace yields an empty list with no prefix.
		if (calculatedPace != 0) {
			float pace = calculatedPace;
			if (overall && !totalPace) {
                commandList.add("paceOverall");
			} else if (!totalPace) {
                if (!shortFeedback.get()) {
                    commandList.add("pace");
                }
			} else {
				commandList.add("sumAvgPace");
			}
			
			List<String> tempList = createPaceCommand(isMetric, pace, numberOfDecimalValues, language);
			commandList.addAll(tempList);
		}
		return commandList;
	}

	/**
	 * Creates the appropriate TTS commands for the given calories.
	 * 
	 * @param numberOfDecimalValues Number of decimal values.
	 * @param language The selected language.
	 */
	public List<String> createCaloriesCommand(
            int calories,
			int numberOfDecimalValues,
            String language){

		
		List<String> commandList = new LinkedList<String>();		
		// Only exactly 1 uses the singular. "burned" is appended in every case, including 0.
		if (calories == 1){
			commandList.add("eine");
			commandList.add("kCal");
		}	
		else {			
			BooleanWrapper skipNextWord = new BooleanWrapper(false);
			List<String> tempList = createNumberCommand((double)calories, Dictionary.getGenderOfWord(language, Dictionary.CALORIES), numberOfDecimalValues, VoiceUsage.CALORIES, skipNextWord);
			commandList.addAll(tempList);
            if (skipNextWord.getValue() == false)
			    commandList.add("kCal");
		}
		
		commandList.add("burned");		
		return commandList;
	}	
	
	/**
	 * Creates the appropriate TTS commands for the given heart rate.
	 * @param avgHeartRate A value that indicates the average heartrate.
	 * @param numberOfDecimalValues Number of decimal values.
	 * @param language The selected language.
	 */
	public final List<String> createHeartRateCommand(
			int avgHeartRate,
			boolean showAsAvgHeartRate,
			int numberOfDecimalValues,
			String language) {

		BooleanWrapper skipNextWord = new BooleanWrapper(false);
		// The prefix is added only when the flag stays clear. When the flag is set, the number
		// list is returned as it is, without a prefix.
		List<String> commandList = createNumberCommand((double)avgHeartRate, Dictionary.getGenderOfWord(language, Dictionary.HEARTRATE), numberOfDecimalValues, VoiceUsage.HEARTRATE, skipNextWord);				
		if (skipNextWord.getValue() == false) {

			List<String> commands = new LinkedList<String>();		

			// If createNumberCommand returns null while the flag is clear, an empty list is
			// returned.
			if (commandList != null) {
				if(showAsAvgHeartRate)
					commands.add("sumAvgHeartrate");
				else if (!shortFeedback.get()) {
                    commands.add("heartrate");
                }
				commands.addAll(commandList);
			}			
			commandList = commands;
		}
		return commandList;
	}

	/**
	 * Creates the appropriate TTS command for the given number values.
	 * @param value The value to be converted to TTS commands.
	 * @param decimalPlaces Number of decimal places.
	 * @param skipNextWord Gets set if the following unit word should be skipped.
	 * @param type The {@link VoiceUsage}.
	 * @param gender The language gender specification.
	 */
	public abstract List<String> createNumberCommand(double value,
			Gender gender,
			int decimalPlaces,
			VoiceUsage type,
			BooleanWrapper skipNextWord);

    /**
     * Version of the currently selected voice language, read from the settings at each call.
     */
    protected int getVersionInt(){
        return VoiceFeedbackSettings.get().selectedLanguageInfo.get().getVersionInt();
    }

    /**
     * Generic class for usage information.
     *
     */
    public enum VoiceUsage {
        HOURS, MINUTES, SECONDS, KILOMETER, MILES, CALORIES, HEARTRATE, PACE, SPEED
    };

    /**
     * The different gender information.
     * This enum contains 3 different gender information that may be needed.
     * 
     */
    public enum Gender {
        /**
         * For one hour, object means no article is spoken.
         */
        male, female, object
    };

}
