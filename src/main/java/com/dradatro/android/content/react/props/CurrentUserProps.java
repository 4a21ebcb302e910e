/*
 * Builds the "currentUser" launch props with chainable setters that write into the inherited
 * bundle. Setters that take nullable values skip the write on null. An absent value therefore
 * leaves its key missing, or keeps an earlier value, instead of storing null. Premium status and
 * subscription details interact: isPremium(false) drops any nested subscription bundle, so the
 * order of calls decides whether a subscription survives.
 */
package com.dradatro.android.content.react.props;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class CurrentUserProps extends LaunchProps
{
    @NonNull
    @Override public String getKey()
    {
        return "currentUser";
    }

    @NonNull public CurrentUserProps id(@Nullable String id)
    {
        if (id != null)
        {
            bundle.putString("id", id);
        }
        return this;
    }

    @NonNull public CurrentUserProps firstName(@Nullable String firstName)
    {
        if (firstName != null)
        {
            bundle.putString("firstName", firstName);
        }
        return this;
    }

    @NonNull public CurrentUserProps lastName(@Nullable String lastName)
    {
        if (lastName != null)
        {
            bundle.putString("lastName", lastName);
        }
        return this;
    }


    @NonNull public CurrentUserProps avatarUrl(@Nullable String avatarUrl)
    {
        if (avatarUrl != null)
        {
            bundle.putString("avatarUrl", avatarUrl);
        }
        return this;
    }

    /**
     * The Integer is unboxed into an int entry. Null leaves the key unset, so readers see no entry
     * rather than 0.
     */
    @NonNull public CurrentUserProps unitSystemDistance(@Nullable Integer unitSystemDistance)
    {
        if (unitSystemDistance != null)
        {
            bundle.putInt("unitSystemDistance", unitSystemDistance);
        }
        return this;
    }

    @NonNull public CurrentUserProps unitSystemTemperature(@Nullable Integer unitSystemTemperature)
    {
        if (unitSystemTemperature != null)
        {
            bundle.putInt("unitSystemTemperature", unitSystemTemperature);
        }
        return this;
    }

    @NonNull public CurrentUserProps unitSystemWeight(@Nullable Integer unitSystemWeight)
    {
        if (unitSystemWeight != null)
        {
            bundle.putInt("unitSystemWeight", unitSystemWeight);
        }
        return this;
    }

    @NonNull public CurrentUserProps accessToken(@Nullable String accessToken)
    {
        if (accessToken != null)
        {
            bundle.putString("accessToken", accessToken);
        }
        return this;
    }

    @NonNull public CurrentUserProps isPremium(boolean isPremium)
    {
        bundle.putBoolean("isPremium", isPremium);

        // Removal affects only a subscription that is already present. For example,
        // subscription(...) followed by isPremium(false) leaves none, while isPremium(false)
        // followed by subscription(...) keeps it.
        if (!isPremium)
        {
            bundle.remove("subscription");
        }
        return this;
    }

    @NonNull public CurrentUserProps subscription(long paidContractSince, @Nullable String status, long validFrom, long validTo)
    {
        // The subscription fields go into a nested bundle under one key, which replaces any
        // previous one as a whole. Status is left out when null, while the three long fields are
        // always written.
        Bundle subscription = new Bundle();
        subscription.putLong("paidContractSince", paidContractSince);

        if (status != null)
        {
            subscription.putString("status", status);
        }

        subscription.putLong("validFrom", validFrom);
        subscription.putLong("validTo", validTo);

        bundle.putBundle("subscription", subscription);

        return this;
    }
}
