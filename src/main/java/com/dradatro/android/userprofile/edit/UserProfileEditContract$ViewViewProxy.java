/*
 * Records every call made to UserProfileEditContract.View as a small command object and passes it
 * to the inherited dispatch method, rather than touching a real view. Each command copies its
 * arguments into final fields when it is built. When its apply method is invoked with a target
 * object, it casts that object to UserProfileEditContract.View and repeats the original call with
 * the captured values. Every command reports key 0, and HideKeyboardCommand is the only one whose
 * isPersistent returns true; how dispatch uses these two values is decided in ViewProxy.
 */
package com.dradatro.android.userprofile.edit;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.Calendar;

public class UserProfileEditContract$ViewViewProxy extends ViewProxy
	implements UserProfileEditContract.View
{
	/**
	 * Replays hideKeyboard with no arguments, and it is the single command in this class that
	 * answers true from isPersistent.
	 */
	static final class HideKeyboardCommand
		implements ViewProxy.ViewAction
	{
		/**
		 * Every command in this class returns 0 here, so keys alone do not tell the command types
		 * apart.
		 */
		@Override
		public final int getKey() {
			return 0;
		}
		
		/**
		 * Throws ClassCastException if the target does not implement UserProfileEditContract.View;
		 * every command's apply makes the same cast.
		 */
		@Override
		public final void apply(Object view) {
			((UserProfileEditContract.View)view).hideKeyboard();
		}
		
		@Override
		public final boolean isPersistent() {
			return true;
		}
		
		private HideKeyboardCommand() {
		}
		
		/**
		 * Package-private entry point used by hideKeyboard; the byte only gives this signature a
		 * shape distinct from the private constructor, and its value is not stored.
		 */
		HideKeyboardCommand(byte marker) {
			this();
		}
	}
	
	@Override
	public final void hideKeyboard() {
		dispatch(new HideKeyboardCommand((byte)0));
	}
	
	/**
	 * Replays setFirstName. The flag named error at the call site is kept in the enabled field and
	 * handed back unchanged as the second argument.
	 */
	static final class SetFirstNameCommand
		implements ViewProxy.ViewAction
	{
		@Override
		public final int getKey() {
			return 0;
		}
		
		@Override
		public final void apply(Object view) {
			((UserProfileEditContract.View)view).setFirstName(firstName, enabled);
		}
		
		@Override
		public final boolean isPersistent() {
			return false;
		}
		
		private SetFirstNameCommand(String firstName, boolean enabled) {
			this.firstName = firstName;
			this.enabled = enabled;
		}
		
		SetFirstNameCommand(String firstName, boolean enabled, byte marker) {
			this(firstName, enabled);
		}
		
		private final String firstName;
		
		private final boolean enabled;
	}
	
	@Override
	public final void setFirstName(String firstName, boolean error) {
		// For example, setFirstName("A", true) builds a command whose apply later calls
		// setFirstName("A", true) on the target view.
		dispatch(new SetFirstNameCommand(firstName, error, (byte)0));
	}
	
	/**
	 * Same pattern as SetFirstNameCommand: the error flag passed to setLastName is stored as
	 * enabled and returned as the second argument on replay.
	 */
	static final class SetLastNameCommand
		implements ViewProxy.ViewAction
	{
		@Override
		public final int getKey() {
			return 0;
		}
		
		@Override
		public final void apply(Object view) {
			((UserProfileEditContract.View)view).setLastName(lastName, enabled);
		}
		
		@Override
		public final boolean isPersistent() {
			return false;
		}
		
		private SetLastNameCommand(String lastName, boolean enabled) {
			this.lastName = lastName;
			this.enabled = enabled;
		}
		
		SetLastNameCommand(String lastName, boolean enabled, byte marker) {
			this(lastName, enabled);
		}
		
		private final String lastName;
		
		private final boolean enabled;
	}
	
	@Override
	public final void setLastName(String lastName, boolean error) {
		dispatch(new SetLastNameCommand(lastName, error, (byte)0));
	}
	
	/**
	 * Carries the gender text and its error flag, stored as enabled, exactly as given to
	 * setGender.
	 */
	static final class SetGenderCommand
		implements ViewProxy.ViewAction
	{
		@Override
		public final int getKey() {
			return 0;
		}
		
		@Override
		public final void apply(Object view) {
			((UserProfileEditContract.View)view).setGender(gender, enabled);
		}
		
		@Override
		public final boolean isPersistent() {
			return false;
		}
		
		private SetGenderCommand(String gender, boolean enabled) {
			this.gender = gender;
			this.enabled = enabled;
		}
		
		SetGenderCommand(String gender, boolean enabled, byte marker) {
			this(gender, enabled);
		}
		
		private final String gender;
		
		private final boolean enabled;
	}
	
	@Override
	public final void setGender(String gender, boolean error) {
		dispatch(new SetGenderCommand(gender, error, (byte)0));
	}
	
	static final class SetCountryCommand
		implements ViewProxy.ViewAction
	{
		@Override
		public final int getKey() {
			return 0;
		}
		
		@Override
		public final void apply(Object view) {
			((UserProfileEditContract.View)view).setCountry(country);
		}
		
		@Override
		public final boolean isPersistent() {
			return false;
		}
		
		private SetCountryCommand(String country) {
			this.country = country;
		}
		
		SetCountryCommand(String country, byte marker) {
			this(country);
		}
		
		private final String country;
	}
	
	@Override
	public final void setCountry(String country) {
		dispatch(new SetCountryCommand(country, (byte)0));
	}
	
	/**
	 * Holds the Calendar reference as passed rather than a copy. Changes made to that Calendar
	 * between dispatch and apply therefore show up when the command is replayed.
	 */
	static final class SetBirthDateCommand
		implements ViewProxy.ViewAction
	{
		@Override
		public final int getKey() {
			return 0;
		}
		
		@Override
		public final void apply(Object view) {
			((UserProfileEditContract.View)view).setBirthDate(birthDate, enabled);
		}
		
		@Override
		public final boolean isPersistent() {
			return false;
		}
		
		private SetBirthDateCommand(Calendar birthDate, boolean enabled) {
			this.birthDate = birthDate;
			this.enabled = enabled;
		}
		
		SetBirthDateCommand(Calendar birthDate, boolean enabled, byte marker) {
			this(birthDate, enabled);
		}
		
		private final Calendar birthDate;
		
		private final boolean enabled;
	}
	
	@Override
	public final void setBirthDate(Calendar birthDate, boolean error) {
		dispatch(new SetBirthDateCommand(birthDate, error, (byte)0));
	}
	
	static final class SetWeightCommand
		implements ViewProxy.ViewAction
	{
		@Override
		public final int getKey() {
			return 0;
		}
		
		@Override
		public final void apply(Object view) {
			((UserProfileEditContract.View)view).setWeight(weight);
		}
		
		@Override
		public final boolean isPersistent() {
			return false;
		}
		
		private SetWeightCommand(String weight) {
			this.weight = weight;
		}
		
		SetWeightCommand(String weight, byte marker) {
			this(weight);
		}
		
		private final String weight;
	}
	
	@Override
	public final void setWeight(String weight) {
		dispatch(new SetWeightCommand(weight, (byte)0));
	}
	
	static final class SetHeightCommand
		implements ViewProxy.ViewAction
	{
		@Override
		public final int getKey() {
			return 0;
		}
		
		@Override
		public final void apply(Object view) {
			((UserProfileEditContract.View)view).setHeight(height);
		}
		
		@Override
		public final boolean isPersistent() {
			return false;
		}
		
		private SetHeightCommand(String height) {
			this.height = height;
		}
		
		SetHeightCommand(String height, byte marker) {
			this(height);
		}
		
		private final String height;
	}
	
	@Override
	public final void setHeight(String height) {
		dispatch(new SetHeightCommand(height, (byte)0));
	}
	
	/**
	 * The three ints are copied by value when the command is built, so the picker opens with the
	 * date as it was when showBirthDatePicker was called.
	 */
	static final class ShowBirthDatePickerCommand
		implements ViewProxy.ViewAction
	{
		@Override
		public final int getKey() {
			return 0;
		}
		
		@Override
		public final void apply(Object view) {
			((UserProfileEditContract.View)view).showBirthDatePicker(year, month, day);
		}
		
		@Override
		public final boolean isPersistent() {
			return false;
		}
		
		private ShowBirthDatePickerCommand(int year, int month, int day) {
			this.year = year;
			this.month = month;
			this.day = day;
		}
		
		ShowBirthDatePickerCommand(int year, int month, int day, byte marker) {
			this(year, month, day);
		}
		
		private final int year;
		
		private final int month;
		
		private final int day;
	}
	
	@Override
	public final void showBirthDatePicker(int year, int month, int day) {
		dispatch(new ShowBirthDatePickerCommand(year, month, day, (byte)0));
	}
	
	/**
	 * Stores only the avatar URL string; the proxy does no loading or checking of it.
	 */
	static final class SetAvatarUrlCommand
		implements ViewProxy.ViewAction
	{
		@Override
		public final int getKey() {
			return 0;
		}
		
		@Override
		public final void apply(Object view) {
			((UserProfileEditContract.View)view).setAvatarUrl(avatarUrl);
		}
		
		@Override
		public final boolean isPersistent() {
			return false;
		}
		
		private SetAvatarUrlCommand(String avatarUrl) {
			this.avatarUrl = avatarUrl;
		}
		
		SetAvatarUrlCommand(String avatarUrl, byte marker) {
			this(avatarUrl);
		}
		
		private final String avatarUrl;
	}
	
	@Override
	public final void setAvatarUrl(String avatarUrl) {
		dispatch(new SetAvatarUrlCommand(avatarUrl, (byte)0));
	}
	
	static final class SetEmailCommand
		implements ViewProxy.ViewAction
	{
		@Override
		public final int getKey() {
			return 0;
		}
		
		@Override
		public final void apply(Object view) {
			((UserProfileEditContract.View)view).setEmail(email);
		}
		
		@Override
		public final boolean isPersistent() {
			return false;
		}
		
		private SetEmailCommand(String email) {
			this.email = email;
		}
		
		SetEmailCommand(String email, byte marker) {
			this(email);
		}
		
		private final String email;
	}
	
	@Override
	public final void setEmail(String email) {
		dispatch(new SetEmailCommand(email, (byte)0));
	}
	
	static final class HideProgressCommand
		implements ViewProxy.ViewAction
	{
		@Override
		public final int getKey() {
			return 0;
		}
		
		@Override
		public final void apply(Object view) {
			((UserProfileEditContract.View)view).hideProgress();
		}
		
		@Override
		public final boolean isPersistent() {
			return false;
		}
		
		private HideProgressCommand() {
		}
		
		HideProgressCommand(byte marker) {
			this();
		}
	}
	
	/**
	 * Like every other method here, hideProgress does no view work itself and only enqueues a
	 * command through dispatch.
	 */
	@Override
	public final void hideProgress() {
		dispatch(new HideProgressCommand((byte)0));
	}
	
	static final class FinishCommand
		implements ViewProxy.ViewAction
	{
		@Override
		public final int getKey() {
			return 0;
		}
		
		@Override
		public final void apply(Object view) {
			((UserProfileEditContract.View)view).finish();
		}
		
		@Override
		public final boolean isPersistent() {
			return false;
		}
		
		private FinishCommand() {
		}
		
		FinishCommand(byte marker) {
			this();
		}
	}
	
	/**
	 * Even finish goes through dispatch, so it reaches a view only when its command is applied.
	 */
	@Override
	public void finish() {
		dispatch(new FinishCommand((byte)0));
	}
	
	/**
	 * Returns the proxy itself, so callers asking for the view get this recorder rather than an
	 * underlying view.
	 */
	@Override
	public Object getView() {
		return this;
	}
}
