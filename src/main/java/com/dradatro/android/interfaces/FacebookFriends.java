package com.dradatro.android.interfaces;

import java.util.ArrayList;

/**
 * Class as a wrapper for a deserialized JSON string from Facebook to map the "data" field
 */
public class FacebookFriends {

	/**
	 * The list of your facebook friends
	 */
	private ArrayList<FacebookContact> data;

	/**
	 * @return {@code ArrayList} containing the facebook contacts
	 */
	public ArrayList<FacebookContact> getContacts() {
		// Returns the held list itself, not a copy. It stays null until set or filled by
		// deserialization.
		return data;
	}

	/**
	 * Set the contacts from facebook
	 *
	 * @param contacts The ArrayList containing the facebook contacts
	 */
	public void setContacts(final ArrayList<FacebookContact> contacts) {
		// The field must keep the name data to match the JSON "data" field. The passed list is
		// stored by reference.
		this.data = contacts;
	}
}
