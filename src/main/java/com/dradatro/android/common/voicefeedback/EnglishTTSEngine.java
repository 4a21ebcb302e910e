/*
 * Turns a number into an ordered list of English sound keys. The integer part is split into
 * thousands, hundreds and a remainder below 100, and each decimal digit is then read after a
 * "point" key. Numbers above 999999 give an empty list.
 */
package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.common.util.BooleanWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EnglishTTSEngine extends TTSEngine {
	
	@Override
	public List<String> createNumberCommand(double number, Gender nextWordGender, int numberOfDecimalValues, VoiceUsage voiceUsage, BooleanWrapper skipNextWord) 
	{
		List<String> soundkeyStringList;
		if (number > 999999) {
			soundkeyStringList = new ArrayList<String>();
		} else {
			int numberInt = (int)number;
			boolean dontSayZero = true;
			soundkeyStringList = new Vector<String>();
			
			// With getVersionInt() of 6 or more, each place becomes one key, so 2345 gives
			// "2000","300","45". Otherwise the multiplier is spoken through a recursive call, and
			// 2345 gives "2","thousand","3","hundred","45". The recursive call gets an integral
			// value, so its decimal step adds nothing.
			if (numberInt >= 1000) {
				if (getVersionInt() >= 6) {
					soundkeyStringList.add(String.valueOf(numberInt/1000) + "000");
				} else {
					soundkeyStringList.addAll(createNumberCommand(numberInt/1000, nextWordGender, numberOfDecimalValues, voiceUsage, skipNextWord));
					soundkeyStringList.add("thousand");
				}
				numberInt = numberInt % 1000;
				dontSayZero = false;
			}
			if (numberInt >= 100) {
				if (getVersionInt() >= 6) {
					soundkeyStringList.add(String.valueOf(numberInt/100) + "00");
				} else {
					soundkeyStringList.add(String.valueOf(numberInt/100));
					soundkeyStringList.add("hundred");
				}
				numberInt = numberInt % 100;
				dontSayZero = false;
			}
			if (numberInt > 0) {
				soundkeyStringList.add(String.valueOf(numberInt));
				dontSayZero = false;
			}
			// "0" is added only when no integer key was added, so 0.5 reads "0","point","5" while
			// 1000 gets no trailing zero.
			if (numberInt == 0 && dontSayZero) {
                soundkeyStringList.add("0");
			}

			if (numberOfDecimalValues != 0) {
				int factor = (int)Math.pow(10, numberOfDecimalValues);
				// The scaled value is truncated, not rounded: 12.056 with two places gives 1205 %
				// 100 = 5, which is padded below to "05", so the keys are "point","0","5". A zero
				// fraction adds nothing.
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
