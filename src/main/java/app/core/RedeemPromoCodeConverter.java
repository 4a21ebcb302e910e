/*
 * Builds a promo-code redemption request from the entered code plus device facts read at request
 * time, and parses the reply into RedeemPromoCodeResponse, or null for an empty or unparsable
 * body.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.util.DeviceUtil;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import java.util.Locale;

public final class RedeemPromoCodeConverter implements Converter2 {
    final String code;
    final Context context;

    public RedeemPromoCodeConverter(String str, Context context2) {
        this.code = str;
        this.context = context2;
    }

    @Override
    public final Object createRequest() {
        RedeemPromoCodeRequest redeemPromoCodeRequest = new RedeemPromoCodeRequest();
        redeemPromoCodeRequest.setCode(this.code);
        // Language, device id and screen size are read when createRequest runs, not when the
        // converter is built, so they reflect the device at send time.
        redeemPromoCodeRequest.setLanguage(Locale.getDefault().getLanguage());
        redeemPromoCodeRequest.setUdid(WebService.getUdid());
        redeemPromoCodeRequest.setScreenSize(DeviceUtil.displayMetricsToString(this.context));
        return redeemPromoCodeRequest;
    }

    @Override
    public final Object parseResponse(String str) {
        return (RedeemPromoCodeResponse) WebserviceConverter.unmarshall(str, RedeemPromoCodeResponse.class);
    }
}
