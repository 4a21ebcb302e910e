// Stand-in for the New Relic agent's Retrofit 1 wrapper (not served).
package com.newrelic.agent.android.instrumentation.retrofit;

import retrofit.RestAdapter;
import retrofit.client.Client;

public class RetrofitInstrumentation {
    public static RestAdapter.Builder setClient(RestAdapter.Builder builder, Client client) {
        return builder.setClient(client);
    }
}
