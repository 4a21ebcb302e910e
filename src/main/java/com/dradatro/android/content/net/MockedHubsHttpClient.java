/*
 * Serves canned HTTP responses to Retrofit in place of the network. Every request gets status 200,
 * no headers and a JSON content type, and only one path gets a non-empty body. No connection is
 * opened. The request's method, headers and body are ignored; only its URL is read, both to choose
 * the body and to echo back as the response URL.
 */
package com.dradatro.android.content.net;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;

import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class MockedHubsHttpClient implements Client {
    /**
     * Matching uses the URL path alone, so host and query string make no difference. The path
     * comparison is exact, so a trailing slash or different case gets the empty body.
     */
    public Response execute(Request request) throws IOException {
        byte[] output;
        // Starts empty, so every path other than the one matched below gets a zero-length body.
        String body = "";
        if (Uri.parse(request.getUrl()).getPath().equals("/assets/v4/bundles/react_native_bundle.json")) {
            // JSON:API-style document. The data array holds one react_native_bundle whose
            // relationships list one archive. The included array holds eight react_native_archive
            // entries that share the same download_url, md5_checksum, platform ios and scope
            // content. They differ only in id and in version, mixing releases such as 2.1.1 with
            // release candidates such as 2.0.0-rc1.
            body = "{\"data\":[{\"id\":\"43253452345-2b91-4267-86f4-215c59158ade\",\"relationships\":{\"react_native_archives\":{\"data\":[{\"id\":\"234524352345-852e-47cb-8310-69a7487b8221\",\"type\":\"react_native_archive\"}]}},\"type\":\"react_native_bundle\"}],\"included\":[{\"attributes\":{\"download_url\":\"http://d111111abcdef8.cloudfront.net/react_native_archives/38b20566035a75181148663d0818e32.content.ios.1.1.1.rna?Expires=1463735800&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER\",\"md5_checksum\":\"38b20566035a75181148663d0818e32a\",\"platform\":\"ios\",\"scope\":\"content\",\"version\":\"2.1.1\"},\"id\":\"2346346346346-852e-47cb-8310-69a7487b8221\",\"type\":\"react_native_archive\"},{\"attributes\":{\"download_url\":\"http://d111111abcdef8.cloudfront.net/react_native_archives/38b20566035a75181148663d0818e32.content.ios.1.1.1.rna?Expires=1463735800&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER\",\"md5_checksum\":\"38b20566035a75181148663d0818e32a\",\"platform\":\"ios\",\"scope\":\"content\",\"version\":\"2.0.0\"},\"id\":\"423534523452345-852e-47cb-8310-69a7487b8221\",\"type\":\"react_native_archive\"},{\"attributes\":{\"download_url\":\"http://d111111abcdef8.cloudfront.net/react_native_archives/38b20566035a75181148663d0818e32.content.ios.1.1.1.rna?Expires=1463735800&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER\",\"md5_checksum\":\"38b20566035a75181148663d0818e32a\",\"platform\":\"ios\",\"scope\":\"content\",\"version\":\"2.0.0-rc1\"},\"id\":\"52345345345345-852e-47cb-8310-69a7487b8221\",\"type\":\"react_native_archive\"},{\"attributes\":{\"download_url\":\"http://d111111abcdef8.cloudfront.net/react_native_archives/38b20566035a75181148663d0818e32.content.ios.1.1.1.rna?Expires=1463735800&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER\",\"md5_checksum\":\"38b20566035a75181148663d0818e32a\",\"platform\":\"ios\",\"scope\":\"content\",\"version\":\"2.0.1\"},\"id\":\"52435346342435-852e-47cb-8310-69a7487b8221\",\"type\":\"react_native_archive\"},{\"attributes\":{\"download_url\":\"http://d111111abcdef8.cloudfront.net/react_native_archives/38b20566035a75181148663d0818e32.content.ios.1.1.1.rna?Expires=1463735800&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER\",\"md5_checksum\":\"38b20566035a75181148663d0818e32a\",\"platform\":\"ios\",\"scope\":\"content\",\"version\":\"2.1.0\"},\"id\":\"5432534534526526346-852e-47cb-8310-69a7487b8221\",\"type\":\"react_native_archive\"},{\"attributes\":{\"download_url\":\"http://d111111abcdef8.cloudfront.net/react_native_archives/38b20566035a75181148663d0818e32.content.ios.1.1.1.rna?Expires=1463735800&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER\",\"md5_checksum\":\"38b20566035a75181148663d0818e32a\",\"platform\":\"ios\",\"scope\":\"content\",\"version\":\"2.1.0-rc1\"},\"id\":\"74537546345654-852e-47cb-8310-69a7487b8221\",\"type\":\"react_native_archive\"},{\"attributes\":{\"download_url\":\"http://d111111abcdef8.cloudfront.net/react_native_archives/38b20566035a75181148663d0818e32.content.ios.1.1.1.rna?Expires=1463735800&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER\",\"md5_checksum\":\"38b20566035a75181148663d0818e32a\",\"platform\":\"ios\",\"scope\":\"content\",\"version\":\"2.0.2\"},\"id\":\"d4f1954f-453654634563456-47cb-8310-69a7487b8221\",\"type\":\"react_native_archive\"},{\"attributes\":{\"download_url\":\"http://d111111abcdef8.cloudfront.net/react_native_archives/38b20566035a75181148663d0818e32.content.ios.1.1.1.rna?Expires=1463735800&Signature=SIGNATURE_PLACEHOLDER&Key-Pair-Id=KEY_PAIR_ID_PLACEHOLDER\",\"md5_checksum\":\"38b20566035a75181148663d0818e32a\",\"platform\":\"ios\",\"scope\":\"content\",\"version\":\"2.1.0-rc2\"},\"id\":\"635463455463456-852e-47cb-8310-69a7487b8221\",\"type\":\"react_native_archive\"}]}";
            // getBytes() uses the platform default charset; the body contains only ASCII
            // characters, so the bytes come out the same under common defaults.
            output = body.getBytes();
        } else {
            // Here body is still the empty string, giving a zero-byte array.
            output = body.getBytes();
        }
        // The reason phrase is fixed, and the content type is application/json even when the body
        // is zero bytes.
        return new Response(request.getUrl(), 200, "nothing", Collections.EMPTY_LIST, new TypedByteArray("application/json", output));
    }
}
