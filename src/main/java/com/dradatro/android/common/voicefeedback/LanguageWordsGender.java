/*
 * Classifies a word as female, male or object by searching a language's female array first and
 * then its male array, so a word in both counts as female.
 */
package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.util.CollectionUtil;

class LanguageWordsGender {
	
	String mFemaleWords[];
	String mMaleWords[];
	
	public LanguageWordsGender(String[] arrFemaleWords, String [] arrMaleWords) {
		mFemaleWords = arrFemaleWords;
		mMaleWords = arrMaleWords;
	}
	
	public TTSEngine.Gender getGenderOfWord(String word) {
		return CollectionUtil.arrayContainsValue(mFemaleWords, word)? TTSEngine.Gender.female : CollectionUtil.arrayContainsValue(mMaleWords, word)? TTSEngine.Gender.male : TTSEngine.Gender.object;
	}
}
