package at.dradatro.server.comm.resources.data.gold;

/**
 * The two time fields are primitive long, so an unset value reads as 0. That cannot be told apart
 * from an explicit epoch 0 or a UTC offset of 0.
 */
public class GoldPayment {

    /**
     * The type of the payment.
     * 
     * An optional String containing the type of product which has been purchased (e.g. “gold” or “dna_test_kit”).
     * 
     * @documentation PUBLIC_API An optional String containing the type of product which has been purchased (e.g. “gold” or “dna_test_kit”).
     */
    private String type;
    
    /**
     * The used provider (google).
     * 
     * A String which contains the payment provider, this field is optional and if present, it must be equal to “google”
     * 
     * @documentation RESTRICTED A String which contains the payment provider, this field is optional and if present, it must be equal to “google”
     */
    private String provider;
    
    /**
     * The receipt of the payment.
     * 
     * A String which contains the receipt of the Google Play payment, this field is optional.
     * 
     * @documentation RESTRICTED A String which contains the receipt of the Google Play payment, this field is optional.
     */
    private String receipt;
    
    /**
     * A date when the payment was done.
     * 
     * A long value in milliseconds which contains the time when the payment was made, this field is mandatory.
     * 
     * @documentation RESTRICTED A long value in milliseconds which contains the time when the payment was made, this field is mandatory.
     */
    private long purchasedAt;
    
    /**
     * Offset to used Timezone.
     * 
     * A long value which denotes the timezone offset in seconds from UTC, this field is mandatory.   
     * 
     * @documentation PUBLIC_API A long value which denotes the timezone offset in seconds from UTC, this field is mandatory.
     */
    private long purchasedAtTimezoneOffset;
    
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProvider() {
        return provider;
    }

    /**
     * The value is stored as given. The "google" rule in the field doc is not checked here.
     */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public long getPurchasedAt() {
        return purchasedAt;
    }

    public void setPurchasedAt(long purchasedAt) {
        this.purchasedAt = purchasedAt;
    }

    /**
     * The offset is in seconds from UTC. For example, UTC+1 is 3600 and UTC-8 is -28800.
     */
    public long getPurchasedAtTimezoneOffset() {
        return purchasedAtTimezoneOffset;
    }

    public void setPurchasedAtTimezoneOffset(long purchasedAtTimezoneOffset) {
        this.purchasedAtTimezoneOffset = purchasedAtTimezoneOffset;
    }

    @Override
    public String toString() {
        // Every field is printed, including the receipt, exactly as stored.
        return "GoldPayment [type=" + type + ", provider=" + provider + ", receipt=" + receipt + ", purchasedAt=" + purchasedAt + ", purchasedAtTimezoneOffset="
                + purchasedAtTimezoneOffset + "]";
    }

}
