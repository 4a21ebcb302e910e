/*
 * Gson adapter for Float fields that omits a null field when writing.
 */
package com.dradatro.android.network.base.jsonadapter;

public class ExcludeIfNullAdapterFloat extends ExcludeIfNullAdapter {

	public ExcludeIfNullAdapterFloat() {
		super(Float.class);
	}

}
