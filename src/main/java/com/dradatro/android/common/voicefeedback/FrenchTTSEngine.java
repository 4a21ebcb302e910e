/*
 * Builds French sound keys for a number below one million: the thousands multiplier, the hundreds
 * and the remainder, with special keys for a trailing one and for some numbers ending in one,
 * followed by the spoken decimal digits. Larger numbers give an empty list.
 */
package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.common.util.BooleanWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class FrenchTTSEngine extends TTSEngine {
	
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
			boolean dontSayZero = true;
			// Set once a thousands or hundreds key has been added. A remaining 1 is then read as
			// "et" plus a gender key, so 1001 before a female word gives "thousand","et","eine".
			boolean etNeeded = false;
			soundkeyStringList = new Vector<String>();
			
			// A multiplier of one is omitted, so 1500 starts with "thousand" alone, while 2000
			// starts with the keys from a recursive call on 2.
			if (numberInt >= 1000) {
				int modulo = numberInt / 1000;
				if (modulo > 1) {
					soundkeyStringList.addAll(createNumberCommand(numberInt / 1000, nextWordGender, numberOfDecimalValues, voiceUsage, skipNextWord));
				}
				soundkeyStringList.add("thousand");
				numberInt = numberInt % 1000;
				dontSayZero = false;
				etNeeded = true;
			}
			if (numberInt >= 100) {
				int hundred = numberInt / 100;
				int decimal = numberInt % 100;
				// The hundreds digit is added only above one, so 100 reads "hundred" and 300 reads
				// "3","hundred".
				if (hundred > 1)
					soundkeyStringList.add(String.valueOf(hundred));
				if (decimal > 0) {
					soundkeyStringList.add("hundred");
				} else {
					soundkeyStringList.add("hundred");
				}
				numberInt = numberInt % 100;
				dontSayZero = false;
				etNeeded = true;
			}
			if (numberInt > 0) {
				if (numberInt == 1 && etNeeded) {
					soundkeyStringList.add("et");
			        switch (nextWordGender)
			        {
				        case male :
				        	soundkeyStringList.add("ein");
				        	break;
				        case female :
				        	soundkeyStringList.add("eine");
				        	break;
				        case object :
				        	soundkeyStringList.add("1");
				        	break;
				        default:
				        	break;
			        }
				} else if (numberInt > 0) {
					soundkeyStringList.add(createNumberFromCommandFrenchGenderHelper(numberInt, nextWordGender));
				}
				dontSayZero = false;
			}
			if (numberInt == 0 && dontSayZero) {
                soundkeyStringList.add("0");
			}
		
			if (numberOfDecimalValues != 0) {
				int factor = (int)Math.pow(10, numberOfDecimalValues);
				int decimalPlacesValue = new BigDecimal(String.valueOf(number)).movePointRight(numberOfDecimalValues).intValue() % factor;
				if (decimalPlacesValue != 0) {
					soundkeyStringList.add("point");
					// Pads the truncated fraction to numberOfDecimalValues digits, so 5 with two
					// places becomes "05".
					String decimalPlacesValueString = String.format(Locale.US, "%0" + numberOfDecimalValues + "d", decimalPlacesValue);
					for (int i = 0; i < decimalPlacesValueString.length(); ++i) {
						soundkeyStringList.add(String.valueOf(decimalPlacesValueString.charAt(i)));
					}
				}
			}
		}

		return soundkeyStringList;
	}
	
	/**
	 * Returns a key with a suffixed "e" for 21, 31, 41, 51, 61 and 81, and the plain digit string
	 * otherwise, so 71 and 91 use the plain key.
	 */
	private String createNumberFromCommandFrenchGenderHelper(int number,	Gender nextWordGender) {
		String tmpNumberString;
		switch (number) {
			default:
				tmpNumberString = String.valueOf(number);
				break;
			case 21:
				tmpNumberString = "21e";
				break;
			case 31:
				tmpNumberString = "31e";
				break;
			case 41:
				tmpNumberString = "41e";
				break;
			case 51:
				tmpNumberString = "51e";
				break;
			case 61:
				tmpNumberString = "61e";
				break;
			case 81:
				tmpNumberString = "81e";
				break;
		}
		return tmpNumberString;
	}
}
