/*
 * Gson adapter for Integer fields that omits a null field when writing.
 */
package com.dradatro.android.network.base.jsonadapter;

public class ExcludeIfNullAdapterInteger extends ExcludeIfNullAdapter {

	public ExcludeIfNullAdapterInteger() {
		super(Integer.class);
	}

}
