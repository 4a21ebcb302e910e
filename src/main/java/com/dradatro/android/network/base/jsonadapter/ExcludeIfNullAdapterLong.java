/*
 * Gson adapter for Long fields that omits a null field when writing.
 */
package com.dradatro.android.network.base.jsonadapter;

public class ExcludeIfNullAdapterLong extends ExcludeIfNullAdapter {

	public ExcludeIfNullAdapterLong() {
		super(Long.class);
	}

}
