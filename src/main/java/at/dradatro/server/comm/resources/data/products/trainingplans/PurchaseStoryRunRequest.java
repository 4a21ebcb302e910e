package at.dradatro.server.comm.resources.data.products.trainingplans;

/**
 * Request for purchasing a StoryRun.
 *
 * @documentation PUBLIC_API Request for purchasing a StoryRun.
 *
 */
public class PurchaseStoryRunRequest {

    /**
     * The StoryRun key of a StoryRun.
     *
     * @documentation PUBLIC_API The StoryRun key of a StoryRun.
     */
    private String storyRunKey;

    /**
     * The token from the payment service.
     *
     * @documentation PUBLIC_API The token from the payment service.
     */
    private String purchaseToken;

    /**
     * The additional token for verification of the purchase.
     *
     * @documentation RESTRICTED The additional token for verification of the purchase.
     */
    private String purchaseVerification;

    /**
     * The timestamp of this purchase.
     *
     * @documentation RESTRICTED The timestamp of this purchase.
     */
    private String purchaseTimestamp;

    /**
     * The price of the StoryRun.
     * 
     * @documentation PUBLIC_API The price of the StoryRun.
     */
    private Float price;
    
    /**
    * The currency of the StoryRun.
    * 
    * @documentation PUBLIC_API The currency of the StoryRun.
    */
    private String currency;

    public String getStoryRunKey() {
        return storyRunKey;
    }

    public void setStoryRunKey(String storyRunKey) {
        this.storyRunKey = storyRunKey;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
    
    public String getPurchaseVerification() {
        return purchaseVerification;
    }

    public void setPurchaseVerification(String purchaseVerification) {
        this.purchaseVerification = purchaseVerification;
    }
    
    /**
     * The timestamp is kept as raw text. Nothing here parses or validates it.
     */
    public String getPurchaseTimestamp() {
        return purchaseTimestamp;
    }

    public void setPurchaseTimestamp(String purchaseTimestamp) {
        this.purchaseTimestamp = purchaseTimestamp;
    }

    /**
     * The price is a nullable Float and has no fixed decimals. For example, 9.99f is stored as
     * about 9.9899998, so compare or sum prices with that in mind.
     */
    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        // Prints the purchase token and verification exactly as stored, alongside the price and
        // currency. Null fields print as "null".
        return "PurchaseStoryRunRequest [storyRunKey=" + storyRunKey + ", purchaseToken=" + purchaseToken + ", purchaseVerification=" + purchaseVerification +
           ", purchaseTimestamp=" + purchaseTimestamp + ", price=" + price + ", currency=" + currency + "]";
    }

}
