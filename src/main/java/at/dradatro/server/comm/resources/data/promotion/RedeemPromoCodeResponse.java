package at.dradatro.server.comm.resources.data.promotion;

/**
 * Holds the result of redeeming a promo code. Every field is boxed, so any of them can be null,
 * and each constructor fills only its own subset of fields. Callers must null-check whatever they
 * read.
 */
public class RedeemPromoCodeResponse {

    private AppFeatureSettings features;
    private AppBranding branding;
    private String        welcomeMessage;
    private String welcomeTitle;
    private Long          validFrom;
    private Long          validTo;
    private Integer       statusCode;
    private String        customizationToken;
    private Integer       campaignId;
    private ProductSettings products;

    /**
     * Leaves every field null; values are then filled in through the setters.
     */
    public RedeemPromoCodeResponse() {
    }


    /**
     * @param campaignId
     * @param features
     * @param validTo
     * @param products
     */
    public RedeemPromoCodeResponse(Integer campaignId, AppFeatureSettings features, Long validTo, ProductSettings products) {
      // Same as the five-argument constructor, with branding left null.
      this(campaignId, features, null, validTo, products);
    }

  /**
   * @param campaignId
   * @param features
   * @param branding
   * @param validTo
   * @param products
   */
  public RedeemPromoCodeResponse(Integer campaignId, AppFeatureSettings features, AppBranding branding, Long validTo, ProductSettings products) {
    // validFrom, statusCode, welcomeMessage, welcomeTitle and customizationToken stay null here
    // and must be set afterwards if needed.
    this.campaignId = campaignId;
    this.features = features;
    this.validTo = validTo;
    this.branding = branding;
    this.products = products;
  }

    /**
     * @param statusCode
     */
    public RedeemPromoCodeResponse(int statusCode) {
        // Only the status code is set; every other field, including campaignId and products, stays
        // null. The int is boxed into the Integer field.
        this.statusCode = statusCode;
    }

    /**
     * @return the features
     */
    public AppFeatureSettings getFeatures() {
        return features;
    }

    /**
     * @param features the features to set
     */
    public void setFeatures(AppFeatureSettings features) {
        this.features = features;
    }

    /**
     * @return the validFrom
     */
    public Long getValidFrom() {
        return validFrom;
    }

    /**
     * @param validFrom the validFrom to set
     */
    public void setValidFrom(Long validFrom) {
        this.validFrom = validFrom;
    }


    /**
     * @return the validTo
     */
    public Long getValidTo() {
        return validTo;
    }

    /**
     * @param validTo the validTo to set
     */
    public void setValidTo(Long validTo) {
        this.validTo = validTo;
    }

    /**
     * @param statusCode the statusCode to set
     */
    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * @return the statusCode
     */
    public Integer getStatusCode() {
        return statusCode;
    }

    /**
     * @return the branding
     */
    public AppBranding getBranding() {
        return branding;
    }

    /**
     * @param branding the branding to set
     */
    public void setBranding(AppBranding branding) {
        this.branding = branding;
    }

    /**
     * @return the welcomeMessage
     */
    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    /**
     * @param welcomeMessage the welcomeMessage to set
     */
    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    /**
     * @param customizationToken the customizationToken to set
     */
    public void setCustomizationToken(String customizationToken) {
        this.customizationToken = customizationToken;
    }

    /**
     * @return the customizationToken
     */
    public String getCustomizationToken() {
        return customizationToken;
    }

    /**
     * @param campaignId the campaignId to set
     */
    public void setCampaignId(Integer campaignId) {
        this.campaignId = campaignId;
    }

    /**
     * @return the campaignId
     */
    public Integer getCampaignId() {
        return campaignId;
    }

    /**
     * @param welcomeTitle the welcomeTitle to set
     */
    public void setWelcomeTitle(String welcomeTitle) {
        this.welcomeTitle = welcomeTitle;
    }

    /**
     * @return the welcomeTitle
     */
    public String getWelcomeTitle() {
        return welcomeTitle;
    }

  /**
   * @return the products
   */
  public ProductSettings getProducts() {
    return products;
  }

  /**
   * @param products the products to set
   */
  public void setProducts(ProductSettings products) {
    this.products = products;
  }

  /* (non-Javadoc)
  * @see java.lang.Object#toString()
  */
  @Override
  public String toString() {
    // Prints all fields through string concatenation, so null values appear as "null" and nested
    // objects use their own toString.
    return "RedeemPromoCodeResponse [features=" + features + ", branding=" + branding + ", welcomeMessage=" + welcomeMessage + ", welcomeTitle="
        + welcomeTitle + ", validFrom=" + validFrom + ", validTo=" + validTo + ", statusCode=" + statusCode + ", customizationToken="
        + customizationToken + ", campaignId=" + campaignId + ", products=" + products + "]";
  }
}
