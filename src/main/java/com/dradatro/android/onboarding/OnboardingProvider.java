/*
 * Supplies the onboarding items, each with title and message string resources.
 */
package com.dradatro.android.onboarding;

import com.dradatro.android.onboarding.data.OnboardingItem;

import java.util.List;

public interface OnboardingProvider {
    List<OnboardingItem> getOnboardingItems();
}
