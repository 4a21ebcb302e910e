/*
 * Builds German sound keys for a number below one million. It splits the number into thousands,
 * hundreds and a remainder, chooses a gendered form for a lone one and reads the decimals digit by
 * digit. Larger numbers give an empty list.
 */
package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.common.util.BooleanWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GermanTTSEngine extends TTSEngine {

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
			soundkeyStringList = new Vector<String>();
			
			// With getVersionInt() below 6, a multiplier of one becomes "ein" and any other comes
			// from a recursive call with Gender.male, so 3000 gives "3","thousand". From 6 on, a
			// single "3000" key is used.
			if (numberInt >= 1000) {
				if (getVersionInt() >= 6) {
					soundkeyStringList.add(String.valueOf(numberInt / 1000) + "000");
				} else {
					if (numberInt / 1000 == 1) {
						soundkeyStringList.add("ein");
					} else {
						soundkeyStringList.addAll(createNumberCommand(numberInt / 1000, TTSEngine.Gender.male, numberOfDecimalValues, voiceUsage, skipNextWord));
					}
					soundkeyStringList.add("thousand");
				}
				numberInt = numberInt % 1000;
				dontSayZero = false;
			}
			if (numberInt >= 100) {
				if (getVersionInt() >= 6) {
					soundkeyStringList.add(String.valueOf(numberInt / 100) + "00");
				} else {
					// The same "ein" substitution applies to a hundreds digit of one, giving
					// "ein","hundred" for 150 below version 6.
					if (numberInt / 100 == 1) {
						soundkeyStringList.add("ein");
					} else {
						soundkeyStringList.add(String.valueOf(numberInt / 100));
					}
					soundkeyStringList.add("hundred");
				}
				numberInt = numberInt % 100;
				dontSayZero = false;
			}
			if (numberInt > 0) {
				// dontSayZero is still true only when no thousands or hundreds key came first. So
				// only a standalone 1 takes the gendered key, such as "eine" before a female word,
				// while 101 ends in the plain "1".
				if (numberInt == 1 && dontSayZero) {
			        switch (nextWordGender)
			        {
				        case male:
				        	soundkeyStringList.add("ein");
				        	break;
				        case female:
				        	soundkeyStringList.add("eine");
				        	break;
				        case object:
				        	soundkeyStringList.add("1");
				        	break;
				        default:
				        	break;
			        }
				} else {
					soundkeyStringList.add(String.valueOf(numberInt));
				}
				dontSayZero = false;
			}
			// Reached only for an integer part of zero, as in 0.25, which reads
			// "0","point","2","5".
			if (numberInt == 0 && dontSayZero) {
            soundkeyStringList.add("0");
			}
		
			if (numberOfDecimalValues != 0) {
				int factor = (int)Math.pow(10, numberOfDecimalValues);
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
