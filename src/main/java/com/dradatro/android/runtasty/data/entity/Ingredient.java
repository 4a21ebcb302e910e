/*
 * Gson-mapped ingredient line holding a quantity, a unit and its text in singular and plural
 * forms.
 */
package com.dradatro.android.runtasty.data.entity;

import com.google.gson.annotations.SerializedName;

public class Ingredient {
    @SerializedName("plural_text")
    private String pluralText;

    @SerializedName("singular_text")
    private String singularText;

    /**
     * Boxed Float, so it is null when the JSON has no quantity.
     */
    private Float quantity;
    private String unit;

    public Float getQuantity() {
        return quantity;
    }

    /**
     * Prefers the singular text whatever the quantity, falls back to the plural, and returns an
     * empty string, never null, when both are missing.
     */
    public String getText() {
        String text = "";
        if (singularText != null) {
            text = singularText;
        } else if (pluralText != null) {
            text = pluralText;
        }
        return text;
    }

    public String getUnit() {
        return unit;
    }

    public void setQuantity(Float quantity) {
        this.quantity = quantity;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
