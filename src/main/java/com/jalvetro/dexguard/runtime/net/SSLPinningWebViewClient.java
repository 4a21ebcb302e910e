/*
 * Serves WebView page loads through connections that trust only a pinned set of keys. The private
 * constructor builds one socket factory around a PublicKeyTrustManager by making reflective calls
 * whose class and method names are decoded at run time from a shared byte table. Both
 * shouldInterceptRequest overloads send matching URLs to performRequest, which opens the
 * connection, installs that factory and a hostname verifier, and returns the live response stream.
 * Failures become small coded error responses, and a rejected certificate is also reported to
 * registered listeners.
 */
package com.jalvetro.dexguard.runtime.net;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.LinkedList;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * A WebViewClient that loads intercepted requests over connections that only
 * trust the pinned public keys of a PublicKeyTrustManager.
 */
public class SSLPinningWebViewClient extends WebViewClient
{
    /**
     * Built once in the constructor and installed on every connection that performRequest opens,
     * so all intercepted requests share one trust configuration.
     */
    private final SSLSocketFactory     socketFactory;
    /**
     * Masked with constants to derive decoding keys; for example, 173 & 0x70 gives 32, and 173 &
     * 0x76 gives 36.
     */
    private static int seed;
    /**
     * Guarded by its own monitor in add, remove and the snapshot in performRequest, because
     * WebView may call shouldInterceptRequest on a thread other than the one registering
     * listeners.
     */
    private final LinkedList<WrongSSLCertificateListener> wrongCertListeners = new LinkedList<WrongSSLCertificateListener>();
    /**
     * Shared table read by decodeString; its entries also serve as keys and offsets at the call
     * sites, so changing any byte changes several decoded strings.
     */
    private static final byte[] encodedData;

    static {
        seed = 173;
        encodedData = new byte[] { 124, 107, -17, 114, -9, 21, -21, 23, -74, 64, -9, 15, -70, 69, 0, -7, -62, 37, 0, -7, -9, 44, -1, 6, -15, 19, -4, -9, 21, -21, -51, 69, -14, -2, 18, -3, -9, 11, 5, -75, 37, 18, -2, 18, -3, -13, -19, 15, 13, -10, 11, -2, 3, -11, -57, 51, 15, -15, 2, 5, -3, -55, 58, 12, 0, -4, -66, 53, 12, -1, 0, -64, 69, 0, -7, -62, 37, 0, -7, 7, 28, -12, 8, -6, 15, -46, 27, 2, 17, -5, 3, 7, 12, 0, -4, 3, -15, 19, -4, 5, -5, 11, -1, -14, -25, 11, -14, 15, -33, 0, -7, 7, 28, -12, 8, -6, 15, -46, 27, 2, 17, -5, 3, 7, -8, 7, 27, 8, 3, -7, -1, -68, 84, -5, -79, 67, 12, -1, 0, -9, -2, 17, -84, 59, -14, 15, -44, 39, 4, 1, -6, -13, 12, -8, -15, 15, 13, -9, -3, 3, -4, 13, -9, 21, -21, 23, -74, 64, -9, 15, -70, 69, 0, -7, -62, 26, 44, 0, -4, 3, -30, -3, -6, -9, 44, -1, 0, -9, -2, 17, -11, 6, -1, -2, 15, -33, 28, -12, 8, -6, 15, -46, 27, 2, 17, -5, 3, 7, 1, -2, -9, -6, 17, 11, -23, 7, 4, 1, -6, -13, 12, -8, 26, -9, -17, 13, -9, -3, 3, -4, 13, -47, -2, 15, -43, 37, 5, 1, -19, 13, -11, 2 };
    }
    
    /**
     * Runs three reflective steps in order, and each depends on the one before it. A static method
     * taking a String yields a context object. A method taking KeyManager arrays, TrustManager
     * arrays and a third decoded type is called on that context with only the trust managers set.
     * A no-argument method then returns the SSLSocketFactory. Each step catches Throwable and
     * rethrows its cause, so the exception thrown inside the invoked method reaches the caller
     * instead of the reflection wrapper.
     */
    private SSLPinningWebViewClient(final PublicKeyTrustManager trustManager) throws Throwable {
        try {
            final byte instanceKey = (byte)(SSLPinningWebViewClient.seed & 0x70);
            // The key is 32, so the tableOffset argument is 32 | 0x58, which is 120.
            final String instanceArgument = decodeString(instanceKey, (short)(instanceKey | 0x58), (byte)(SSLPinningWebViewClient.encodedData[147] - 1));
            final Object context;
            try {
                context = Class.forName(decodeString((byte)(-SSLPinningWebViewClient.encodedData[49]), (short)SSLPinningWebViewClient.encodedData[14], (byte)SSLPinningWebViewClient.encodedData[88])).getMethod(decodeString((byte)SSLPinningWebViewClient.encodedData[48], (short)228, (byte)(-SSLPinningWebViewClient.encodedData[180])), String.class).invoke(null, new Object[] { instanceArgument });
            }
            catch (Throwable e) {
                throw e.getCause();
            }
            final TrustManager[] trustManagers = { trustManager };
            try {
                final byte initKey = SSLPinningWebViewClient.encodedData[37];
                Class.forName(decodeString((byte)(-SSLPinningWebViewClient.encodedData[49]), (short)SSLPinningWebViewClient.encodedData[14], (byte)SSLPinningWebViewClient.encodedData[88])).getMethod(decodeString(initKey, (short)(initKey | 0x54), (byte)SSLPinningWebViewClient.encodedData[17]), KeyManager[].class, TrustManager[].class, Class.forName(decodeString((byte)(-SSLPinningWebViewClient.encodedData[49]), (short)SSLPinningWebViewClient.encodedData[7], (byte)SSLPinningWebViewClient.encodedData[11]))).invoke(context, new Object[] { null, trustManagers, null });
            }
            catch (Throwable e) {
                throw e.getCause();
            }
            final SSLSocketFactory factory;
            try {
                final byte factoryKey = SSLPinningWebViewClient.encodedData[48];
                factory = (SSLSocketFactory)Class.forName(decodeString((byte)(-SSLPinningWebViewClient.encodedData[49]), (short)SSLPinningWebViewClient.encodedData[14], (byte)SSLPinningWebViewClient.encodedData[88])).getMethod(decodeString(factoryKey, (short)(factoryKey | 0xB0), (byte)(-SSLPinningWebViewClient.encodedData[104])), (Class<?>[])null).invoke(context, (Object[])null);
            }
            catch (Throwable e) {
                throw e.getCause();
            }
            this.socketFactory = factory;
        }
        catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        catch (KeyManagementException e2) {
            throw new RuntimeException(e2);
        }
    }

    /**
     * Creates a new instance that trusts the given pins through a PublicKeyTrustManager.
     */
    public SSLPinningWebViewClient(final String[] array) throws Throwable {
        // Pins given as strings are wrapped in a new trust manager before the shared setup runs.
        this(new PublicKeyTrustManager(array));
    }

    /**
     * Creates a new instance that trusts the given pins through a PublicKeyTrustManager.
     */
    public SSLPinningWebViewClient(final int[] array) throws Throwable {
        // Same as the string form, but the trust manager is built from an int array.
        this(new PublicKeyTrustManager(array));
    }

    /**
     * Builds the error response for the given code: 0 malformed URL, 1 wrong certificate
     * reported to the listeners, 2 other handshake failure, 3 any other error.
     */
    private static WebResourceResponse buildResponse(final int n) {
        final byte mimeTypeKey = SSLPinningWebViewClient.encodedData[14];
        // Both the MIME type and the encoding are decoded on every call rather than cached.
        final String mimeType = decodeString(mimeTypeKey, (short)(mimeTypeKey | 0x5C), SSLPinningWebViewClient.encodedData[17]);
        final String encoding = decodeString(31, (short)98, (byte)(SSLPinningWebViewClient.seed & 0x76));
        final String bodyPrefix = decodeString((byte)(-SSLPinningWebViewClient.encodedData[85]), (short)122, (byte)(SSLPinningWebViewClient.encodedData[7] - 1));
        // The body is the decoded prefix, the decimal code and a decoded suffix, turned into bytes
        // with the platform default charset.
        final byte[] body = new StringBuilder(bodyPrefix).append(n).append(decodeString(SSLPinningWebViewClient.encodedData[7], (short)227, SSLPinningWebViewClient.encodedData[147])).toString().getBytes();
        return new WebResourceResponse(mimeType, encoding, new ByteArrayInputStream(body));
    }
    
    private WebResourceResponse performRequest(final Uri uri, final String method, final Map<String, String> headers) {
        try {
            // The instrumentation call wraps the plain connection. A URL whose connection is not
            // an HttpsURLConnection fails this cast, lands in the final catch and yields code 3.
            final HttpsURLConnection httpsURLConnection = (HttpsURLConnection)HttpInstrumentation.openConnection(new URL(uri.toString()).openConnection());
            // Reads a static field, found by decoded names, whose value is passed below to a
            // setter that takes a HostnameVerifier.
            final Object hostnameVerifier = Class.forName(decodeString((byte)SSLPinningWebViewClient.encodedData[38], (short)48, (byte)SSLPinningWebViewClient.encodedData[14])).getField(decodeString((byte)(-SSLPinningWebViewClient.encodedData[108]), (short)204, (byte)SSLPinningWebViewClient.encodedData[88])).get(null);
            final byte connectionClassKey = (byte)(-SSLPinningWebViewClient.encodedData[49]);
            try {
                Class.forName(decodeString(connectionClassKey, (short)(connectionClassKey | 0x94), (byte)(-SSLPinningWebViewClient.encodedData[4]))).getMethod(decodeString((byte)SSLPinningWebViewClient.encodedData[149], (short)(SSLPinningWebViewClient.seed & 0x3DE), (byte)(SSLPinningWebViewClient.encodedData[7] - 1)), HostnameVerifier.class).invoke(httpsURLConnection, new Object[] { hostnameVerifier });
            }
            catch (Throwable t) {
                throw rethrow(t.getCause());
            }
            try {
                // Installs the pinned socketFactory on this connection. This must happen before
                // connect(), because the handshake uses whatever factory is set at that point.
                Class.forName(decodeString(connectionClassKey, (short)(connectionClassKey | 0x94), (byte)(-SSLPinningWebViewClient.encodedData[4]))).getMethod(decodeString((byte)SSLPinningWebViewClient.encodedData[149], (short)102, (byte)(SSLPinningWebViewClient.encodedData[7] - 1)), SSLSocketFactory.class).invoke(httpsURLConnection, new Object[] { this.socketFactory });
            }
            catch (Throwable t) {
                throw rethrow(t.getCause());
            }
            // Redirects are followed inside this connection, so the page receives only the final
            // response.
            httpsURLConnection.setInstanceFollowRedirects(true);
            // The String overload passes null headers and a null method, which leaves the
            // connection's default method in place.
            if (headers != null) {
                for (final Map.Entry<String, String> entry : headers.entrySet()) {
                    httpsURLConnection.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
                }
            }
            if (method != null) {
                httpsURLConnection.setRequestMethod(method);
            }
            httpsURLConnection.connect();
            // The stream stays open and is handed to WebView, which reads the body from it.
            return new WebResourceResponse(httpsURLConnection.getContentType(), httpsURLConnection.getContentEncoding(), httpsURLConnection.getInputStream());
        }
        catch (MalformedURLException ex) {
            return buildResponse(0);
        }
        catch (SSLHandshakeException ex) {
            // Copying the listeners under the lock lets callbacks run without holding it, and a
            // callback that adds or removes a listener cannot disturb the loop.
            final LinkedList<WrongSSLCertificateListener> listeners;
            synchronized (wrongCertListeners) {
                listeners = new LinkedList<WrongSSLCertificateListener>(wrongCertListeners);
            }
            // Code 1 is used only when the handshake failed on a certificate and at least one
            // listener exists. With no listeners, a certificate failure falls through to code 2.
            if (ex.getCause() instanceof CertificateException && !listeners.isEmpty()) {
                for (final WrongSSLCertificateListener listener : listeners) {
                    listener.onWrongCertificate();
                }
                return buildResponse(1);
            }
            return buildResponse(2);
        }
        catch (Exception ex) {
            return buildResponse(3);
        }
    }

    /**
     * Decodes a string from the encoded table.
     */
    private static String decodeString(final int firstKey, final short tableOffset, final int lengthKey) {
        // Each byte after the first adds the table entry at tableOffset+4, tableOffset+5 and so on
        // to a running value. With lengthKey 38 the result has 3 bytes: 116 - firstKey, then that
        // value plus table[tableOffset+4], then that plus table[tableOffset+5].
        int index = tableOffset + 4;
        // lengthKey must be at most 40 so that at least one byte is produced. With the seed mask
        // 0x76, lengthKey is 36, giving 5 bytes.
        final int length = 41 - lengthKey;
        final byte[] table = SSLPinningWebViewClient.encodedData;
        int value = 116 - firstKey;
        int position = 0;
        final byte[] result = new byte[length];
        final int last = length - 1;
        while (true) {
            result[position] = (byte)value;
            if (position == last) {
                // The zero high byte maps each byte to the char with code (b & 0xFF). Interning
                // lets repeated calls share one String instance.
                return new String(result, 0).intern();
            }
            position++;
            value += table[index];
            index++;
        }
    }
    
    /**
     * Duplicates are kept, so a listener added twice is notified twice.
     */
    public void addWrongCertificateListener(final WrongSSLCertificateListener wrongSSLCertificateListener) {
        synchronized (wrongCertListeners) {
            wrongCertListeners.add(wrongSSLCertificateListener);
        }
    }
    
    public void removeWrongCertificateListener(final WrongSSLCertificateListener wrongSSLCertificateListener) {
        synchronized (wrongCertListeners) {
            // LinkedList.remove drops only the first matching entry.
            wrongCertListeners.remove(wrongSSLCertificateListener);
        }
    }
    
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView webView, final WebResourceRequest webResourceRequest) {
        // Requests whose scheme does not match the decoded string return null, so WebView loads
        // them itself without pinning.
        if (webResourceRequest.getUrl().getScheme().equals(decodeString((byte)SSLPinningWebViewClient.encodedData[63], (short)88, (byte)(SSLPinningWebViewClient.seed & 0x76)))) {
            return performRequest(webResourceRequest.getUrl(), webResourceRequest.getMethod(), webResourceRequest.getRequestHeaders());
        }
        return null;
    }
    
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView webView, final String url) {
        WebResourceResponse webResourceResponse = null;
        // Matches a decoded prefix of the raw URL string instead of comparing the parsed scheme as
        // the other overload does.
        if (url.startsWith(decodeString((byte)SSLPinningWebViewClient.encodedData[63], (short)88, (byte)(SSLPinningWebViewClient.seed & 0x76)))) {
            webResourceResponse = performRequest(Uri.parse(url), null, null);
        }
        return webResourceResponse;
    }

    /**
     * Throws the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is unchecked. At each call site T is inferred as RuntimeException, so a
        // checked cause can be thrown without being declared. The RuntimeException return type
        // lets callers write throw rethrow(...) and satisfy flow analysis.
        throw (T)thrown;
    }
}
