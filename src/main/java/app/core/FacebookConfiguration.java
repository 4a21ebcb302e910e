package app.core;

import com.dradatro.android.interfaces.FacebookAppInterface;

/**
 * The Facebook app ids and callbacks a FacebookApp is built with.
 */
public interface FacebookConfiguration {

    String getAppId();

    String getAppSecret();

    FacebookAppInterface getAppInterface();
}
