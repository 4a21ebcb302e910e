/*
 * Wraps another WebViewClient so that requests whose URL begins with a configured prefix are
 * answered from the app's assets, while each other overridden callback is forwarded unchanged to
 * the delegate. shouldInterceptRequest strips the prefix to get an asset path and guesses a MIME
 * type from its extension. It then opens the stream through the supplied factory and takes the
 * response's encoding from decryptString, which builds a five-byte string from cipherBytes. All
 * four fields are set once in the constructor and only read afterwards.
 */
package com.jalvetro.dexguard.runtime.encryption;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class can be used as a wrapper around a WebViewClient. Requests for URLs
 * that start with the given asset prefix are served from the assets, opened
 * through an AssetInputStreamFactory; all other calls are passed on to the
 * wrapped WebViewClient.
 */
public class EncryptedWebViewClient
extends WebViewClient
{
    // Encoded bytes for decryptString().
    private static final byte[] cipherBytes = new byte[] { 87, 4, 30, 120, -6, 7, 18, -18 };

    /**
     * Matched with a case-sensitive startsWith, so it must equal the URL's exact leading text; its
     * length also marks where the asset path begins.
     */
    private String assetPrefix;

    /**
     * Receives every overridden callback except matching intercepted requests; a null value makes
     * each forwarding call throw.
     */
    private WebViewClient delegate;
    private AssetManager assets;
    /**
     * Opens the asset stream from the AssetManager and the prefix-stripped path; an IOException
     * from it makes the request resolve to null.
     */
    private AssetInputStreamFactory streamFactory;

    /**
     * Creates a new EncryptedWebViewClient.
     * @param delegate      The WebViewClient to which all other calls are passed on.
     * @param assets        The AssetManager that should be used to load the assets.
     * @param assetPrefix   The URL prefix of the assets, should end with "/", e.g. "file:///android_asset/".
     * @param streamFactory The factory to create input streams of assets by the AssetManager.
     */
    public EncryptedWebViewClient(WebViewClient       delegate,
                                  AssetManager        assets,
                                  String              assetPrefix,
                                  AssetInputStreamFactory streamFactory)
    {
        // No argument is checked, so a null delegate or prefix only fails later, on the first
        // forwarded callback or intercepted URL.
        this.delegate      = delegate;
        this.assets        = assets;
        this.assetPrefix   = assetPrefix;
        this.streamFactory = streamFactory;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
    {
        delegate.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend)
    {
        delegate.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url)
    {
        delegate.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        delegate.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        delegate.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
    {
        delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args)
    {
        delegate.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        delegate.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale)
    {
        delegate.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg)
    {
        delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event)
    {
        delegate.onUnhandledKeyEvent(view, event);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
        // Non-matching URLs go to the delegate, so its own interception logic still applies to
        // them.
        if (!url.startsWith(assetPrefix))
        {
            return delegate.shouldInterceptRequest(view, url);
        }

        MimeTypeMap     map      = MimeTypeMap.getSingleton();
        String          asset    = url.substring(assetPrefix.length());
        // The last dot is used, so "lib/app.min.js" gives extension "js"; a path without a dot
        // leaves mimeType null, as does an extension MimeTypeMap does not know.
        int             dotIndex = asset.lastIndexOf('.');
        String          mimeType = dotIndex >= 0 ?
            map.getMimeTypeFromExtension(asset.substring(dotIndex + 1)) :
            null;

        try
        {
            InputStream in = streamFactory.createInputStream(assets, asset);
            // The second argument is the response's character encoding, rebuilt by decryptString
            // on every intercepted request; WebView reads the stream after this method returns.
            return new WebResourceResponse(mimeType, decryptString().intern(), in);
        }
        catch (IOException e)
        {
            // Returning null tells WebView nothing was intercepted, so it loads the URL itself;
            // the delegate is not consulted.
            return null;
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
    {
        return delegate.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        return delegate.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Reports the delegate's text, so logs show the wrapped client rather than this wrapper.
     */
    @Override
    public String toString()
    {
        return delegate.toString();
    }

    // Decodes a string from cipherBytes.
    private static String decryptString()
    {
        // Position 0 takes the seed; each later byte is the previous value minus
        // cipherBytes[index] minus 7, with index starting at 4, so only cipherBytes[4] through
        // cipherBytes[7] are read.
        byte[] bytes = new byte[5];

        int value    = 85;
        int index    = 4;
        int position = 0;

        while (true)
        {
            bytes[position] = (byte)value;

            // Stopping right after position 4 is stored keeps index from reaching 8, past the end
            // of cipherBytes.
            if (position == 4)
                break;

            value = value - cipherBytes[index] - 7;
            index++;
            position++;
        }

        // This String(byte[], int hibyte) constructor puts each byte in the low eight bits of a
        // char with a zero high byte, giving chars in the range 0 to 255.
        return new String(bytes, 0);
    }
}
