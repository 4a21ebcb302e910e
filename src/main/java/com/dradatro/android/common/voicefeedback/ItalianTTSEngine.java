/*
 * Builds Italian sound keys for a number below one million from thousands, hundreds and remainder
 * keys, then adds the spoken decimal digits. Larger numbers give an empty list.
 */
package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.common.util.BooleanWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ItalianTTSEngine extends TTSEngine {
	
	@Override
	public List<String> createNumberCommand(double number, Gender nextWordGender, int numberOfDecimalValues, VoiceUsage voiceUsage, BooleanWrapper skipNextWord) {
		List<String> soundkeyStringList;
		
		if (number > 999999)
		{
			soundkeyStringList = new ArrayList<String>();
		}
		else
		{
			int numberInt = (int)number;
			// Here dontSayZero becomes true once any integer key has been added, the opposite
			// sense to its name. "0" is added only while it is still false.
			boolean dontSayZero = false;
			soundkeyStringList = new Vector<String>();
			
			if (numberInt >= 1000) {
				// A thousands multiplier of one is dropped, giving "thousand" alone for 1000 to
				// 1999. Other multipliers recurse with Gender.male.
				if (numberInt / 1000 == 1) {
					soundkeyStringList.add("thousand");
				} else {
					soundkeyStringList.addAll(createNumberCommand(numberInt / 1000, TTSEngine.Gender.male, numberOfDecimalValues, voiceUsage, skipNextWord));
					soundkeyStringList.add("thousand"); 
				}
				numberInt = numberInt % 1000;
				dontSayZero = true;
			}
			if (numberInt >= 100) {
				// A hundreds digit of one is also dropped, so 1100 reads "thousand","hundred" and
				// 250 reads "2","hundred","50".
				if (numberInt / 100 != 1) {
					soundkeyStringList.add(String.valueOf(numberInt / 100));
				} 
				soundkeyStringList.add("hundred");
				numberInt = numberInt % 100;
				dontSayZero = true;
			}
			if (numberInt > 0) {
				if (numberInt == 1) {
					soundkeyStringList.add("1");
				} else {
					soundkeyStringList.add(String.valueOf(numberInt));
				}
				dontSayZero = true;
			}
			if (numberInt == 0 && !dontSayZero) {
                soundkeyStringList.add("0");
			}
		
			if (numberOfDecimalValues != 0) {
				int factor = (int)Math.pow(10, numberOfDecimalValues);
				// For 3.07 with two places, the scaled value 307 % 100 = 7 pads to "07", adding
				// "point","0","7".
				int decimalPlacesValue = new BigDecimal(String.valueOf(number)).movePointRight(numberOfDecimalValues).intValue() % factor;
				if (decimalPlacesValue != 0) {
					soundkeyStringList.add("point");
					String decimalPlacesValueString = String.valueOf(decimalPlacesValue);
					while (decimalPlacesValueString.length() < numberOfDecimalValues) {
						decimalPlacesValueString = "0" + decimalPlacesValueString;
					}
					for (int i = 0; i < decimalPlacesValueString.length(); ++i) {
						soundkeyStringList.add(String.valueOf(decimalPlacesValueString.charAt(i)));
					}
				}
			}
		}

		return soundkeyStringList;
	}
}
