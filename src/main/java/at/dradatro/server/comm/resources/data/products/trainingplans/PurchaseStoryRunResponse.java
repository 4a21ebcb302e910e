/*
 * Empty class with only the implicit no-argument constructor and no state.
 */
package at.dradatro.server.comm.resources.data.products.trainingplans;

public class PurchaseStoryRunResponse {
}
