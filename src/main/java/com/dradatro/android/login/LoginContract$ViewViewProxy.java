package com.dradatro.android.login;

import android.content.Intent;

import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Implements LoginContract.View by wrapping every call in a ViewAction and dispatching it. Each
 * action's apply() replays the same call on the real view, casting it to LoginContract.View, so
 * any other object passed to apply() throws ClassCastException. Adding a method to the View
 * interface means adding a method here plus a matching action class.
 */
public class LoginContract$ViewViewProxy extends ViewProxy implements LoginContract.View {
	@Override
	public Object getView() {
		// Returns the proxy itself, not the view the actions are applied to.
		return this;
	}
	
	@Override
	public final void setSocialButtonsEnabled(boolean enabled) {
		// Each action reports a key and a persistence flag that ViewProxy reads. Changing them
		// changes how ViewProxy treats that call compared with the others.
		this.dispatch(new SetSocialButtonsEnabled(enabled));	
	}
	
	@Override
	public final void setFormEnabled(boolean enabled) {
		this.dispatch(new SetFormEnabled(enabled));	
	}
	
	@Override
	public final void setLoading(boolean loading) {
		this.dispatch(new SetLoading(loading));	
	}
	
	@Override
	public final void exit() {
		this.dispatch(new Exit());	
	}
	
	@Override
	public final void setPasswordVisible(boolean enabled) {
		this.dispatch(new SetPasswordVisible(enabled));	
	}
	
	@Override
	public final void showForgotPassword() {
		this.dispatch(new ShowForgotPassword());	
	}
	
	@Override
	public final void showLoadingScreen() {
		this.dispatch(new ShowLoadingScreen());	
	}
	
	@Override
	public final void showHeaderInfo(int icon, int color, int type, int title, int subtitle) {
		this.dispatch(new ShowHeaderInfo(icon, color, type, title, subtitle));	
	}
	
	@Override
	public final void showSuccess() {
		this.dispatch(new ShowSuccess());	
	}
	
	@Override
	public final void showSocialLogin() {
		this.dispatch(new ShowSocialLogin());	
	}
	
	@Override
	public final void loginWithEmail(String email, String password) {
		this.dispatch(new LoginWithEmail(email, password));	
	}
	
	@Override
	public final void showSignUp() {
		this.dispatch(new ShowSignUp());	
	}
	
	@Override
	public final void showTitleAndMessage(int titleRes, int messageRes) {
		this.dispatch(new ShowTitleAndMessage(titleRes, messageRes));	
	}
	
	@Override
	public final void showFormattedMessage(int titleRes, int messageRes, String[] args) {
		this.dispatch(new ShowFormattedMessage(titleRes, messageRes, args));	
	}
	
	@Override
	public final void showRegistration(RegistrationData registrationData) {
		this.dispatch(new ShowRegistration(registrationData));	
	}
	
	@Override
	public final void showEmailProviderConflict(String email, String provider) {
		this.dispatch(new ShowEmailProviderConflict(email, provider));	
	}
	
	@Override
	public final void showErrorDialog() {
		this.dispatch(new ShowErrorDialog());	
	}
	
	@Override
	public final void hideKeyboard() {
		this.dispatch(new HideKeyboard());	
	}
	
	@Override
	public final void startActivity(Intent intent) {
		this.dispatch(new StartActivity2(intent));	
	}
	
	@Override
	public final void showRegistrationScreen() {
		this.dispatch(new ShowRegistrationScreen());	
	}
	
	@Override
	public final void setSecondaryButtonsVisible(boolean visible) {
		this.dispatch(new SetSecondaryButtonsVisible(visible));	
	}
	
	@Override
	public final void showBanner(String title, int icon) {
		this.dispatch(new ShowBanner(title, icon));	
	}
	
	@Override
	public final void setLogoResource(int logoRes) {
		this.dispatch(new SetLogoResource(logoRes));	
	}
	
	@Override
	public final void dismissProgress() {
		this.dispatch(new DismissProgress());	
	}
	
	/**
	 * Action classes have private constructors, so only this proxy creates them. Most use key 0.
	 * ShowSignUp, LoginWithEmail and ShowSocialLogin share key 1, and ShowSuccess and
	 * ShowLoadingScreen share key 2.
	 */
	static final class DismissProgress implements ViewAction {
		private DismissProgress() {}
		
		/**
		 * One-shot actions such as dismissProgress, exit, startActivity and the dialogs and
		 * messages report isPersistent false. State setters such as setLoading, setFormEnabled and
		 * setPasswordVisible report true.
		 */
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).dismissProgress();		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return false;		
		}
	}
	
	static final class SetLogoResource implements ViewAction {
		private final int logoRes;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).setLogoResource(this.logoRes);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return false;		
		}
		
		private SetLogoResource(int logoRes) {
			this.logoRes = logoRes;		
		}
	}
	
	static final class ShowBanner implements ViewAction {
		private final String title;
		
		private final int icon;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showBanner(this.title, this.icon);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return false;		
		}
		
		private ShowBanner(String title, int icon) {
			this.title = title;
			this.icon = icon;		
		}
	}
	
	static final class SetSecondaryButtonsVisible implements ViewAction {
		private final boolean visible;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).setSecondaryButtonsVisible(this.visible);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return false;		
		}
		
		private SetSecondaryButtonsVisible(boolean visible) {
			this.visible = visible;		
		}
	}
	
	static final class ShowRegistrationScreen implements ViewAction {
		private ShowRegistrationScreen() {}
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showRegistrationScreen();		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return false;		
		}
	}
	
	static final class StartActivity2 implements ViewAction {
		private final Intent intent;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).startActivity(this.intent);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return false;		
		}
		
		private StartActivity2(Intent intent) {
			this.intent = intent;		
		}
	}
	
	static final class HideKeyboard implements ViewAction {
		private HideKeyboard() {}
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).hideKeyboard();		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return false;		
		}
	}
	
	static final class ShowErrorDialog implements ViewAction {
		private ShowErrorDialog() {}
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showErrorDialog();		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return false;		
		}
	}
	
	static final class ShowEmailProviderConflict implements ViewAction {
		private final String email;
		
		private final String provider;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showEmailProviderConflict(this.email, this.provider);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return false;		
		}
		
		private ShowEmailProviderConflict(String email, String provider) {
			this.email = email;
			this.provider = provider;		
		}
	}
	
	static final class ShowRegistration implements ViewAction {
		private final RegistrationData registrationData;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showRegistration(this.registrationData);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return false;		
		}
		
		private ShowRegistration(RegistrationData registrationData) {
			this.registrationData = registrationData;		
		}
	}
	
	/**
	 * args is stored by reference, not copied, so later changes to the array by the caller show up
	 * when apply() runs.
	 */
	static final class ShowFormattedMessage implements ViewAction {
		private final int titleRes;
		
		private final int messageRes;
		
		private final String[] args;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showFormattedMessage(this.titleRes, this.messageRes, this.args);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return false;		
		}
		
		private ShowFormattedMessage(int titleRes, int messageRes, String[] args) {
			this.titleRes = titleRes;
			this.messageRes = messageRes;
			this.args = args;		
		}
	}
	
	static final class ShowTitleAndMessage implements ViewAction {
		private final int titleRes;
		
		private final int messageRes;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showTitleAndMessage(this.titleRes, this.messageRes);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return false;		
		}
		
		private ShowTitleAndMessage(int titleRes, int messageRes) {
			this.titleRes = titleRes;
			this.messageRes = messageRes;		
		}
	}
	
	static final class ShowSignUp implements ViewAction {
		private ShowSignUp() {}
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showSignUp();		
		}
		
		/**
		 * Same key as LoginWithEmail and ShowSocialLogin, and persistent like them. Keep the three
		 * consistent when changing any one.
		 */
		@Override
		public final int getKey() {
			return 1;		
		}
		
		@Override
		public final boolean isPersistent() {
			return true;		
		}
	}
	
	/**
	 * Holds the password in a plain field for as long as this action object is reachable, and it
	 * is marked persistent.
	 */
	static final class LoginWithEmail implements ViewAction {
		private final String email;
		
		private final String password;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).loginWithEmail(this.email, this.password);		
		}
		
		@Override
		public final int getKey() {
			return 1;		
		}
		
		@Override
		public final boolean isPersistent() {
			return true;		
		}
		
		private LoginWithEmail(String email, String password) {
			this.email = email;
			this.password = password;		
		}
	}
	
	static final class ShowSocialLogin implements ViewAction {
		private ShowSocialLogin() {}
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showSocialLogin();		
		}
		
		@Override
		public final int getKey() {
			return 1;		
		}
		
		@Override
		public final boolean isPersistent() {
			return true;		
		}
	}
	
	static final class ShowSuccess implements ViewAction {
		private ShowSuccess() {}
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showSuccess();		
		}
		
		/**
		 * Shares key 2 with ShowLoadingScreen, and both are persistent.
		 */
		@Override
		public final int getKey() {
			return 2;		
		}
		
		@Override
		public final boolean isPersistent() {
			return true;		
		}
	}
	
	/**
	 * Unlike most other key 0 actions that carry arguments, this one is persistent.
	 */
	static final class ShowHeaderInfo implements ViewAction {
		private final int icon;
		
		private final int color;
		
		private final int type;
		
		private final int title;
		
		private final int subtitle;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showHeaderInfo(this.icon, this.color, this.type, this.title, this.subtitle);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return true;		
		}
		
		private ShowHeaderInfo(int icon, int color, int type, int title, int subtitle) {
			this.icon = icon;
			this.color = color;
			this.type = type;
			this.title = title;
			this.subtitle = subtitle;		
		}
	}
	
	static final class ShowLoadingScreen implements ViewAction {
		private ShowLoadingScreen() {}
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showLoadingScreen();		
		}
		
		@Override
		public final int getKey() {
			return 2;		
		}
		
		@Override
		public final boolean isPersistent() {
			return true;		
		}
	}
	
	static final class ShowForgotPassword implements ViewAction {
		private ShowForgotPassword() {}
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showForgotPassword();		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return true;		
		}
	}
	
	static final class SetPasswordVisible implements ViewAction {
		private final boolean enabled;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).setPasswordVisible(this.enabled);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return true;		
		}
		
		private SetPasswordVisible(boolean enabled) {
			this.enabled = enabled;		
		}
	}
	
	static final class Exit implements ViewAction {
		private Exit() {}
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).exit();		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return false;		
		}
	}
	
	static final class SetLoading implements ViewAction {
		private final boolean loading;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).setLoading(this.loading);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return true;		
		}
		
		private SetLoading(boolean loading) {
			this.loading = loading;		
		}
	}
	
	static final class SetFormEnabled implements ViewAction {
		private final boolean enabled;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).setFormEnabled(this.enabled);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return true;		
		}
		
		private SetFormEnabled(boolean enabled) {
			this.enabled = enabled;		
		}
	}
	
	static final class SetSocialButtonsEnabled implements ViewAction {
		private final boolean enabled;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).setSocialButtonsEnabled(this.enabled);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return true;		
		}
		
		private SetSocialButtonsEnabled(boolean enabled) {
			this.enabled = enabled;		
		}
	}
}
