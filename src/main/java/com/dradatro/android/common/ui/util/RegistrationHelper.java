/*
 * Registers a new account with the web service. On success it stores the returned id, uidt, login
 * type and email on the current user, creates a device account and sets the service's access
 * token. It then uploads an optional local avatar and refreshes the user data from the server.
 * Callers set the request (required), plus an optional avatar path and listener, before calling
 * register. The listener hears error statuses, and hears success only after the user data update
 * succeeds; errors also show a dialog chosen by status.
 */
package com.dradatro.android.common.ui.util;

import android.app.Activity;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;

import com.dradatro.android.common.R;
import com.dradatro.android.common.sharing.provider.Facebook;
import com.dradatro.android.common.ui.layout.Dialogs;
import com.dradatro.android.common.util.net.WebserviceDataWrapper;
import com.dradatro.android.user.User;
import com.dradatro.android.user.UserHelper;
import com.dradatro.android.user.model.DeviceAccountHandler;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.WebserviceHelper;
import com.dradatro.android.webservice.callbacks.NetworkListener;

import java.io.File;

public class RegistrationHelper
{
	final User user;
	private Activity activity;
	private RegisterUserRequest registerUserRequest;
	private String avatarFilePath;
	private RegistrationListener listener;

	public RegistrationHelper(Activity activity)
	{
		this.user = User.get();
		this.activity = activity;
	}

	public void setRegisterUserRequest(RegisterUserRequest registerUserRequest)
	{
		this.registerUserRequest = registerUserRequest;
	}

	public void setAvatarFilePath(String avatarFilePath)
	{
		this.avatarFilePath = avatarFilePath;
	}

	public void setListener(RegistrationListener listener)
	{
		this.listener = listener;
	}

	public void register()
	{
		// Checked before any network call, so a missing request fails immediately with an
		// exception.
		if ( registerUserRequest == null )
		{
			throw new IllegalArgumentException("registerUserRequest must not be null!");
		}

		// create request  and make call
		WebserviceHelper<RegisterUserRequest, RegisterUserResponse> registerHelper = WebserviceDataWrapper.getRegisterHelper(registerUserRequest);
		Webservice.registerUser(registerHelper, new NetworkListener()
		{
			@Override
			public void onSuccess(int status, Object data)
			{
				// Data of any other type is ignored and no listener call follows.
				if (data instanceof RegisterUserResponse)
				{
					final RegisterUserResponse registerUserResponse = (RegisterUserResponse) data;
					user.id.set(Long.valueOf(registerUserResponse.getUserId().longValue()));
					user.uidt.set(registerUserResponse.getUidt());
					final String token = registerUserResponse.getAccessToken();

					final String facebookToken = Facebook.get(activity).getToken();
					// A non-null, non-empty Facebook token marks this as a Facebook registration.
					final boolean isFacebook = facebookToken != null && !facebookToken.equalsIgnoreCase("");

					// login type: 2 = facebook, 1 = email registration
					if (isFacebook)
					{
						user.loginType.set(Integer.valueOf(2));
					}
					else
					{
						user.loginType.set(Integer.valueOf(1));
					}

					// Taken from the request that was sent.
					user.email.set(registerUserRequest.getEmail());

					DeviceAccountHandler.getInstance(activity).createDeviceAccount(token);

					/*
					 * set access token in Webservice
					 */
					Webservice.setAccessToken(token);

					/*
					 * continue with the post login steps
					 */
					onPostLogin();
				}
			}

			@Override
			public void onError(final int status, final Exception exception, String description)
			{

				// The listener is told before, and regardless of, whether a dialog can be shown.
				if (listener != null)
				{
					listener.onRegistrationError(status);
				}
				if (activity != null && !activity.isFinishing())
				{
					// Posted to the UI thread because dialogs must be shown there; skipped when
					// the activity is gone or finishing.
					activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							switch (status)
							{
								case -500:
									// no connection
									Dialogs.showDialog(activity, Dialogs.getSingleButtonDialog(activity, R.string.error_registration_failed_title, R.string.network_error, R.string.ok));
									break;
								// Status 460 means the user already exists; every status other
								// than -500 and 460 gets the generic server error.
								case 460:
									// user already exists
									Dialogs.showDialog(activity, Dialogs.getSingleButtonDialog(activity, R.string.error_registration_failed_title, R.string.user_already_exists, R.string.ok));
									break;
								default:
									// other errors
									Dialogs.showDialog(activity, Dialogs.getSingleButtonDialog(activity, R.string.error_registration_failed_title, R.string.network_error_server, R.string.ok));
									break;
							}
						}
					});
				}
			}
		});
	}

	private void onPostLogin()
	{
		// upload photo, if there's one
		if (avatarFilePath != null)
		{
			File photoFile = new File(avatarFilePath);
			if (photoFile.exists())
			{
				// A local file URI is stored first and replaced by the server URL only if the
				// upload returns one.
				user.avatarUrl.set("file:///" + avatarFilePath);

				uploadAvatarPhoto(photoFile);
			}
		}

		// fetch user data from server
		new UserHelper().updateUser(activity, new UserHelper.Callback()
		{
			@Override
			public void onUserUpdated(boolean success)
			{
				// A failed update produces no listener call.
				if (success && listener != null)
				{
					listener.onRegistrationSucceeded();
				}
			}
		});
	}

	/**
	 * Uploads under the id stored during registration. On failure, the local file URI set earlier
	 * stays as the avatar URL.
	 */
	private void uploadAvatarPhoto(final File newPhoto)
	{
		// upload the avatar photo and store the returned url
		Webservice.uploadAvatarPhoto(user.id.get().longValue(), WebserviceDataWrapper.getUploadAvatarHelper(newPhoto), new NetworkListener()
		{
			@Override
			public void onSuccess(int status, Object data)
			{
				if ((data != null) && (data instanceof UploadAvatarResponse))
				{
					UploadAvatarResponse response = (UploadAvatarResponse) data;
					if (response.getAvatarUrl() != null)
					{
						user.avatarUrl.set(response.getAvatarUrl());
						// Also writes the URL to the device account under the key "avatar_url".
						DeviceAccountHandler.getInstance(activity).update("avatar_url", response.getAvatarUrl());
					}
				}
			}

			@Override
			public void onError(int status, Exception exception, String description)
			{
			}
		});
	}


	/**
	 * Callback for the outcome of register; success comes only after the user data has been
	 * refreshed.
	 */
	public interface RegistrationListener
	{
		void onRegistrationSucceeded();

		void onRegistrationError(final int status);
	}
}
