/*
 * Builds Spanish sound keys for a number below one million, with dedicated keys for several
 * hundreds and a gendered key for a standalone one, then adds the spoken decimal digits. Larger
 * numbers give an empty list.
 */
package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.common.util.BooleanWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SpainTTSEngine extends TTSEngine {
	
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
			// dontSayZero becomes true once any integer key is added, and "0" is added only while
			// it stays false.
			boolean dontSayZero = false;
			soundkeyStringList = new Vector<String>();
			
			if (numberInt >= 1000) {
				// A multiplier of one is dropped, so 1000 to 1999 start with "thousand" alone.
				// Other multipliers recurse with the caller's gender and VoiceUsage.
				if (numberInt / 1000 != 1) {
					soundkeyStringList.addAll(createNumberCommand(numberInt / 1000, nextWordGender, numberOfDecimalValues, voiceUsage, skipNextWord));  
				}
				soundkeyStringList.add("thousand");
				numberInt = numberInt % 1000;
				dontSayZero = true;
			}
			if (numberInt >= 100) {
				int factor = (int) Math.floor((float)numberInt/100);
				// 100 alone is "cien" and 101 to 199 start with "ciento". The 500s and 900s use
				// one key each, and other hundreds read the digit and "hundred".
				switch (factor) {
				case 1: 
					if (numberInt == 100) {
						soundkeyStringList.add("cien");
					} else {
						soundkeyStringList.add("ciento");
					}
					break;
				case 5:
					soundkeyStringList.add("500");
					break;
				case 9:
					soundkeyStringList.add("900");
					break;
				default:
					soundkeyStringList.add(String.valueOf(numberInt / 100));
					soundkeyStringList.add("hundred");
					
				}
				numberInt = numberInt % 100;
				dontSayZero = true;
			}
			if (numberInt > 0) {
				if (numberInt == 1 && !dontSayZero) {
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
				dontSayZero = true;
			}
			if (numberInt == 0 && !dontSayZero) {
                soundkeyStringList.add("0");
			}
			
		
			if (numberOfDecimalValues != 0) {
				int factor = (int)Math.pow(10, numberOfDecimalValues);
				int decimalPlacesValue = new BigDecimal(String.valueOf(number)).movePointRight(numberOfDecimalValues).intValue() % factor;
				if (decimalPlacesValue != 0) {
					soundkeyStringList.add("point");
					// Adding factor before converting pads with leading zeros: factor 100 and
					// value 5 give "105", and dropping the first character leaves "05".
					String decimalPlacesValueString = String.valueOf(factor + decimalPlacesValue).substring(1);
					for (int i = 0; i < decimalPlacesValueString.length(); ++i) {
						soundkeyStringList.add(String.valueOf(decimalPlacesValueString.charAt(i)));
					}
				}
			}
		}

		return soundkeyStringList;
	}
}
