/*
 * Read-only answer holder: no method here assigns a field, so each getter returns null until the
 * object is filled from outside. The getters hand out the stored map and list themselves, so a
 * caller's changes alter this object.
 */
package at.dradatro.server.comm.resources.data.user;

import at.dradatro.server.comm.resources.data.notifications.Notification;
import at.dradatro.server.comm.resources.data.promotion.ProductSettings;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Answer of POST /users/me: the user's data and settings, the abilities the server grants, the
 * promotion, products and notifications.
 */
public class MeResponse implements Serializable
{
	private UserInfo userInfo;

	/**
	 * A key missing from the map and a key mapped to null both give null from get, and unboxing
	 * either one throws NullPointerException.
	 */
	private HashMap<String, Boolean> abilities;

	private RedeemPromoCodeResponse promotion;

	private ProductSettings products;

	private List<Notification> notifications;

	public UserInfo getUserInfo()
	{
		return userInfo;
	}

	public HashMap<String, Boolean> getAbilities()
	{
		return abilities;
	}

	public RedeemPromoCodeResponse getPromotion()
	{
		return promotion;
	}

	public ProductSettings getProducts()
	{
		return products;
	}

	public List<Notification> getNotifications()
	{
		return notifications;
	}

	/**
	 * Serializable like its outer class; serializing either one fails with
	 * NotSerializableException if a non-null field's class is not Serializable.
	 */
	public static class UserInfo implements Serializable
	{
		private UserData userData;

		private UserSettings userSettings;

		public UserData getUserData()
		{
			return userData;
		}

		public UserSettings getUserSettings()
		{
			return userSettings;
		}
	}
}
