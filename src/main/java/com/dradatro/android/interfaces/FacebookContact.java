package com.dradatro.android.interfaces;

/**
 * One entry of the "data" list of a Facebook friends answer.
 */
public class FacebookContact {

	private String id;

	private String name;
}
