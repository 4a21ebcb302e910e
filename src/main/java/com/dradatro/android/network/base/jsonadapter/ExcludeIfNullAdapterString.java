/*
 * Gson adapter for String fields that omits a null field when writing.
 */
package com.dradatro.android.network.base.jsonadapter;

public class ExcludeIfNullAdapterString extends ExcludeIfNullAdapter {

	public ExcludeIfNullAdapterString() {
		super(String.class);
	}

}
