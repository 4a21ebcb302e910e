/*
 * Getters only: nothing in this class assigns either field, so both return null unless code
 * outside these methods fills them.
 */
package at.dradatro.server.comm.resources.data.apps;

import at.dradatro.server.comm.resources.data.notifications.Notification;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import java.util.List;

/**
 * Answer of apps/me: notifications and the promotion of the app.
 */
public class MeResponse {
	private List<Notification> notifications;
	private RedeemPromoCodeResponse promotion;

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<Notification> getNotifications() {
		return notifications;
	}

	public RedeemPromoCodeResponse getPromotion() {
		return promotion;
	}
}
