package com.dradatro.android.network.externals;

/**
 * Externals service of the hubs API (connections of a user to outside services); the app calls none of its paths.
 */
public interface ExternalsEndpoint {
}
