/*
 * Its body is empty, with no state to set or read and only the implicit default constructor.
 */
package at.dradatro.server.pojo;

public class SubscriptionOffers {
}
