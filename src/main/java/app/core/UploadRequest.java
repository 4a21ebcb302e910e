package app.core;

import android.net.Uri;

import java.util.Hashtable;

/**
 * HTTP upload request containing multipart/form-data metadata.
 * Used for streaming file uploads (e.g. images).
 */
public final class UploadRequest extends HttpRequest {
	/** Multipart form field name for the uploaded file */
	public String fileFieldName;

	/** Content URI of the file to upload */
	public Uri uploadUri;

	/** MIME type of the uploaded file */
	public String contentType;

	/** Additional multipart form fields */
	public Hashtable<String, String> formFields;

	/**
	 * @param url            Upload endpoint URL
	 * @param fileFieldName  Multipart field name
	 * @param contentType    MIME type of the file
	 * @param requestHeaders Request headers
	 * @param formFields     Additional form fields
	 * @param callback       Upload result callback
	 * @param uploadUri      Content URI of the file
	 */
	public UploadRequest(String url, String fileFieldName, String contentType, Hashtable<String, String> requestHeaders, Hashtable<String, String> formFields, HttpCallback callback, Uri uploadUri) {
		// The method is fixed to POST with no string body. HttpService.postMultipart streams the
		// file from uploadUri instead.
		super(url, "POST", requestHeaders, null, callback);
		this.uploadUri = uploadUri;
		this.formFields = formFields;
		this.fileFieldName = fileFieldName;
		this.contentType = contentType;
	}
}
