/*
 * Sends InstallRefererReceiver an install-referrer broadcast and checks which referrer values end
 * up in the UserAttributes2 attributes.
 */
package com.dradatro.android.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.UserAttributes2;

@RunWith(RobolectricTestRunner.class)
public class InstallRefererReceiverTest {

    @Test
    public void campaignOfTheReferrerIsStoredAndMissingKeysAreNotSet() {
        // The term key is present but empty, and no key other than source, campaign and term is
        // given; the test expects both the empty term and the media source to read "not_set".
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=newsletter&utm_campaign=spring&utm_term=");
        new InstallRefererReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);

        assertEquals("newsletter", UserAttributes2.userSourceAttribute.get());
        assertEquals("spring", UserAttributes2.campaignAttribute.get());
        assertEquals("not_set", UserAttributes2.mediaSourceAttribute.get());
        assertEquals("not_set", UserAttributes2.termAttribute.get());
    }
}
