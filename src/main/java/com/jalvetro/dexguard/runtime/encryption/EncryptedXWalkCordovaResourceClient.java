package com.jalvetro.dexguard.runtime.encryption;

import android.content.res.AssetManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;

import org.crosswalk.engine.XWalkCordovaResourceClient;
import org.crosswalk.engine.XWalkWebViewEngine;
import org.xwalk.core.XWalkView;

/**
 * This class can be used as a resource client for Crosswalk web views in Cordova applications.
 * Requests for URLs that start with the given asset prefix are served from the assets,
 * opened through an AssetInputStreamFactory; all other requests are handled by the
 * super class.
 */
public class EncryptedXWalkCordovaResourceClient
    extends XWalkCordovaResourceClient
{
    // Encoded bytes for decryptString().
    private static final byte[] cipherBytes = new byte[] { 65, -15, 84, -101, 6, -7, -18, 18 };

    private String assetPrefix;

    private AssetManager assets;
    private AssetInputStreamFactory streamFactory;

    /**
     * Creates a new EncryptedXWalkCordovaResourceClient.
     * @param engine        The Crosswalk web view engine.
     * @param assets        The AssetManager that should be used to load the assets.
     * @param assetPrefix   The URL prefix of the assets, should end with "/", e.g. "file:///android_asset/".
     * @param streamFactory The factory to create input streams of assets by the AssetManager.
     */
    public EncryptedXWalkCordovaResourceClient(XWalkWebViewEngine engine, AssetManager assets, String assetPrefix, AssetInputStreamFactory streamFactory)
    {
        super(engine);
        this.assets        = assets;
        this.assetPrefix   = assetPrefix;
        this.streamFactory = streamFactory;
    }

    @Override
    public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url)
    {
        // Only URLs starting with assetPrefix are served from the assets. Everything else,
        // including the null result path below, bypasses the superclass only for matching URLs.
        if (url.startsWith(assetPrefix))
        {
            MimeTypeMap     map       = MimeTypeMap.getSingleton();
            String          assetPath = url.substring(assetPrefix.length());
            String          mimeType  = null;
            // A name without a dot gets a null MIME type, and only the text after the last dot is
            // used.
            if (assetPath.lastIndexOf('.') >= 0)
                mimeType = map.getMimeTypeFromExtension(assetPath.substring(assetPath.lastIndexOf('.') + 1));

            try
            {
                InputStream in = streamFactory.createInputStream(assets, assetPath);
                // The response encoding comes from this class's own decoder, which adds rather
                // than subtracts its table entries.
                return new WebResourceResponse(mimeType, decryptString().intern(), in);
            }
            catch (IOException e)
            {
                // An asset that cannot be opened yields null rather than the superclass's answer.
                return null;
            }
        }
        else
        {
            return super.shouldInterceptLoadRequest(view, url);
        }
    }


    // Decodes a string from cipherBytes.
    private static String decryptString()
    {
        byte[] bytes = new byte[5];

        int value    = 85;
        int index    = 4;
        int position = 0;

        while (true)
        {
            bytes[position++] = (byte)value;

            // position is advanced in the store above, so the loop stops after five bytes and
            // reads cipherBytes entries 4 to 7.
            if (position == 5)
                break;

            value = value + cipherBytes[index] - 7;
            index++;
        }

        return new String(bytes, 0);
    }

}
