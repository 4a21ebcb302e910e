/*
 * Pins the server certificate of pages a WebView finishes loading. When a page with a fixed
 * decoded URL prefix is done, its certificate is pulled from the WebView's SslCertificate, parsed
 * through reflectively loaded classes, and handed as a one-element chain to the
 * PublicKeyTrustManager built by the constructors. A missing or rejected certificate notifies
 * every registered listener and then replaces or clears the view's content. Every class name,
 * method name, bundle key and URL used here comes from decryptString reading one shared byte
 * table, so the table and xorKey must stay unchanged for those lookups to work.
 */
package com.jalvetro.dexguard.runtime.net;

import android.net.http.SslCertificate;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * An extension of WebViewClient which protects against Man In The Middle attacks.
 * It validates the SSL certificate of loaded pages with a PublicKeyTrustManager.
 */
public class SimpleSSLPinningWebViewClient
extends      WebViewClient
{
    /**
     * Read by decryptString from a start offset, and single entries also serve as key arguments at
     * the call sites, so changing any byte alters every string that reads it.
     */
    private static final byte[] encryptedStrings = new byte[] {76, -70, -36, -1, 6, -24, 18, 48, -72, 11, -1, -21, 0, 6, -14, -8, 72, -56, -5,
            -16, -5, 67, -45, 32, 2, -12, -13, -37, -16, -5, 8, 0, -6, 3, -1, -22, 12, 6, -24, 18, 48, -72, 11, -1, -21,
            0, 6, -14, -8, 72, -56, -5, -16, -5, 67, -24, -37, -16, -5, 8, 0, -6, 3, -1, -22, 12, 28, -30, -5, -20, 2,
            -6, -10, 39, -10, 2, -12, -4, -16, -9, -2, 55, -43, -13, 8, -16, 0, -15, -3, 1, -6, -1, -12, 6, -16, 14,
            -22, 12, 31, -37, -16, -5, 8, 0, -6, 3, -1, -22, 12, 64, 2, -12, 9, -57, -5, -16, -5, 8, 0, -6, 3, -1, -22,
            12, -1, -18, 40, -40, -8, -4, 16, -16, 8, -5};
    /**
     * Set once in the static initializer and only read afterwards, masked or shifted to form key
     * arguments.
     */
    private static int xorKey;

    private final PublicKeyTrustManager      trustManager;
    /**
     * Duplicates are allowed, and listeners are notified in the order they were added.
     */
    private final LinkedList<WrongSSLCertificateListener> wrongCertificateListeners = new LinkedList<WrongSSLCertificateListener>();

    static {
        xorKey = 191;
    }

    private SimpleSSLPinningWebViewClient(PublicKeyTrustManager trustManager) {
        this.trustManager = trustManager;
    }

    /**
     * Creates a new SimpleSSLPinningWebViewClient which checks the SSL-Certificate
     * with a PublicKeyTrustManager built from the given values.
     * @param expectedSHA1Signature The expected pinning values.
     */
    public SimpleSSLPinningWebViewClient(int[] expectedSHA1Signature) {

        // The two public constructors differ only in the pin format handed to
        // PublicKeyTrustManager.
        this(new PublicKeyTrustManager(expectedSHA1Signature));
    }

    /**
     * Creates a new SimpleSSLPinningWebViewClient which checks the SSL-Certificate
     * with a PublicKeyTrustManager built from the given values.
     * @param expectedSHA1Signature The expected pinning values.
     */
    public SimpleSSLPinningWebViewClient(String[] expectedSHA1Signature) {

        this(new PublicKeyTrustManager(expectedSHA1Signature));
    }

    /**
     * Decrypts a string from the encrypted byte table.
     */
    private static String decryptString(byte lengthKey, byte indexKey, short valueKey) {
        // The length is 37 minus lengthKey, so lengthKey must be below 37. At 37 the first write
        // goes out of bounds, and above 37 the allocation throws.
        int length = -lengthKey + 37;
        int value = valueKey + 88;
        int index = 124 - indexKey;
        byte[] decrypted = new byte[length];
        int position = 0;
        // The first byte is valueKey + 88. Each later byte is the previous value minus the table
        // entry at index, minus 3. The index starts at 124 - indexKey and advances once per byte,
        // so length - 1 entries are read. For example, a value of 100 with an entry of 7 gives 90,
        // and the byte cast keeps only the low 8 bits.
        while (true) {
            decrypted[position] = (byte) value;
            position++;
            if (position == length) {
                break;
            }
            value = value - SimpleSSLPinningWebViewClient.encryptedStrings[index] - 3;
            index++;
        }

        // With hibyte 0, this String constructor maps each byte to the char of its unsigned value
        // (0 to 255). Interning returns one shared instance for equal text.
        return new String(decrypted, 0).intern();
    }

    /**
     * Adds a {@link WrongSSLCertificateListener} which will be notified whenever
     * the SSL certificate is missing or doesn't pass the check.
     */
    public  void addWrongCertificateListener(WrongSSLCertificateListener listener) {
        this.wrongCertificateListeners.add(listener);
    }

    /**
     * Extracts the X509 certificate from the SslCertificate wrapper.
     * Returns null if it has no encoded certificate or it can't be parsed.
     */
    private static X509Certificate extractCertificate(SslCertificate peerCertificate) throws Throwable {
        if (peerCertificate == null) {
            return null;
        }
        // saveState serializes the certificate into a Bundle. The encoded bytes are read under a
        // decoded key, and a null result means there are no bytes to parse.
        byte[] encoded = SslCertificate.saveState(peerCertificate).getByteArray(SimpleSSLPinningWebViewClient.decryptString(((byte)(-SimpleSSLPinningWebViewClient.encryptedStrings[11])), ((byte)(-SimpleSSLPinningWebViewClient.encryptedStrings[87])), ((byte)SimpleSSLPinningWebViewClient.encryptedStrings[23])));
        if (encoded == null) {
            return null;
        }

        byte factoryKeyByte = SimpleSSLPinningWebViewClient.encryptedStrings[23];
        // (b ^ 0x13) | (b & 0x13) equals b | 0x13, so the index key is the table byte with those
        // bits set. The same pattern with 0x57 appears below.
        String factoryKey = SimpleSSLPinningWebViewClient.decryptString(factoryKeyByte, ((byte)(factoryKeyByte ^ 0x13 | factoryKeyByte & 0x13)), ((byte)SimpleSSLPinningWebViewClient.encryptedStrings[12]));

        Object factory;
        try {
            byte classKey = SimpleSSLPinningWebViewClient.encryptedStrings[12];
            Class<?> factoryClass = Class.forName(SimpleSSLPinningWebViewClient.decryptString(classKey, ((byte)(classKey ^ 0x57 | classKey & 0x57)), ((byte)SimpleSSLPinningWebViewClient.encryptedStrings[6])));
            // A static method taking one String is invoked with factoryKey to obtain the object
            // whose parse method is called below.
            factory = factoryClass.getMethod(SimpleSSLPinningWebViewClient.decryptString(((byte)(SimpleSSLPinningWebViewClient.xorKey & 0x5a)), ((byte)SimpleSSLPinningWebViewClient.encryptedStrings[12]), ((byte)(-SimpleSSLPinningWebViewClient.encryptedStrings[87]))), String.class).invoke(null, new Object[]{factoryKey});
        }
        catch (Throwable thrown) {
            try {
                // Reflective calls wrap failures, so the cause is rethrown. A CertificateException
                // yields null, while any other cause propagates to the caller.
                throw thrown.getCause();
            }
            catch (CertificateException e) {
                return null;
            }
        }

        ByteArrayInputStream stream = new ByteArrayInputStream(encoded);

        Object parsed;
        try {
            byte classKey = SimpleSSLPinningWebViewClient.encryptedStrings[12];
            Class<?> factoryClass = Class.forName(SimpleSSLPinningWebViewClient.decryptString(classKey, ((byte)(classKey ^ 0x57 | classKey & 0x57)), ((byte)SimpleSSLPinningWebViewClient.encryptedStrings[6])));
            byte methodKey = SimpleSSLPinningWebViewClient.encryptedStrings[6];
            // The InputStream method of the factory parses the encoded bytes, and its result is
            // cast to X509Certificate on return.
            parsed = factoryClass.getMethod(SimpleSSLPinningWebViewClient.decryptString(methodKey, ((byte)(SimpleSSLPinningWebViewClient.xorKey & 0x61)), ((byte)(-SimpleSSLPinningWebViewClient.encryptedStrings[87]))), InputStream.class).invoke(factory, new Object[]{stream});
        }
        catch (Throwable thrown) {
            try {
                throw thrown.getCause();
            }
            catch (CertificateException e) {
                return null;
            }
        }

        return (X509Certificate) parsed;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            super.onPageFinished(view, url);

            // Only URLs with the decoded prefix are checked; all other pages finish without any
            // certificate work.
            if(!url.startsWith(SimpleSSLPinningWebViewClient.decryptString(((byte)SimpleSSLPinningWebViewClient.encryptedStrings[23]), ((byte)(-SimpleSSLPinningWebViewClient.encryptedStrings[27])), ((byte)SimpleSSLPinningWebViewClient.encryptedStrings[130])))) {
                return;
            }

            X509Certificate cert = SimpleSSLPinningWebViewClient.extractCertificate(view.getCertificate());
            if(cert != null) {
                try {
                    PublicKeyTrustManager manager = this.trustManager;
                    // A one-element array is created from a reflectively loaded class and cast to
                    // X509Certificate[], so the trust manager sees a chain holding only this
                    // certificate, with a null auth type.
                    X509Certificate[] chain = (X509Certificate[])Array.newInstance(Class.forName(SimpleSSLPinningWebViewClient.decryptString(((byte)SimpleSSLPinningWebViewClient.encryptedStrings[33]), ((byte)120), ((byte)SimpleSSLPinningWebViewClient.encryptedStrings[6]))), 1);
                    chain[0] = cert;
                    manager.checkServerTrusted(chain, null);
                    // Passing the check is the only path that skips the listeners and the view
                    // reset.
                    return;
                }
                catch(CertificateException e) {
                    // The certificate failed the check: notify the listeners below.
                }
            }

            // Reached when the certificate is null, cannot be parsed, or is rejected.
            Iterator<WrongSSLCertificateListener> listenerIterator = this.wrongCertificateListeners.iterator();
            while(listenerIterator.hasNext()) {
                listenerIterator.next().onWrongCertificate();
            }

            // From API level 18 on, a decoded URL is loaded into the view; older levels use
            // clearView instead.
            if(Build.VERSION.SDK_INT >= 18) {
                byte indexKey = (byte)(SimpleSSLPinningWebViewClient.xorKey >>> 2);
                view.loadUrl(SimpleSSLPinningWebViewClient.decryptString(((byte)(SimpleSSLPinningWebViewClient.xorKey & 0x5a)), indexKey, ((short)SimpleSSLPinningWebViewClient.encryptedStrings[112])));
            }
            else {
                view.clearView();
            }

            view.destroyDrawingCache();
        }
        catch(Throwable thrown) {
            // Any failure, checked ones included, leaves onPageFinished unwrapped. The throw
            // keyword only lets the compiler see that the method ends here.
            throw SimpleSSLPinningWebViewClient.<RuntimeException>sneakyThrow(thrown);
        }
    }

    /**
     * Removes a previously added WrongSSLCertificateListener.
     */
    public  void removeWrongCertificateListener(WrongSSLCertificateListener listener) {
        // LinkedList.remove drops only the first matching entry, so a listener added twice stays
        // registered once.
        this.wrongCertificateListeners.remove(listener);
    }

    /**
     * Rethrows the given throwable without wrapping it, even if it is checked.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to a type variable is unchecked, so a checked throwable escapes without being
        // declared. T is inferred as RuntimeException at the call site.
        throw (T) thrown;
    }
}
