package com.dradatro.android.webservice;

import android.net.Uri;

import app.core.HttpCallback;

import java.util.Hashtable;

/**
 * A POST request task that uploads a file as multipart content.
 */
public class MultipartHttpRequestTask extends HttpRequestTask
{
	public Uri pictureUri;
	/**
	 * Multipart form fields; the inherited string body stays null.
	 */
	public Hashtable<String, String> formFields;
    public String fileFieldName;
    public String fileType;

	public MultipartHttpRequestTask(String url, String fileFieldName, String fileType, Hashtable<String, String> headers, Hashtable<String, String> formFields, HttpCallback callback, Uri pictureUri)
	{
        // Always POST, and the inherited body is passed as null.
        super(url, "POST", headers, null, callback);
        this.pictureUri = pictureUri;
        this.formFields = formFields;
        this.fileFieldName = fileFieldName;
        this.fileType = fileType;
	}
}
