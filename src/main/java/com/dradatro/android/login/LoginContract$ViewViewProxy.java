/*
 * Implements LoginContract.View without touching a screen: each call is wrapped in a small
 * ViewAction object holding its arguments, and that object is passed to the inherited dispatch
 * method. Each action's apply casts the given view to LoginContract.View and repeats the same call
 * with the stored values; a view of any other type makes the cast throw ClassCastException. Each
 * action also reports a key and an isPersistent flag through its own methods, and what ViewProxy
 * does with them is decided there. getView hands back the proxy itself.
 */
package com.dradatro.android.login;

import android.content.Intent;

import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Every view method is final, so a subclass cannot make a single call skip dispatch.
 */
public class LoginContract$ViewViewProxy extends ViewProxy implements LoginContract.View {
	@Override
	public Object getView() {
		// Returns this proxy rather than any wrapped view, so code that calls getView and then
		// calls view methods goes through dispatch again.
		return this;
	}
	
	@Override
	public final void setSocialButtonsVisible(boolean enabled) {
		// The argument is captured in the action when the call is made; a real view receives it
		// only when that action's apply runs.
		this.dispatch(new SetSocialButtonsVisible(enabled));	
	}
	
	@Override
	public final void setEmailLoginVisible(boolean enabled) {
		this.dispatch(new SetEmailLoginVisible(enabled));	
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
	public final void setRemindMeLaterVisible(boolean enabled) {
		this.dispatch(new SetRemindMeLaterVisible(enabled));	
	}
	
	@Override
	public final void showSsoMultiUser() {
		this.dispatch(new ShowSsoMultiUser());	
	}
	
	@Override
	public final void showProgress() {
		this.dispatch(new ShowProgress());	
	}
	
	@Override
	public final void showHeaderInfo(int icon, int color, int type, int title, int subtitle) {
		this.dispatch(new ShowHeaderInfo(icon, color, type, title, subtitle));	
	}
	
	@Override
	public final void hideProgress() {
		this.dispatch(new HideProgress());	
	}
	
	@Override
	public final void showLoginForm() {
		this.dispatch(new ShowLoginForm());	
	}
	
	@Override
	public final void loginWithEmail(String email, String password) {
		// Although it is a view call carrying credentials, the email and password are stored in a
		// LoginWithEmail action that is keyed and persistent like the login form actions.
		this.dispatch(new LoginWithEmail(email, password));	
	}
	
	@Override
	public final void hideLoginForm() {
		this.dispatch(new HideLoginForm());	
	}
	
	@Override
	public final void showTitleAndMessage(int titleRes, int messageRes) {
		this.dispatch(new ShowTitleAndMessage(titleRes, messageRes));	
	}
	
	@Override
	public final void showFormattedMessage(int titleRes, int messageRes, String[] args) {
		// args is the array built for the varargs parameter of the interface method; it is stored
		// without a copy.
		this.dispatch(new ShowFormattedMessage(titleRes, messageRes, args));	
	}
	
	@Override
	public final void showRegistration(RegistrationData registrationData) {
		this.dispatch(new ShowRegistration(registrationData));	
	}
	
	@Override
	public final void saveCredential(String email, String provider) {
		this.dispatch(new SaveCredential(email, provider));	
	}
	
	@Override
	public final void requestCredential() {
		this.dispatch(new RequestCredential());	
	}
	
	@Override
	public final void startGoogleSignIn() {
		this.dispatch(new StartGoogleSignIn());	
	}
	
	@Override
	public final void startActivity(Intent intent) {
		// Maps to StartActivity2. The Intent object itself is kept, so any change made to it
		// before apply runs is seen by the view.
		this.dispatch(new StartActivity2(intent));	
	}
	
	@Override
	public final void showRegistrationScreen() {
		this.dispatch(new ShowRegistrationScreen());	
	}
	
	@Override
	public final void showTermsOfService(boolean visible) {
		this.dispatch(new ShowTermsOfService(visible));	
	}
	
	@Override
	public final void showBackgroundVideo(String title, int icon) {
		this.dispatch(new ShowBackgroundVideo(title, icon));	
	}
	
	@Override
	public final void showBackgroundImage(int logoRes) {
		this.dispatch(new ShowBackgroundImage(logoRes));	
	}
	
	@Override
	public final void showMarketingConsent() {
		this.dispatch(new ShowMarketingConsent());	
	}
	
	/**
	 * Action classes have private constructors, so only this proxy creates them. Most use key 0.
	 * HideLoginForm, LoginWithEmail and ShowLoginForm share key 1, and HideProgress and
	 * ShowProgress share key 2.
	 */
	static final class ShowMarketingConsent implements ViewAction {
		private ShowMarketingConsent() {}
		
		/**
		 * One-shot actions such as showMarketingConsent, exit, startActivity and the dialogs and
		 * messages report isPersistent false. State setters such as setLoading, setEmailLoginVisible and
		 * setRemindMeLaterVisible report true.
		 */
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showMarketingConsent();		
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
	
	static final class ShowBackgroundImage implements ViewAction {
		/**
		 * Drawable resource id, passed unchanged as the imageRes argument of showBackgroundImage.
		 */
		private final int logoRes;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showBackgroundImage(this.logoRes);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return false;		
		}
		
		private ShowBackgroundImage(int logoRes) {
			this.logoRes = logoRes;		
		}
	}
	
	static final class ShowBackgroundVideo implements ViewAction {
		/**
		 * The interface names this parameter videoPath; apply passes it as the first argument of
		 * showBackgroundVideo.
		 */
		private final String title;
		
		/**
		 * Passed as imageRes, the drawable shown together with the video path.
		 */
		private final int icon;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showBackgroundVideo(this.title, this.icon);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return false;		
		}
		
		private ShowBackgroundVideo(String title, int icon) {
			this.title = title;
			this.icon = icon;		
		}
	}
	
	static final class ShowTermsOfService implements ViewAction {
		/**
		 * The interface names this parameter acceptRequired; the value is passed through
		 * unchanged.
		 */
		private final boolean visible;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showTermsOfService(this.visible);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return false;		
		}
		
		private ShowTermsOfService(boolean visible) {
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
	
	/**
	 * Wraps startActivity(Intent) and reports key 0 and not persistent, like the other one-shot
	 * actions.
	 */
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
	
	static final class StartGoogleSignIn implements ViewAction {
		private StartGoogleSignIn() {}
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).startGoogleSignIn();		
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
	
	static final class RequestCredential implements ViewAction {
		private RequestCredential() {}
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).requestCredential();		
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
	
	static final class SaveCredential implements ViewAction {
		/**
		 * email and provider reach saveCredential exactly as given; no null check is made here.
		 */
		private final String email;
		
		private final String provider;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).saveCredential(this.email, this.provider);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return false;		
		}
		
		private SaveCredential(String email, String provider) {
			this.email = email;
			this.provider = provider;		
		}
	}
	
	static final class ShowRegistration implements ViewAction {
		/**
		 * The RegistrationData reference is held as passed, not copied, until apply hands it to
		 * the view.
		 */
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
	
	static final class ShowFormattedMessage implements ViewAction {
		private final int titleRes;
		
		private final int messageRes;
		
		/**
		 * Same array object the caller passed; element changes made before apply runs are visible
		 * to the view.
		 */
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
	
	static final class HideLoginForm implements ViewAction {
		private HideLoginForm() {}
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).hideLoginForm();		
		}
		
		/**
		 * Same key as LoginWithEmail and ShowLoginForm, and persistent like them. Keep the three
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
	
	static final class LoginWithEmail implements ViewAction {
		/**
		 * Both strings stay in this action object for as long as anything holds a reference to it.
		 */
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
	
	static final class ShowLoginForm implements ViewAction {
		private ShowLoginForm() {}
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showLoginForm();		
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
	
	static final class HideProgress implements ViewAction {
		private HideProgress() {}
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).hideProgress();		
		}
		
		/**
		 * Shares key 2 with ShowProgress, and both are persistent.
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
	
	static final class ShowHeaderInfo implements ViewAction {
		/**
		 * apply passes the five ints in constructor order icon, color, type, title, subtitle;
		 * reordering either side would send, for example, a color id where a drawable id is
		 * expected.
		 */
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
			// Reports true although it is a show call, as ShowSsoMultiUser does.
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
	
	static final class ShowProgress implements ViewAction {
		private ShowProgress() {}
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showProgress();		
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
	
	static final class ShowSsoMultiUser implements ViewAction {
		private ShowSsoMultiUser() {}
		
		/**
		 * No arguments, so every instance behaves the same; it differs from the one-shot show
		 * actions only in reporting persistent.
		 */
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).showSsoMultiUser();		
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
	
	static final class SetRemindMeLaterVisible implements ViewAction {
		/**
		 * Named enabled here but visible in the interface; the value is passed through as is.
		 */
		private final boolean enabled;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).setRemindMeLaterVisible(this.enabled);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return true;		
		}
		
		private SetRemindMeLaterVisible(boolean enabled) {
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
	
	static final class SetEmailLoginVisible implements ViewAction {
		/**
		 * Same pattern as SetRemindMeLaterVisible: key 0, persistent, one boolean passed
		 * unchanged.
		 */
		private final boolean enabled;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).setEmailLoginVisible(this.enabled);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return true;		
		}
		
		private SetEmailLoginVisible(boolean enabled) {
			this.enabled = enabled;		
		}
	}
	
	static final class SetSocialButtonsVisible implements ViewAction {
		/**
		 * Like the other visibility setters, it reports key 0 and persistent.
		 */
		private final boolean enabled;
		
		@Override
		public final void apply(Object view) {
			((LoginContract.View)view).setSocialButtonsVisible(this.enabled);		
		}
		
		@Override
		public final int getKey() {
			return 0;		
		}
		
		@Override
		public final boolean isPersistent() {
			return true;		
		}
		
		private SetSocialButtonsVisible(boolean enabled) {
			this.enabled = enabled;		
		}
	}
}
