package app.core;

/**
 * Shows the premium benefit JS asked for through the host app's callbacks (posted to the UI
 * thread).
 */
public final class PremiumBenefitsRunnable implements Runnable {
    private final ReactNativeManager manager;
    private final String benefitTitle;
    private final String benefitText;
    private final String trackingString;

    public PremiumBenefitsRunnable(ReactNativeManager manager, String benefitTitle, String benefitText, String trackingString) {
        this.manager = manager;
        this.benefitTitle = benefitTitle;
        this.benefitText = benefitText;
        this.trackingString = trackingString;
    }

    @Override
    public void run() {
        manager.propsProvider.getAppCallbacks().showPremiumBenefits(manager.activity, benefitTitle, benefitText, trackingString);
    }
}
