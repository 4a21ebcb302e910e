package at.dradatro.server.comm.resources.data.products.trainingplans;

/**
 * Request for purchasing a Training Plan.
 * 
 * @documentation PUBLIC_API Request for purchasing a Training Plan.
 *                
 */
public class PurchaseTrainingPlanRequest {

    /**
     * The id of a Training Plan.
     * 
     * @documentation PUBLIC_API The id of a Training Plan.
     */
    private Integer trainingPlanId;
    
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
     * @documentation RESTRICTED The timestamp of this purchase.
     */
    private String purchaseTimestamp;

    /**
     * The start date of a Training Plan
     * 
     * @documentation PUBLIC_API The start date of a Training Plan
     */
    private String trainingStartDate;


    /**
     * The price of the Training Plan.
     * 
     * @documentation PUBLIC_API The price of the Training Plan.
     */
    private Float price;
    
    /**
     * The currency of the Training Plan.
     * 
     * @documentation PUBLIC_API The currency of the Training Plan.
     */
    private String currency;
    
    /**
     * The id is a boxed Integer and stays null when absent. Unboxing it into an int throws
     * NullPointerException.
     */
    public Integer getTrainingPlanId() {
        return trainingPlanId;
    }

    public void setTrainingPlanId(Integer trainingPlanId) {
        this.trainingPlanId = trainingPlanId;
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
     * The purchase timestamp and the training start date are both plain Strings. No format is
     * enforced or parsed here.
     */
    public String getPurchaseTimestamp() {
        return purchaseTimestamp;
    }

    public void setPurchaseTimestamp(String purchaseTimestamp) {
        this.purchaseTimestamp = purchaseTimestamp;
    }

    public String getTrainingStartDate() {
        return trainingStartDate;
    }

    public void setTrainingStartDate(String trainingStartDate) {
        this.trainingStartDate = trainingStartDate;
    }

    /**
     * The price is a nullable Float. For example, 4.99f is stored as about 4.9899998, so summing
     * several prices can drift by fractions of a cent.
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
        // trainingStartDate is printed before purchaseTimestamp, which is the reverse of the field
        // order. Null fields print as "null".
        return "PurchaseTrainingPlanRequest [trainingPlanId=" + trainingPlanId + ", purchaseToken=" + purchaseToken + ", purchaseVerification=" + purchaseVerification +
                ", trainingStartDate=" + trainingStartDate + ", purchaseTimestamp=" + purchaseTimestamp + ", price="+ price + ", currency=" + currency + "]";
    }
}
