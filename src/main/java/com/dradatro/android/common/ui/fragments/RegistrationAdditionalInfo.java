/*
 * Declares one save operation that returns a boolean result.
 */
package com.dradatro.android.common.ui.fragments;

public interface RegistrationAdditionalInfo
{
	boolean save();
}
