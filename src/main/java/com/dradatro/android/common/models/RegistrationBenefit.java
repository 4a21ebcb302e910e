/*
 * Serializable pair of an image resource id and a text resource id, both set by the constructor.
 */
package com.dradatro.android.common.models;

import java.io.Serializable;

public class RegistrationBenefit implements Serializable {

    private static final long serialVersionUID = 3916138462434835328L;

    public RegistrationBenefit(int imageResId, int textResId){
        this.imageResId = imageResId;
        this.textResId = textResId;
    }

    public int imageResId;
    public int textResId;
}
