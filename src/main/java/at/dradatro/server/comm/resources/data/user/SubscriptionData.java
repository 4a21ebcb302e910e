/*
 * Describes one subscription as plain mutable state: id, update time, status text, plan name, a
 * validity window, the start of a paid contract, an active flag, a payment provider code and text,
 * app name, free-form extra data and a SubscriptionOffers reference. No field is derived from
 * another here. The active flag is stored as given and is not computed from validFrom, validTo or
 * status, so a caller that changes the window must set active too if the two are to agree. The
 * toString joins every field.
 */
package at.dradatro.server.comm.resources.data.user;

import at.dradatro.server.pojo.SubscriptionOffers;

public class SubscriptionData {
    private Integer id;
    private Long updatedAt;
    /**
     * Free text; no set of allowed status values is checked here.
     */
    private String status;
    private String planName;
    private Long validFrom;
    /**
     * Like validFrom, a Long whose unit this class does not fix; nothing checks that it is not
     * before validFrom.
     */
    private Long validTo;
    private Long paidContractSince;

    private Boolean active;
    private String paymentProvider;
    private String paymentProviderText;
    private String appName;
    /**
     * Stored as an opaque String; the class neither parses nor validates it.
     */
    private String extData;
    /**
     * Held by reference, so changes to the offer object after it is set show through the getter.
     */
    private SubscriptionOffers subscriptionOffer;

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlanName() {
        return this.planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }
    
    public Long getValidFrom() {
        return this.validFrom;
    }

    public void setValidFrom(Long validFrom) {
        this.validFrom = validFrom;
    }

    public Long getValidTo() {
        return this.validTo;
    }

    public void setValidTo(Long validTo) {
        this.validTo = validTo;
    }
    
    public Long getPaidContractSince() {
        return this.paidContractSince;
    }

    public void setPaidContractSince(Long paidContractSince) {
        this.paidContractSince = paidContractSince;
    }

    /**
     * Returns the wrapper, so callers must handle null before unboxing to boolean, or a
     * NullPointerException results.
     */
    public Boolean getActive() {
        return this.active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getPaymentProvider() {
        return this.paymentProvider;
    }

    public void setPaymentProvider(String paymentProvider) {
        this.paymentProvider = paymentProvider;
    }

    public String getPaymentProviderText() {
        return this.paymentProviderText;
    }

    public void setPaymentProviderText(String paymentProviderText) {
        this.paymentProviderText = paymentProviderText;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getExtData() {
        return this.extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public SubscriptionOffers getSubscriptionOffer() {
        return this.subscriptionOffer;
    }

    public void setSubscriptionOffer(SubscriptionOffers subscriptionOffer) {
        this.subscriptionOffer = subscriptionOffer;
    }

    @Override
    public String toString() {
        return "SubscriptionData [id=" + id + ", updatedAt=" + updatedAt + ", status=" + status
                + ", planName=" + planName + ", validFrom="+ validFrom + ", validTo=" + validTo + ", paidContractSince=" + paidContractSince + ", active=" + active
                + ", paymentProvider=" + paymentProvider + ", paymentProviderText=" + paymentProviderText
                + ", appName=" + appName + ", extData=" + extData + ", subscriptionOffer=" + subscriptionOffer + "]";
    }



}
