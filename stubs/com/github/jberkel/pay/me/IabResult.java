// Stand-in for the pay-me in-app billing library (not served). The store holds no purchases and asks for
// no payment: a purchase is only made when an answer to the buy intent comes back through
// handleActivityResult (nothing here gives one), and only after its signature checks out.
package com.github.jberkel.pay.me;

public class IabResult {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ERROR = 6;
    public static final int VERIFICATION_FAILED = -1003;

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (" + response + ")";
    }
}
