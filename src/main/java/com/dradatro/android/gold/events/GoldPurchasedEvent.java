/*
 * Declares an empty class that holds no data and defines no behaviour.
 */
package com.dradatro.android.gold.events;

public class GoldPurchasedEvent {
}
