package at.dradatro.server.comm.resources.data.user;

import at.dradatro.server.comm.resources.data.notifications.Notification;
import at.dradatro.server.comm.resources.data.promotion.ProductSettings;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import java.util.HashMap;
import java.util.List;

/**
 * Answer of users/me: the user's data and settings, abilities, promotion, products and notifications.
 */
public class MeResponse {
	private UserInfo userInfo;
	private HashMap<String, Boolean> abilities;
	private RedeemPromoCodeResponse promotion;
	private ProductSettings products;
	private List<Notification> notifications;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public HashMap<String, Boolean> getAbilities() {
		return abilities;
	}

	public RedeemPromoCodeResponse getPromotion() {
		return promotion;
	}

	public ProductSettings getProducts() {
		return products;
	}

	public List<Notification> getNotifications() {
		return notifications;
	}

	/**
	 * The user's data and settings.
	 */
	public static class UserInfo {
		private UserData userData;
		private UserSettings userSettings;

		public UserData getUserData() {
			return userData;
		}

		public UserSettings getUserSettings() {
			return userSettings;
		}
	}
}
