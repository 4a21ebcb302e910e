package com.dradatro.android.common.data;

public class PromoFeature {
	/**
	 * Stored in validTo to mean no expiry. isValid and isEndlessValid compare against the literal
	 * -1, not this constant, so both must keep the same value.
	 */
	public static final long ENDLESS_VALID = -1;
	
    private Boolean enabled;
    private Long validTo;

    public PromoFeature(boolean enabled, long validTo){
    	this.enabled = enabled;
    	this.validTo = validTo;
    }
    
    public Boolean isEnabled() {
        return enabled;
    }

    /**
     * Checks if the current time is before the validTo time AND if it's enabled
     * @return true if the current time is before the validTo time AND if it's enabled, otherwise false
     */
    public boolean isValid() {
    	// validTo is in epoch milliseconds and the feature expires once the clock reaches it. A
    	// null enabled or validTo set through a setter throws on unboxing.
    	return isEnabled() && (validTo == -1 || (validTo > System.currentTimeMillis()));
	}
    
    /**
     * Checks if the current feature is enabled and the validTo is set to be "endless" (-1)
     * @return true if the current feature is enabled and the validTo is set to be "endless" (-1)
     */
    public boolean isEndlessValid() {
    	return isEnabled() && validTo == -1;
	}
    
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Long getValidTo() {
        return validTo;
    }
    public void setValidTo(Long validTo) {
        this.validTo = validTo;
    }
}
