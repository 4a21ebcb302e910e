/*
 * Runs the sharing screen. It shows a predefined text and an editable message, Facebook and
 * Twitter switches with account names, an emotion picker, and a row of share apps. Options and
 * share data come from the saved state or the fragment arguments and go into the mutable
 * sharingOptions and sharingInfo. The switch listeners, the login listeners and the length filter
 * keep these in step with the UI. A tapped share app leaves a pending intent and starts
 * SharingService. Results then arrive as sticky bus events while the fragment is registered
 * between onStart and onStop. The SocialPostResult handler fills in the text and starts the
 * pending intent. shareInBackground instead hands the whole share to the service and finishes the
 * activity.
 */
package app.core;

import com.dradatro.android.common.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.facebook.FacebookAuthorizationException;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.common.sharing.provider.Facebook;
import com.dradatro.android.common.sharing.provider.Twitter;
import com.dradatro.android.common.sharing.twitter.TwitterApp;
import com.dradatro.android.common.view.ShareAppsLayout;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;

import java.net.SocketException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint({"NewApi"})
public class SharingFragment extends ActivityStateFragment {
   private ShareAppsLayout appsContainer;
   private ImageView awesomeEmotionView;
   // Caches the service's combined response. Any text edit clears it, and onSaveInstanceState
   // stores it under "sharingResponse".
   private CombinedSocialMediaPostResponse combinedSocialMediaResponse;
   private View emotionOptionsContainer;
   private boolean facebookShareStarted;
   public SwitchCompat facebookSwitch;
   private TextView facebookAccountName;
   private boolean hideBubbleOnboarding;
   private View imageDivider;
   // Read directly by ShareTargetClickListener and updateSharingInfoMessage, so it has package
   // access.
   EditText userMessage;
   private View userMessageContainer;
   View loadingContainer;
   ShareData sharingInfo;
   ImageOptions sharingOptions;
   // Saved under "showProgress" and restored in onCreateView, so the predefined-text spinner
   // survives recreation.
   private boolean showProgress;
   public SwitchCompat twitterSwitch;
   private TextView twitterAccountName;
   private ProgressBar predefinedMessageLoading;
   private View rootView;
   TextView predefinedMessage;
   // Non-null only between a share-app tap and the next SocialPostResult. That handler also uses
   // it to tell a share reply apart from a predefined-text reply.
   Intent pendingShareIntent;
   private ImageView goodEmotionView;
   private ImageView injuredEmotionView;
   private ImageView sosoEmotionView;
   private ImageView sluggishEmotionView;
   private TextView remainingCharacters;
   private boolean twitterShareStarted;
   private TwitterApp twitterHelper;
   // Taken from the activity or the parent fragment in onAttach and cleared in onDetach.
   SharingCallbacks callbacks;
   // Installed as the message field's only input filter. The switch listeners also call it to
   // refresh the remaining-character label.
   public final MessageLengthFilter messageLengthFilter = new MessageLengthFilter();
   // Set on the Twitter helper in onAttach and removed in onDetach.
   private final TwitterLoginDialog.LoginListener twitterLoginCallback = new TwitterLoginDialog.LoginListener() {
      @Override
      public void onLoginError(boolean cancelled) {
         // A failed or cancelled login turns the switch back off and clears shareOnTwitter, so no
         // Twitter share is attempted.
         SharingFragment.this.twitterSwitch.setChecked(false);
         SharingFragment.this.sharingOptions.shareOnTwitter = false;
         SharingFragment.this.getActivity().invalidateOptionsMenu();
         SharingFragment.this.updateTwitterAccountName();
      }

      @Override
      public void onCallbackReceived(String result) {
         SharingFragment.this.updateTwitterAccountName();
      }
   };
   // Handles the result of a full Facebook authorization, started from the switch listener, a
   // failed publish request or this listener itself.
   final FacebookLoginListener facebookLoginListener = new FacebookLoginListener() {
      @Override
      public void onLoginFailed(boolean cancelled, Exception exException) {
         // Without an activity there are no views, so only the stored autoShareFacebook preference
         // is updated.
         if(SharingFragment.this.getActivity() == null) {
            if(PreferenceHolder.preferences == null) {
               PreferenceHolder.preferences = new AppPreferences();
            }

            PreferenceHolder.preferences.autoShareFacebook.set(Boolean.valueOf(false));
         } else {
            // Unchecking the switch also fires facebookCheckedListener when the state changes,
            // which hides the emotion picker.
            SharingFragment.this.facebookSwitch.setChecked(false);
            SharingFragment.this.sharingOptions.shareOnFacebook = false;
            SharingFragment.this.updateFacebookAccountName();
            SharingFragment.this.getActivity().invalidateOptionsMenu();
            // A stored login type of 2 gets the relogin dialog. Otherwise a failure that was not a
            // cancel, with no valid session, starts authorization again with this same listener.
            if(SessionPreferences.getInstance().loginType.get().equals(Integer.valueOf(2))) {
               SharingFragment.this.showReloginDialog();
            } else if(!cancelled && !Facebook.get(SharingFragment.this.getActivity()).hasValidSession(SharingFragment.this.getActivity())) {
               Facebook.get(SharingFragment.this.getActivity()).authorize(SharingFragment.this.getActivity(), SharingFragment.this.facebookLoginListener);
            }
         }
      }

      @Override
      public void onLoginSucceeded(String session, long userId) {
         if(SharingFragment.this.getActivity() == null) {
            if(PreferenceHolder.preferences == null) {
               PreferenceHolder.preferences = new AppPreferences();
            }

            PreferenceHolder.preferences.autoShareFacebook.set(Boolean.valueOf(true));
         } else {
            SharingFragment.this.facebookSwitch.setChecked(true);
            SharingFragment.this.sharingOptions.shareOnFacebook = true;
            SharingFragment.this.updateFacebookAccountName();
         }

         // Posted on the default bus after every success, with or without an activity.
         EventBus.getDefault().post(new DefaultPriority());
      }
   };
   // Handles the publish-permission request. A success goes straight on to shareInBackground,
   // which finishes the activity.
   public final FacebookLoginListener facebookPublishListener = new FacebookLoginListener() {
      @Override
      public void onLoginSucceeded(String session, long userId) {
         if(SharingFragment.this.getActivity() == null) {
            if(PreferenceHolder.preferences == null) {
               PreferenceHolder.preferences = new AppPreferences();
            }

            PreferenceHolder.preferences.autoShareFacebook.set(Boolean.valueOf(true));
            return;
         }

         SharingFragment.this.updateFacebookAccountName();
         SharingFragment.this.shareInBackground();
      }

      @Override
      public void onLoginFailed(boolean cancelled, Exception exception) {
         if(SharingFragment.this.getActivity() == null) {
            if(PreferenceHolder.preferences == null) {
               PreferenceHolder.preferences = new AppPreferences();
            }

            PreferenceHolder.preferences.autoShareFacebook.set(Boolean.valueOf(false));
            return;
         }

         SharingFragment.this.facebookSwitch.setChecked(false);
         SharingFragment.this.sharingOptions.shareOnFacebook = false;
         SharingFragment.this.updateFacebookAccountName();
         SharingFragment.this.getActivity().invalidateOptionsMenu();
         // With login type 2 and no valid session, the relogin dialog replaces any further
         // permission request.
         if(SessionPreferences.getInstance().loginType.get().equals(Integer.valueOf(2)) && !Facebook.get(SharingFragment.this.getActivity()).hasValidSession(SharingFragment.this.getActivity())) {
            SharingFragment.this.showReloginDialog();
            return;
         }

         if(!cancelled) {
            // The publish permission is requested again with this listener only when the read
            // permissions are held and the error is not the basic_info authorization error.
            // Otherwise a full authorization runs with facebookLoginListener.
            boolean hasPermissions = Facebook.get(SharingFragment.this.getActivity()).hasPermissions(FacebookApp.READ_PERMISSIONS);
            // Without the basic_info permission a full authorization is needed instead of the publish permission
            boolean basicInfoMissing = exception instanceof FacebookAuthorizationException && exception.getMessage() != null && exception.getMessage().contains("ask for a basic_info");
            if(!basicInfoMissing && hasPermissions) {
               Facebook.get(SharingFragment.this.getActivity()).requestExtendedPermission(SharingFragment.this.getActivity(), "publish_actions", false, SharingFragment.this.facebookPublishListener);
               return;
            }

            Facebook.get(SharingFragment.this.getActivity()).authorize(SharingFragment.this.getActivity(), SharingFragment.this.facebookLoginListener);
         }
      }
   };
   // Keeps shareOnFacebook, the emotion picker and the account name in step with the Facebook switch.
   private final CompoundButton.OnCheckedChangeListener facebookCheckedListener = new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
         // In screenshot mode the switch changes nothing, which is why onCreateView copies the
         // switch states into sharingOptions itself.
         if(!ProjectConfiguration.getInstance().isScreenshotMode()) {
            if(SharingFragment.this.facebookSwitch.isChecked()) {
               SharingFragment.this.sharingOptions.shareOnFacebook = true;
               // The emotion picker is offered only when sharingOptions.emotionVisible is set and
               // Facebook is on.
               if(SharingFragment.this.sharingOptions.emotionVisible) {
                  SharingFragment.this.emotionOptionsContainer.setVisibility(View.VISIBLE);
               }

               // Turning the switch on without a valid session starts authorization. The result
               // arrives in facebookLoginListener.
               if(!Facebook.get(SharingFragment.this.getActivity()).hasValidSession(SharingFragment.this.getActivity())) {
                  Facebook.get(SharingFragment.this.getActivity()).authorize(SharingFragment.this.getActivity(), SharingFragment.this.facebookLoginListener);
               }
            } else {
               SharingFragment.this.sharingOptions.shareOnFacebook = false;
               SharingFragment.this.emotionOptionsContainer.setVisibility(View.GONE);
            }

            // Recounts the current text, because the Facebook limit applies only while this switch
            // is on.
            SharingFragment.this.messageLengthFilter.updateCharacterCount(SharingFragment.this.userMessage.getText().length());
            SharingFragment.this.updateFacebookAccountName();
         }

      }
   };
   // Mirrors the Twitter switch into shareOnTwitter. Turning it on while logged out starts the
   // helper's authorization, whose outcome comes back through twitterLoginCallback.
   private final CompoundButton.OnCheckedChangeListener twitterCheckedListener = new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
         if(!ProjectConfiguration.getInstance().isScreenshotMode()) {
            if(SharingFragment.this.twitterSwitch.isChecked()) {
               SharingFragment.this.sharingOptions.shareOnTwitter = true;
               if(!SharingFragment.this.twitterHelper.isLoggedIn()) {
                  SharingFragment.this.twitterHelper.authorize(SharingFragment.this.getActivity());
               }
            } else {
               SharingFragment.this.sharingOptions.shareOnTwitter = false;
            }

            SharingFragment.this.messageLengthFilter.updateCharacterCount(SharingFragment.this.userMessage.getText().length());
            SharingFragment.this.updateTwitterAccountName();
         }

      }
   };
   // Stores the tapped emotion in sharingOptions.emotion: awesome 1, soso 2, sluggish 3,
   // injured 4, good 5. A value of 0 means none is selected.
   private final View.OnClickListener emotionClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         // A view with none of the five ids leaves emotion at 0.
         int emotion = 0;
         int id = v.getId();
         if(id == R.id.fragment_sharing_emotion_awesome) {
            emotion = 1;
         } else if(id == R.id.fragment_sharing_emotion_good) {
            emotion = 5;
         } else if(id == R.id.fragment_sharing_emotion_soso) {
            emotion = 2;
         } else if(id == R.id.fragment_sharing_emotion_sluggish) {
            emotion = 3;
         } else if(id == R.id.fragment_sharing_emotion_injured) {
            emotion = 4;
         }

         // Tapping the selected emotion again clears it. For example, with emotion 3, tapping
         // sluggish sets 0.
         if(emotion == SharingFragment.this.sharingOptions.emotion) {
            SharingFragment.this.sharingOptions.emotion = 0;
         } else {
            SharingFragment.this.sharingOptions.emotion = emotion;
         }

         SharingFragment.this.updateEmotionImages();
      }
   };

   public SharingFragment() {
   }

   // Callers pass "sharingOptions" and, where needed, "sharingInfo" and "hideBubbleOnboarding" in
   // this bundle; onCreateView reads them from there.
   public static SharingFragment newInstance(Bundle data) {
      SharingFragment fragment = new SharingFragment();
      fragment.setArguments(data);
      return fragment;
   }

   private void showReloginDialog() {
      try {
         // Posts the dialog to the UI thread because the login listeners may be called from
         // elsewhere. Any exception is logged, not thrown.
         this.getActivity().runOnUiThread(new ShowReloginDialogTask(this));
      } catch (Exception e) {
         String msg = e.getMessage();
         Logger.tag("SharingFragment").e(e, msg);
      }
   }

   // Gives each of the five images its "_multi" drawable when selected and its plain drawable
   // otherwise.
   private void updateEmotionImages() {
      int emotionToCheck = this.sharingOptions.emotion;
      this.awesomeEmotionView.setImageResource(emotionToCheck == 1?R.drawable.ic_feeling_1_multi:R.drawable.ic_feeling_1);
      this.goodEmotionView.setImageResource(emotionToCheck == 5?R.drawable.ic_feeling_5_multi:R.drawable.ic_feeling_5);
      this.sosoEmotionView.setImageResource(emotionToCheck == 2?R.drawable.ic_feeling_2_multi:R.drawable.ic_feeling_2);
      this.sluggishEmotionView.setImageResource(emotionToCheck == 3?R.drawable.ic_feeling_3_multi:R.drawable.ic_feeling_3);
      this.injuredEmotionView.setImageResource(emotionToCheck == 4?R.drawable.ic_feeling_4_multi:R.drawable.ic_feeling_4);
   }

   private void updateFacebookAccountName() {
      if(this.sharingOptions.shareOnFacebook) {
         // The name is filled in asynchronously: "First Last" on success, hidden on any error.
         Facebook.get(this.getActivity()).requestMe(new FacebookApp.MeResponseListener() {
            @Override
            public void onError(int errorCode) {
               SharingFragment.this.facebookAccountName.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(FacebookMeResponse response) {
               SharingFragment.this.facebookAccountName.setVisibility(View.VISIBLE);
               SharingFragment.this.facebookAccountName.setText(String.format("%s %s", new Object[]{response.getFirstName(), response.getLastName()}));
            }
         });
      } else {
         this.facebookAccountName.setVisibility(View.GONE);
      }

   }

   private void updateTwitterAccountName() {
      // The handle is shown as "@" plus the username only when Twitter sharing is on and the
      // helper is logged in.
      if(this.sharingOptions.shareOnTwitter && this.twitterHelper.isLoggedIn()) {
         this.twitterAccountName.setVisibility(View.VISIBLE);
         this.twitterAccountName.setText("@" + this.twitterHelper.getUsername());
      } else {
         this.twitterAccountName.setVisibility(View.GONE);
      }

   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      this.twitterHelper = Twitter.get(activity);
      this.twitterHelper.setListener(this.twitterLoginCallback);

      // The activity is checked before the parent fragment; when neither implements
      // SharingCallbacks, callbacks stays null.
      if(activity instanceof SharingCallbacks) {
         this.callbacks = (SharingCallbacks)activity;
      } else if(this.getParentFragment() instanceof SharingCallbacks) {
         this.callbacks = (SharingCallbacks)this.getParentFragment();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Keeps the soft keyboard hidden when the screen opens; onViewCreated may open it again.
      AnalyticsTracker.reportScreen(17196647425L);
      // Keeps the soft keyboard hidden when the screen opens.
      this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = inflater.inflate(R.layout.fragment_sharing, container, false);
      this.imageDivider = this.rootView.findViewById(R.id.fragment_sharing_image_divider);
      this.appsContainer = (ShareAppsLayout)this.rootView.findViewById(R.id.fragment_sharing_apps_container);
      this.predefinedMessage = (TextView)this.rootView.findViewById(R.id.fragment_sharing_predefined_message);
      this.predefinedMessageLoading = (ProgressBar)this.rootView.findViewById(R.id.fragment_sharing_predefined_message_loading);
      this.userMessage = (EditText)this.rootView.findViewById(R.id.fragment_sharing_user_message);
      this.userMessage.setOnClickListener(new SharingActivityClickListener(this));
      this.userMessageContainer = this.rootView.findViewById(R.id.fragment_sharing_user_message_container);
      this.twitterSwitch = (SwitchCompat)this.rootView.findViewById(R.id.fragment_sharing_switch_twitter);
      this.facebookSwitch = (SwitchCompat)this.rootView.findViewById(R.id.fragment_sharing_switch_facebook);
      this.loadingContainer = this.rootView.findViewById(R.id.fragment_sharing_loading_container);
      this.emotionOptionsContainer = this.rootView.findViewById(R.id.fragment_sharing_emotion_options_container);
      this.remainingCharacters = (TextView)this.rootView.findViewById(R.id.fragment_sharing_remaining_characters);
      this.facebookAccountName = (TextView)this.rootView.findViewById(R.id.fragment_sharing_facebook_account_name);
      this.twitterAccountName = (TextView)this.rootView.findViewById(R.id.fragment_sharing_twitter_account_name);
      this.facebookSwitch.setOnCheckedChangeListener(this.facebookCheckedListener);
      this.twitterSwitch.setOnCheckedChangeListener(this.twitterCheckedListener);
      if(ProjectConfiguration.getInstance().isScreenshotMode()) {
         this.userMessage.setCursorVisible(false);
      }

      this.awesomeEmotionView = (ImageView)this.rootView.findViewById(R.id.fragment_sharing_emotion_awesome);
      this.goodEmotionView = (ImageView)this.rootView.findViewById(R.id.fragment_sharing_emotion_good);
      this.sosoEmotionView = (ImageView)this.rootView.findViewById(R.id.fragment_sharing_emotion_soso);
      this.sluggishEmotionView = (ImageView)this.rootView.findViewById(R.id.fragment_sharing_emotion_sluggish);
      this.injuredEmotionView = (ImageView)this.rootView.findViewById(R.id.fragment_sharing_emotion_injured);
      this.awesomeEmotionView.setOnClickListener(this.emotionClickListener);
      this.goodEmotionView.setOnClickListener(this.emotionClickListener);
      this.sosoEmotionView.setOnClickListener(this.emotionClickListener);
      this.sluggishEmotionView.setOnClickListener(this.emotionClickListener);
      this.injuredEmotionView.setOnClickListener(this.emotionClickListener);
      // Saved state wins over the arguments, and each source is used only when it has the
      // "sharingOptions" key. Later steps dereference sharingOptions, so one of the two must
      // supply it.
      if(savedInstanceState != null && savedInstanceState.containsKey("sharingOptions")) {
         this.sharingInfo = (ShareData)savedInstanceState.getSerializable("sharingInfo");
         this.sharingOptions = (ImageOptions)savedInstanceState.getSerializable("sharingOptions");
      } else if(this.getArguments() != null && this.getArguments().containsKey("sharingOptions")) {
         this.sharingInfo = (ShareData)this.getArguments().getSerializable("sharingInfo");
         this.sharingOptions = (ImageOptions)this.getArguments().getSerializable("sharingOptions");
      }

      if(this.getArguments() != null) {
         // Defaults to true when there are arguments; with no arguments, the field stays false.
         this.hideBubbleOnboarding = this.getArguments().getBoolean("hideBubbleOnboarding", true);
      }

      if(this.sharingOptions.predefinedTextVisible) {
         this.predefinedMessage.setVisibility(View.VISIBLE);
         this.predefinedMessage.setText(this.sharingOptions.predefinedText);
      } else {
         this.predefinedMessage.setVisibility(View.GONE);
      }

      if(this.sharingOptions.userTextVisible) {
         this.userMessageContainer.setVisibility(View.VISIBLE);
         this.userMessage.setEnabled(this.sharingOptions.userTextEditable);
         this.userMessage.setText(this.sharingOptions.userText);
         this.userMessage.setSelection(this.userMessage.getText().length());
      } else {
         this.userMessageContainer.setVisibility(View.GONE);
      }

      if(this.sharingOptions.emotionVisible) {
         this.emotionOptionsContainer.setVisibility(View.VISIBLE);
      } else {
         this.emotionOptionsContainer.setVisibility(View.GONE);
      }

      if(!TextUtils.isEmpty(this.sharingOptions.userTextHint)) {
         this.userMessage.setHint(this.sharingOptions.userTextHint);
      }

      // The app row is set up for "image/png" or "text/plain", matching the MIME type the click
      // listener later puts on its intent.
      this.appsContainer.setup(this.sharingOptions.sharePicture?"image/png":"text/plain", new ShareTargetClickListener(this));
      boolean isPictureVisible = this.sharingOptions.pictureVisible;
      this.imageDivider.setVisibility(isPictureVisible?View.VISIBLE:View.INVISIBLE);
      // Hidden again regardless of emotionVisible. The explicit call of the Facebook listener
      // below shows it when Facebook is on and emotionVisible is set.
      this.emotionOptionsContainer.setVisibility(View.GONE);
      this.updateEmotionImages();
      if(PreferenceHolder.preferences == null) {
         PreferenceHolder.preferences = new AppPreferences();
      }

      AppPreferences prefs = PreferenceHolder.preferences;
      // setChecked fires facebookCheckedListener only when the state changes, so the direct call
      // that follows covers an unchanged switch.
      if(prefs.autoShareFacebook.get().booleanValue() && Facebook.get(this.getActivity()).hasValidSession(this.getActivity())) {
         this.facebookSwitch.setChecked(true);
      }

      this.facebookCheckedListener.onCheckedChanged(this.facebookSwitch, this.facebookSwitch.isChecked());
      // Twitter is restored only when it was on last time and the helper is still logged in.
      if(prefs.autoShareTwitter.get().booleanValue() && this.twitterHelper.isLoggedIn()) {
         this.twitterSwitch.setChecked(true);
      }

      if(ProjectConfiguration.getInstance().isScreenshotMode()) {
         this.facebookSwitch.setChecked(true);
         this.twitterSwitch.setChecked(true);
      }

      // Copies the final switch states directly, because in screenshot mode the listeners ignore
      // changes.
      this.sharingOptions.shareOnFacebook = this.facebookSwitch.isChecked();
      this.sharingOptions.shareOnTwitter = this.twitterSwitch.isChecked();
      this.updateFacebookAccountName();
      this.updateTwitterAccountName();
      this.userMessage.setFilters(new InputFilter[]{this.messageLengthFilter});
      this.getActivity().invalidateOptionsMenu();
      if(this.hideBubbleOnboarding) {
         // Removes itself after the first layout pass while the observer is alive. It then posts
         // the switch promo event only when the activity is present and not finishing.
         this.facebookSwitch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
               if(SharingFragment.this.facebookSwitch.getViewTreeObserver().isAlive()) {
                  SharingFragment.this.facebookSwitch.getViewTreeObserver().removeOnGlobalLayoutListener(this);
               }

               if (SharingFragment.this.getActivity() != null && !SharingFragment.this.getActivity().isFinishing()) {
                  EventBus eventBus = EventBus.getDefault();
                  FragmentActivity activity = SharingFragment.this.getActivity();
                  BehaviourEvent event = new BehaviourEvent(activity, new PromoTrigger[]{new ShareSwitchesPromoTrigger(SharingFragment.this.getActivity().getWindow(), SharingFragment.this.facebookSwitch, SharingFragment.this.getActivity(), SharingFragment.this.facebookSwitch, SharingFragment.this.twitterSwitch)});
                  eventBus.post(event);
               }
            }
         });
      }

      // A restored showProgress wins. Otherwise the spinner runs while no predefined message (predefinedText)
      // has arrived yet.
      if(savedInstanceState != null && savedInstanceState.containsKey("showProgress")) {
         this.showProgress = savedInstanceState.getBoolean("showProgress");
         if(this.showProgress) {
            this.showProgress = true;
            if(this.predefinedMessageLoading != null) {
               this.predefinedMessageLoading.setVisibility(View.VISIBLE);
            }
         }
      } else if(TextUtils.isEmpty(this.sharingOptions.predefinedText)) {
         this.showProgress = true;
         if(this.predefinedMessageLoading != null) {
            this.predefinedMessageLoading.setVisibility(View.VISIBLE);
         }
      }

      return this.rootView;
   }

   @Override
   public void onDetach() {
      super.onDetach();
      // Detaching clears the helper's listener and the callbacks, so no login result reaches a
      // detached fragment.
      this.twitterHelper.setListener(null);
      this.callbacks = null;
   }

   // An error from the service stops both the predefined-text spinner and the share loading
   // overlay. Only a SocketException whose message equals "no connection", ignoring case, gives a
   // toast.
   @Subscribe(
      sticky = true,
      threadMode = ThreadMode.MAIN
   )
   public void onEventMainThread(ErrorResult event) {
      this.showProgress = false;
      if(this.predefinedMessageLoading != null) {
         this.predefinedMessageLoading.setVisibility(View.GONE);
      }

      this.loadingContainer.setVisibility(View.INVISIBLE);
      if(event.error instanceof SocketException && "no connection".equalsIgnoreCase(event.error.getMessage())) {
         Toast.makeText(this.getActivity(), R.string.no_network, Toast.LENGTH_LONG).show();
      }

   }

   @Subscribe(
      sticky = true,
      threadMode = ThreadMode.MAIN
   )
   public void onEventMainThread(EmptyModel any) {
      // Removing the sticky event means a later registration does not start the service again.
      EventBus.getDefault().removeStickyEvent(any);
      // A share target was chosen and is waiting. With contentUpdateRequired set, the service is not
      // started from here.
      if(this.pendingShareIntent != null && !this.sharingInfo.contentUpdateRequired) {
         this.startSharingService();
      }

   }

   // Handles a reply from the sharing service in one of two ways. With a pending intent, it
   // completes the share: it caches the response, builds the text and starts the intent. With
   // none, it fills in the predefined text when that is visible.
   @Subscribe(
      sticky = true,
      threadMode = ThreadMode.MAIN
   )
   public void onEventMainThread(SocialPostResult response) {
      // Removed so the same result is not handled again on the next registration.
      EventBus.getDefault().removeStickyEvent(response);
      this.showProgress = false;
      if(this.predefinedMessageLoading != null) {
         this.predefinedMessageLoading.setVisibility(View.GONE);
      }

      Intent intentToResolve;
      if(this.pendingShareIntent != null) {
         this.combinedSocialMediaResponse = response.response;
         this.loadingContainer.setVisibility(View.INVISIBLE);
         // The Google+ part of the combined response supplies the message and URL for every share
         // target.
         SocialMediaPostResponse postResponse = response.response.getGplus();
         String messageText = this.userMessage.getText().toString();
         // For example, with user text "Hi" and a non-empty URL, the text becomes "Hi\r\n\r\n",
         // then the formatted message, " \r\n\r\n" and the URL. With empty user text, there is no
         // prefix.
         String messagePrefix = TextUtils.isEmpty(messageText)?"":messageText + "\r\n\r\n";
         String extraText;
         if(TextUtils.isEmpty(postResponse.getUrl())) {
            extraText = messagePrefix + MessageFormatter.format(postResponse.getMessage(), this.sharingInfo.formatForTwitter);
         } else {
            extraText = messagePrefix + MessageFormatter.format(postResponse.getMessage(), this.sharingInfo.formatForTwitter) + " \r\n\r\n" + postResponse.getUrl();
         }

         intentToResolve = this.pendingShareIntent;
         intentToResolve.putExtra("com.google.android.apps.plus.CONTENT_URL", postResponse.getUrl());
         // Replaces the EXTRA_TEXT that ShareTargetClickListener put on the intent.
         intentToResolve.putExtra("android.intent.extra.TEXT", extraText);
         this.startActivity(intentToResolve);
         // Cleared so the same intent is started only once.
         this.pendingShareIntent = null;
      } else if(this.sharingOptions != null && this.sharingOptions.predefinedTextVisible) {
         this.sharingOptions.predefinedText = response.message;
         this.predefinedMessage.setText(response.message);
      }

   }

   @Override
   public void onPause() {
      super.onPause();
      if(PreferenceHolder.preferences == null) {
         PreferenceHolder.preferences = new AppPreferences();
      }

      AppPreferences prefs = PreferenceHolder.preferences;
      // The switch states saved here are the ones onCreateView restores from autoShareTwitter and
      // autoShareFacebook.
      prefs.autoShareTwitter.set(Boolean.valueOf(this.twitterSwitch.isChecked()));
      prefs.autoShareFacebook.set(Boolean.valueOf(this.facebookSwitch.isChecked()));
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      if(this.sharingOptions != null) {
         outState.putSerializable("sharingOptions", this.sharingOptions);
      }

      if(this.sharingInfo != null) {
         outState.putSerializable("sharingInfo", this.sharingInfo);
      }

      if(this.combinedSocialMediaResponse != null) {
         outState.putSerializable("sharingResponse", this.combinedSocialMediaResponse);
      }

      outState.putBoolean("showProgress", this.showProgress);
   }

   @Override
   public void onStart() {
      super.onStart();
      // Registering delivers any sticky result or error posted while the fragment was stopped.
      EventBus.getDefault().register(this);
   }

   @Override
   public void onStop() {
      super.onStop();
      this.twitterHelper.dismissDialogs();

      // Unregistered here, so events posted while the fragment is stopped wait as sticky events.
      EventBus.getDefault().unregister(this);
   }

   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Opens the keyboard only when the options ask for it and onboarding is not suppressed.
      if(this.sharingOptions.autoOpenKeyboardOnMessage && !this.hideBubbleOnboarding) {
         this.userMessage.requestFocus();
         ((InputMethodManager)this.getActivity().getSystemService("input_method")).showSoftInput(this.userMessage, InputMethodManager.SHOW_IMPLICIT);
      }

   }

   // Asks SharingService to run task 0 with the current share data and options. Its reply comes
   // back as a SocialPostResult or an ErrorResult.
   final void startSharingService() {
      Intent serviceIntent = new Intent(this.getActivity(), SharingService.class);
      serviceIntent.putExtra("intent_extra_sharing_data", this.sharingInfo);
      serviceIntent.putExtra("intent_extra_sharing_options", this.sharingOptions);
      serviceIntent.putExtra("intent_extra_task", 0);
      this.getActivity().startService(serviceIntent);
   }

   // Hands the whole share to SharingService as task 2, then finishes the activity. The service is
   // started before finish is called.
   public final void shareInBackground() {
      // Tracking events and the started flags are set only when there is a link, and only for the
      // networks that are switched on.
      if(this.sharingInfo.link != null) {
         if(this.sharingOptions.shareOnFacebook) {
            ProjectConfiguration.getInstance().getTrackingReporter().reportEvent(this.getActivity(), "social_sharing", "facebook", "share." + this.sharingInfo.link, (Long)null);
            this.facebookShareStarted = true;
         }

         if(this.sharingOptions.shareOnTwitter) {
            this.twitterShareStarted = true;
            ProjectConfiguration.getInstance().getTrackingReporter().reportEvent(this.getActivity(), "social_sharing", "twitter", "share." + this.sharingInfo.link, (Long)null);
         }
      }

      Intent serviceIntent = new Intent(this.getActivity(), SharingService.class);
      serviceIntent.putExtra("intent_extra_sharing_options", this.sharingOptions);
      serviceIntent.putExtra("intent_extra_sharing_data", this.sharingInfo);
      serviceIntent.putExtra("intent_extra_task", 2);
      // A cached combined response, left from an earlier reply and not cleared by an edit since,
      // is passed along.
      if(this.combinedSocialMediaResponse != null) {
         serviceIntent.putExtra("intent_extra_combined_social_media_response", this.combinedSocialMediaResponse);
      }

      Toast.makeText(this.getActivity(), R.string.sharing_started_in_background, Toast.LENGTH_SHORT).show();
      this.getActivity().startService(serviceIntent);
      this.getActivity().finish();
   }

   // An empty message removes the "message" parameter. A zero emotion adds nothing and leaves any
   // earlier "subjectiveFeelingId" in place.
   public final void updateSharingInfoMessage() {
      String userMessageString = this.userMessage.getText().toString();
      if(TextUtils.isEmpty(userMessageString)) {
         this.sharingInfo.parameters.remove("message");
      } else {
         this.sharingInfo.parameters.put("message", userMessageString);
      }

      if(this.sharingOptions.emotion != 0) {
         this.sharingInfo.parameters.put("subjectiveFeelingId", Integer.valueOf(this.sharingOptions.emotion));
      }

   }

   public interface SharingCallbacks {
   }

   // Counts the message against the active network limits, and rejects input that grows the text
   // past 117 characters while Twitter is on and limited.
   public final class MessageLengthFilter implements InputFilter {
      public boolean isTooLong;

      private MessageLengthFilter() {
      }

      @Override
      public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
         int currentLength = dest.length();
         // delta is the inserted length minus the replaced length. For example, typing "abc" into
         // 115 characters gives delta 3 and newLength 118.
         int delta = end - start - (dend - dstart);
         int newLength = currentLength + delta;
         // Any edit drops the cached response, so shareInBackground no longer attaches it.
         SharingFragment.this.combinedSocialMediaResponse = null;
         // Twitter posts are limited to 117 characters; longer input is rejected
         if(SharingFragment.this.twitterSwitch.isChecked() && SharingFragment.this.sharingInfo.limitTwitterLength) {
            if(newLength > 117) {
               this.updateCharacterCount(currentLength);
               // Growing input past the limit is dropped and the count keeps the old length. A
               // shrinking or same-length edit is still accepted, even if the text stays over 117.
               if(delta > 0) {
                  return "";
               }
               return null;
            }
            this.updateCharacterCount(newLength);
            return null;
         }
         this.updateCharacterCount(newLength);
         return null;
      }

      /**
       * Sets the remaining-characters label and isTooLong from the given length. A
       * NullPointerException is logged rather than thrown.
       */
      public final void updateCharacterCount(int length) {
         try {
            this.isTooLong = false;
            boolean facebookLimitShown = false;
            if(SharingFragment.this.facebookSwitch.isChecked() && SharingFragment.this.sharingInfo.limitFacebookLength) {
               facebookLimitShown = true;
               // Facebook limit of 10000. The label appears only within 10 characters of the
               // limit; for example, length 9995 shows 5 remaining.
               int remaining = 10000 - length;
               if(length == 10000) {
                  SharingFragment.this.remainingCharacters.setText(SharingFragment.this.getString(R.string.n_characters_remaining, "0"));
               } else if(length > 10000) {
                  SharingFragment.this.remainingCharacters.setText(R.string.user_message_too_long);
                  this.isTooLong = true;
               } else if(remaining <= 10) {
                  SharingFragment.this.remainingCharacters.setText(SharingFragment.this.getString(R.string.n_characters_remaining, String.valueOf(remaining)));
               } else {
                  SharingFragment.this.remainingCharacters.setText("");
               }
            } else {
               SharingFragment.this.remainingCharacters.setText("");
            }

            // Runs after the Facebook check, so when both limits apply the Twitter text is the one
            // shown. isTooLong is true if either limit is exceeded. For example, length 112 shows
            // 5 remaining.
            if(SharingFragment.this.twitterSwitch.isChecked() && SharingFragment.this.sharingInfo.limitTwitterLength) {
               int remaining = 117 - length;
               if(length == 117) {
                  SharingFragment.this.remainingCharacters.setText(SharingFragment.this.getString(R.string.n_characters_remaining, "0"));
               } else if(length > 117) {
                  SharingFragment.this.remainingCharacters.setText(R.string.user_message_too_long);
                  this.isTooLong = true;
               } else if(remaining <= 10) {
                  SharingFragment.this.remainingCharacters.setText(SharingFragment.this.getString(R.string.n_characters_remaining, String.valueOf(remaining)));
               } else {
                  SharingFragment.this.remainingCharacters.setText("");
               }
            } else if(!facebookLimitShown) {
               SharingFragment.this.remainingCharacters.setText("");
            }

            // Refreshes the options menu after every count; its contents are not set up in this
            // class.
            if(SharingFragment.this.getActivity() != null) {
               SharingFragment.this.getActivity().invalidateOptionsMenu();
            }
         } catch (NullPointerException e) {
            Logger.tag("SharingFragment").e(e, "onUserTextChanged");
         }
      }
   }
}
