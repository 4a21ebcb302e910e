/*
 * Runs a share screen where the user writes a message, turns Facebook and Twitter auto-share
 * switches on or off, may pick an emotion, or taps a target app for an explicit share.
 * onCreateView loads a Share and SharingOptions from saved state or arguments, binds the views,
 * and restores the switches from CommonSettings and the current login state. After that, the
 * switch listeners and the input filter keep sharingOptions and the character-count label up to
 * date. An explicit app share stores an intent, asks SharingService to prefetch data (task 0), and
 * waits for a PredefinedSharingTextLoadedEvent over EventBus, which is registered only between
 * onStart and onStop. Auto-share runs onDone, then onShareSelected, then any Facebook permission
 * requests, then startAutoShare, which starts task 2 and finishes the activity.
 */
package com.dradatro.android.common.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.behaviour.rules.ShareAndHaveFunShareViewRule;
import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.common.fragments.base.DradatroFragment;
import com.dradatro.android.common.settings.CommonSettings;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.sharing.ShareApp;
import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.common.sharing.events.PredefinedSharingTextLoadedEvent;
import com.dradatro.android.common.sharing.events.SharingContentUpdateEvent;
import com.dradatro.android.common.sharing.events.SharingFailedEvent;
import com.dradatro.android.common.sharing.provider.Facebook;
import com.dradatro.android.common.sharing.provider.Twitter;
import com.dradatro.android.common.sharing.shares.Share;
import com.dradatro.android.common.sharing.shares.SharingOptions;
import com.dradatro.android.common.sharing.twitter.TwitterApp;
import com.dradatro.android.common.sharing.twitter.TwitterDialog;
import com.dradatro.android.common.sharing.util.SharingUtil;
import com.dradatro.android.common.ui.activities.SharingActivity;
import com.dradatro.android.common.ui.layout.Dialogs;
import com.dradatro.android.common.util.behaviour.BehaviourReporterUtil;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.common.util.events.FacebookLoggedInEvent;
import com.dradatro.android.common.util.tracking.CommonTrackingHelper;
import com.dradatro.android.common.view.ShareAppsLayout;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;
import com.dradatro.android.util.NetworkUtil;

import java.net.SocketException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Callers must supply EXTRA_SHARING_OPTIONS, in the arguments via newInstance or in saved state,
 * because onCreateView and most listeners use sharingOptions and sharingInfo without null checks.
 */
@SuppressLint("NewApi")
public class SharingFragment extends DradatroFragment
{

    private static final String EXTRA_SHARE_SUMMARY_EVENT = "shareSummaryEvent";

    /**
     * Bundle key shared by the arguments, the saved instance state and the restore branch of
     * onCreateView.
     */
    public static final String EXTRA_SHARING_INFO = "sharingInfo";

    public static final String EXTRA_SHARING_OPTIONS = "sharingOptions";

    public static final String EXTRA_SHARING_RESPONSE = "sharingResponse";

    /**
     * Argument key read into showOnboardingBubble; if it is absent the value defaults to true, so
     * the onboarding rules are evaluated.
     */
    public static final String EXTRA_SHOW_BUBBLE_ONBOARDING = "hideBubbleOnboarding";

    /**
     * Saved-state key for progressActive, so the loading spinner comes back after recreation.
     */
    public static final String EXTRA_SHOW_PROGRESS = "showProgress";

    /**
     * Maximum user-message length while the Twitter switch is on and sharingInfo enables the
     * Twitter limit; the input filter rejects insertions that would go past it.
     */
    private static final int TWITTER_MESSAGE_LIMIT = 117;

    /**
     * The Twitter countdown appears only once the remaining characters drop to this value or
     * below, e.g. at 107 characters (10 left).
     */
    private static final int TWITTER_MESSAGE_LIMIT_SHOW_AT = 10;

    /**
     * Facebook length limit; unlike the Twitter one it never blocks input and only marks the text
     * as too long.
     */
    private static final int FACEBOOK_MESSAGE_LIMIT = 10000;

    private static final int FACEBOOK_MESSAGE_LIMIT_SHOW_AT = 10;

    private static final String TAG = "SharingFragment";

    private ShareAppsLayout shareApps;

    private TextView predefinedMessage;

    private ProgressBar predefinedMessageLoading;

    private SharingOptions sharingOptions;

    private Share sharingInfo;

    private TextView remainingCharactersLabel;

    private EditText userMessage;

    private View userMessageContainer;

    private View root;

    private TwitterApp twitter;

    private SwitchCompat twitterSwitch;

    private SwitchCompat facebookSwitch;

    private View loadingContainer;

    /**
     * Holds the intent for an explicit app share while prefetch data is pending; a non-null value
     * sends the next PredefinedSharingTextLoadedEvent down the launch path instead of the
     * text-update path.
     */
    private Intent pendingExplicitSharingIntent;

    private TextView facebookAccountNameTextView;

    private TextView twitterAccountNameTextView;

    private boolean sharedOnFacebook;

    private boolean sharedOnTwitter;

    /**
     * Set in onAttach from the host activity or the parent fragment; when it is null, tapping a
     * share app calls onExplicitSharingSelected on this fragment.
     */
    private OnExplicitShareSelectedListener onExplicitShareSelectedListener;

    /**
     * Kept apart from the spinner view so onSaveInstanceState can record whether loading was in
     * progress.
     */
    private boolean progressActive;

    private boolean showOnboardingBubble;

    private View emotionOptionsContainer;

    private ImageView feelingAwesome;

    private ImageView feelingGood;

    private ImageView feelingSoso;

    private ImageView feelingSluggish;

    private ImageView feelingInjured;

    private View imageSharingDivider;

    /**
     * Response from an explicit-share prefetch, passed to the auto-share service in
     * startAutoShare. The input filter clears it on every text edit, so it is forwarded only if
     * the text is unchanged since the prefetch.
     */
    private CombinedSocialMediaPostResponse prefetchedResponse;

    /**
     * One instance serves both as the EditText's InputFilter and as the holder of the too-long
     * flag that onDone checks.
     */
    private final UserMessageInputHandler userMessageInputHandler = new UserMessageInputHandler();

    /**
     * Installed on the Twitter helper in onAttach and removed in onDetach.
     */
    private final TwitterDialog.TwDialogListener twitterListener = new TwitterDialog.TwDialogListener()
    {
        @Override
        public void onError(boolean abort, String error)
        {
            // Unchecking fires onTwitterCheckedChangedListener only if the switch state actually
            // changes; the explicit assignment makes sure shareOnTwitter is cleared even when the
            // switch was already off.
            twitterSwitch.setChecked(false);
            sharingOptions.shareOnTwitter = false;
            // Rebuilds the host's options menu so it reflects the switch that was turned off.
            getActivity().supportInvalidateOptionsMenu();
            refreshTwitterAccountName();
        }

        @Override
        public void onComplete(String screenName)
        {
            refreshTwitterAccountName();
        }
    };

    private final FacebookLoginListener facebookLoginListener = new FacebookLoginListener()
    {
        @Override
        public void onLoginSucceeded(String userId, long expires)
        {
            // When detached there are no views to update, so only the stored preference changes;
            // onCreateView reads it the next time the screen opens.
            if (getActivity() == null)
            {
                Settings.getCommonSettings().autoShareFacebook.set(true);
            }
            else
            {
                // Checking the switch re-runs onFacebookSwitchChanged through the checked-change
                // listener when the state changes; shareOnFacebook is set directly as well, in
                // case the switch was already checked.
                facebookSwitch.setChecked(true);
                sharingOptions.shareOnFacebook = true;
                refreshFacebookAccountName();
            }
            // Posted whether or not the fragment is attached.
            EventBus.getDefault().post(new FacebookLoggedInEvent());
        }

        @Override
        public void onLoginFailed(boolean abort, Exception ex)
        {
            if (getActivity() == null)
            {
                Settings.getCommonSettings().autoShareFacebook.set(false);
            }
            else
            {
                facebookSwitch.setChecked(false);
                sharingOptions.shareOnFacebook = false;
                refreshFacebookAccountName();
                getActivity().supportInvalidateOptionsMenu();
                // Users who signed into the app with Facebook get a relogin dialog. Everyone else,
                // unless they aborted, is sent to authorize again with this same listener, so a
                // failed login is retried until it succeeds or the user aborts.
                boolean loggedInUserWithFacebook = User.get().isFacebookLogin();
                if (loggedInUserWithFacebook)
                {
                    showFacebookReloginDialog();
                }
                else
                {
                    if (!abort)
                    {
                        if (!Facebook.get(getActivity()).hasValidSession(getActivity()))
                        {
                            Facebook.get(getActivity()).authorize(getActivity(), facebookLoginListener);
                        }
                    }
                }
            }
        }
    };

    /**
     * Receives the result of requestExtendedPermission; on success the share continues straight
     * into startAutoShare, which finishes the activity.
     */
    private final FacebookLoginListener facebookExtendedPermissionsListener = new FacebookLoginListener()
    {
        @Override
        public void onLoginSucceeded(String userId, long expires)
        {
            if (getActivity() == null)
            {
                Settings.getCommonSettings().autoShareFacebook.set(true);
            }
            else
            {
                // The permission was granted, so the pending auto-share now starts.
                refreshFacebookAccountName();
                startAutoShare();
            }
        }

        @Override
        public void onLoginFailed(boolean abort, Exception ex)
        {
            if (getActivity() == null)
            {
                Settings.getCommonSettings().autoShareFacebook.set(false);
            }
            else
            {
                facebookSwitch.setChecked(false);
                sharingOptions.shareOnFacebook = false;
                refreshFacebookAccountName();
                getActivity().supportInvalidateOptionsMenu();
                boolean loggedInUserWithFacebook = User.get().isFacebookLogin();
                // Unlike the login listener, the relogin dialog is shown here only when the
                // Facebook session is also invalid.
                if (loggedInUserWithFacebook && !Facebook.get(getActivity()).hasValidSession(getActivity()))
                {
                    showFacebookReloginDialog();
                }
                else
                {
                    if (!abort)
                    {
                        // With the read permissions present, only publish_actions is requested
                        // again; otherwise a full authorize runs. An authorization error whose
                        // message mentions "ask for a basic_info" forces the full authorize path
                        // even when the read permissions check passes.
                        boolean hasPermission = Facebook.get(getActivity()).hasPermissions(FacebookApp.READ_PERMISSIONS);
                        if ((ex instanceof FacebookAuthorizationException &&
                                ex.getMessage() != null && ex.getMessage().contains("ask for a basic_info")))
                        {
                            hasPermission = false;
                        }
                        if (hasPermission)
                        {
                            Facebook.get(getActivity()).requestExtendedPermission(getActivity(),
                                    "publish_actions",
                                    false,
                                    facebookExtendedPermissionsListener);
                        }
                        else
                        {
                            Facebook.get(getActivity()).authorize(getActivity(), facebookLoginListener);
                        }
                    }
                }
            }
        }
    };

    /**
     * Listener for the Twitter switch; it updates shareOnTwitter, starts authorization when needed
     * and recomputes the length label.
     */
    private final CompoundButton.OnCheckedChangeListener onTwitterCheckedChangedListener =
            new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // In screenshot mode the switches change with no side effects; onCreateView
                    // then sets sharingOptions from the final switch states.
                    if (!ApplicationStatus.getInstance().getProjectConfiguration().isScreenshotMode())
                    {
                        if (twitterSwitch.isChecked())
                        {
                            sharingOptions.shareOnTwitter = true;
                            // Without an access token, authorization starts; its result comes back
                            // through twitterListener.
                            if (!twitter.hasAccessToken())
                            {
                                twitter.authorize(getActivity());
                            }
                        }
                        else
                        {
                            sharingOptions.shareOnTwitter = false;
                        }
                        // The Twitter limit applies only while this switch is on, so the label and
                        // the too-long flag are recomputed for the current text length.
                        userMessageInputHandler.onUserTextChanged(userMessage.getText().length());
                        refreshTwitterAccountName();
                    }
                }
            };

    private final CompoundButton.OnCheckedChangeListener onFacebookCheckedChangedListener =
            new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (!ApplicationStatus.getInstance().getProjectConfiguration().isScreenshotMode())
                    {
                        onFacebookSwitchChanged();
                        refreshFacebookAccountName();
                    }
                }
            };

    /**
     * Maps the tapped icon to an emotion code: awesome 1, good 5, soso 2, sluggish 3, injured 4.
     * Tapping the already-selected icon clears it to 0. For example, with emotion 5, tapping good
     * gives 0 and tapping soso gives 2.
     */
    private final View.OnClickListener onEmotionClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int newEmotion = 0;
            if (v.getId() == R.id.fragment_sharing_emotion_awesome)
            {
                newEmotion = 1;
            }
            else if (v.getId() == R.id.fragment_sharing_emotion_good)
            {
                newEmotion = 5;
            }
            else if (v.getId() == R.id.fragment_sharing_emotion_soso)
            {
                newEmotion = 2;
            }
            else if (v.getId() == R.id.fragment_sharing_emotion_sluggish)
            {
                newEmotion = 3;
            }
            else if (v.getId() == R.id.fragment_sharing_emotion_injured)
            {
                newEmotion = 4;
            }
            if (newEmotion == sharingOptions.emotion)
            {
                sharingOptions.emotion = 0;
            }
            else
            {
                sharingOptions.emotion = newEmotion;
            }
            setFeelingImages();
        }
    };

    /**
     * Wraps the given bundle as the fragment arguments; it should contain EXTRA_SHARING_INFO and
     * EXTRA_SHARING_OPTIONS.
     */
    public static SharingFragment newInstance(Bundle arguments)
    {
        SharingFragment f = new SharingFragment();
        f.setArguments(arguments);
        return f;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Routes Twitter auth callbacks to this fragment; the listener is cleared again in
        // onDetach so callbacks stop reaching its views.
        this.twitter = Twitter.get(activity);
        this.twitter.setListener(this.twitterListener);

        // When both could serve, the host activity wins over the parent fragment as the
        // explicit-share listener.
        if (activity instanceof OnExplicitShareSelectedListener)
        {
            setOnExplicitShareSelectedListener((OnExplicitShareSelectedListener) activity);
        }
        else
        {
            if (getParentFragment() instanceof OnExplicitShareSelectedListener)
            {
                setOnExplicitShareSelectedListener((OnExplicitShareSelectedListener) getParentFragment());
            }
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        twitter.setListener(null);
        onExplicitShareSelectedListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        BehaviourReporterUtil.reportBehaviour(17196647425L, getActivity());
        // Keeps the keyboard hidden on entry; onViewCreated opens it explicitly when the options
        // ask for that.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registration is tied to onStart and onStop. Sticky events posted while the fragment is
        // stopped are delivered once it registers again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        twitter.dismissDialogs();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Saves the current switch states as defaults for next time; onCreateView re-applies them
        // only when the matching session or token is still valid.
        CommonSettings commonSettings = Settings.getCommonSettings();
        commonSettings.autoShareTwitter.set(twitterSwitch.isChecked());
        commonSettings.autoShareFacebook.set(facebookSwitch.isChecked());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        root = inflater.inflate(R.layout.fragment_sharing, container, false);

        assignViews(root);

        // Saved state wins over the arguments and also restores the prefetched response. Presence
        // of the options key decides which source is used.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_SHARING_OPTIONS))
        {
            sharingInfo = (Share) savedInstanceState.getSerializable(EXTRA_SHARING_INFO);
            sharingOptions = (SharingOptions) savedInstanceState.getSerializable(EXTRA_SHARING_OPTIONS);
            prefetchedResponse =
                    (CombinedSocialMediaPostResponse) savedInstanceState.getSerializable(EXTRA_SHARING_RESPONSE);
        }
        else
        {
            if (getArguments() != null && getArguments().containsKey(EXTRA_SHARING_OPTIONS))
            {
                sharingInfo = (Share) getArguments().getSerializable(EXTRA_SHARING_INFO);
                sharingOptions = (SharingOptions) getArguments().getSerializable(EXTRA_SHARING_OPTIONS);
            }
        }

        if (getArguments() != null)
        {
            this.showOnboardingBubble = getArguments().getBoolean(EXTRA_SHOW_BUBBLE_ONBOARDING, true);
        }

        // Must run after assignViews and after sharingOptions is loaded, since it writes the
        // options into the views.
        applySharingOptions();
        loadShareButtons();

        setImageSharingDividerVisible(sharingOptions.pictureVisible);
        // Hidden even if applySharingOptions just showed it; onFacebookSwitchChanged shows it
        // again only while Facebook is checked and emotionVisible is set.
        emotionOptionsContainer.setVisibility(View.GONE);

        setFeelingImages();

        CommonSettings commonSettings = Settings.getCommonSettings();

        if (commonSettings.autoShareFacebook.get() && Facebook.get(getActivity()).hasValidSession(getActivity()))
        {
            facebookSwitch.setChecked(true);
        }
        // Called directly because setChecked notifies only on a change; this makes
        // onFacebookSwitchChanged run once for the initial state, whatever it is.
        onFacebookCheckedChangedListener.onCheckedChanged(facebookSwitch, facebookSwitch.isChecked());
        if (commonSettings.autoShareTwitter.get() && twitter.hasAccessToken())
        {
            twitterSwitch.setChecked(true);
        }
        // Screenshot mode forces both switches on; the listeners ignore these changes in that
        // mode.
        if (ApplicationStatus.getInstance().getProjectConfiguration().isScreenshotMode())
        {
            facebookSwitch.setChecked(true);
            twitterSwitch.setChecked(true);
        }

        // Syncs the options with the final switch states, whichever path set them.
        sharingOptions.shareOnFacebook = facebookSwitch.isChecked();
        sharingOptions.shareOnTwitter = twitterSwitch.isChecked();

        refreshFacebookAccountName();
        refreshTwitterAccountName();

        // Installed after applySharingOptions set the initial text, so that initial text was not
        // passed through the length filter.
        userMessage.setFilters(new InputFilter[] { userMessageInputHandler });
        getActivity().supportInvalidateOptionsMenu();

        // The rule needs the switches laid out, so it runs on the first global layout and then
        // removes itself. Before Jelly Bean only the older remove method exists.
        if (showOnboardingBubble)
        {
            //trigger evaluate rules on layout changes
            facebookSwitch.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {
                            BehaviourReporterUtil.reportBehaviourevaluateRules(
                                    1025L,
                                    getDradatroBaseActivity(),
                                    new ShareAndHaveFunShareViewRule(getActivity().getWindow(),
                                            facebookSwitch,
                                            getActivity(),
                                            facebookSwitch,
                                            twitterSwitch));

                            if (facebookSwitch.getViewTreeObserver().isAlive())
                            {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                                {
                                    facebookSwitch.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                                else
                                {
                                    facebookSwitch.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        }
                    }
            );
        }

        // After recreation the saved spinner state is restored; on first creation the spinner
        // shows while no predefined text is known yet. A PredefinedSharingTextLoadedEvent or a
        // SharingFailedEvent hides it.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_SHOW_PROGRESS))
        {
            progressActive = savedInstanceState.getBoolean(EXTRA_SHOW_PROGRESS);
            if (progressActive)
            {
                showProgress();
            }
        }
        else
        {
            if (TextUtils.isEmpty(sharingOptions.predefinedText))
            {
                showProgress();
            }
        }

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The keyboard opens only when the options request it and no onboarding bubble is
        // competing for the screen.
        if (sharingOptions.isAutoOpenKeyboardOnMessage() && !showOnboardingBubble)
        {
            userMessage.requestFocus();
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(userMessage, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Entry point for confirming the auto-share. At least one switch must be on, otherwise a toast
     * is shown; text that is too long does nothing here, because the label already says so.
     */
    public void onDone()
    {
        final boolean anythingToShare = twitterSwitch.isChecked() || facebookSwitch.isChecked();
        if (anythingToShare)
        {
            if (!userMessageInputHandler.isTextTooLong())
            {
                onShareSelected();
            }
        }
        else
        {
            Toast.makeText(getActivity(),
                    getActivity().getString(R.string.sharing_no_account_selected),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the UI state into sharingInfo before any share. Empty text resets the message, and
     * emotion 0 leaves any earlier feeling in sharingInfo unchanged.
     */
    public void persist()
    {
        String message = userMessage.getText().toString();
        if (TextUtils.isEmpty(message))
        {
            sharingInfo.resetMessage();
        }
        else
        {
            sharingInfo.setMessage(message);
        }

        if (sharingOptions.emotion != 0)
        {
            sharingInfo.setSubjectiveFeeling(sharingOptions.emotion);
        }
    }

    /**
     * Hides both progress indicators; a toast appears only for a SocketException whose message
     * equals "no connection", ignoring case.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SharingFailedEvent event)
    {
        hideProgress();
        loadingContainer.setVisibility(View.INVISIBLE);
        Exception e = event.getException();
        if (e instanceof SocketException) //no network
        {
            if (e.getMessage().equalsIgnoreCase("no connection"))
            {
                Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Has two modes. With an explicit share pending, it uses the prefetched response to finish and
     * launch the share intent; otherwise it only updates the predefined text.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PredefinedSharingTextLoadedEvent event)
    {
        hideProgress();
        if (pendingExplicitSharingIntent != null)
        {
            this.prefetchedResponse = event.getCombinedSocialMediaResponse();
            loadingContainer.setVisibility(View.INVISIBLE);
            // The message is built from the G+ part of the combined response. With user text "Hi",
            // processed message P and URL "u", the result is "Hi\r\n\r\n" + P + " \r\n\r\nu"; with
            // empty user text the prefix is dropped, and with an empty URL the URL suffix is
            // dropped.
            SocialMediaPostResponse gplusResponse = event.getCombinedSocialMediaResponse().getGplus();
            String prefix = "";
            String userMessage = this.userMessage.getText().toString();
            String message = null;
            if (!TextUtils.isEmpty(userMessage))
            {
                prefix = userMessage + "\r\n\r\n";
            }

            if (TextUtils.isEmpty(gplusResponse.getUrl()))
            {
                message = prefix + SharingUtil.processMessage(gplusResponse.getMessage(),
                        sharingInfo.isUsernameToPredefinedTextAdded());
            }
            else
            {
                message = prefix + SharingUtil.processMessage(gplusResponse.getMessage(),
                        sharingInfo.isUsernameToPredefinedTextAdded()) +
                        " \r\n\r\n" +
                        gplusResponse.getUrl();
            }

            // The content-URL extra is set even when the URL is empty.
            pendingExplicitSharingIntent.putExtra("com.google.android.apps.plus.CONTENT_URL",
                    gplusResponse.getUrl());

            pendingExplicitSharingIntent.putExtra(Intent.EXTRA_TEXT, message);

            startActivity(pendingExplicitSharingIntent);

            // Cleared so that later text-loaded events take the predefined-text path.
            pendingExplicitSharingIntent = null;
        }
        else
        {
            // Stored in the options as well as shown, so the text survives onSaveInstanceState.
            if (sharingOptions != null && sharingOptions.predefinedTextVisible)
            {
                sharingOptions.predefinedText = event.getPredefinedText();
                predefinedMessage.setText(event.getPredefinedText());
            }
        }
    }

    /**
     * Clears the flag even when the spinner view is not there yet; the saved state stays accurate
     * either way.
     */
    private void hideProgress()
    {
        progressActive = false;
        if (predefinedMessageLoading != null)
        {
            predefinedMessageLoading.setVisibility(View.GONE);
        }
    }

    private void showProgress()
    {
        progressActive = true;
        if (predefinedMessageLoading != null)
        {
            predefinedMessageLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The sticky event is removed first so it is not delivered again on the next register in
     * onStart.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SharingContentUpdateEvent event)
    {
        EventBus.getDefault().removeStickyEvent(event);

        if (event.updater != null)
        {
            event.updater.update(sharingInfo);
        }

        if (event.abortSharing)
        {
            if (event.abortMessage != null)
            {
            }
        }

        // Completes a deferred explicit share: onExplicitSharingSelected skipped the prefetch
        // while a content update was required, and it starts here once the updated content no
        // longer needs one.
        if (pendingExplicitSharingIntent != null && !sharingInfo.isContentUpdateRequired())
        {
            prefetchSharingData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Each value is saved only if present; onCreateView restores options, info and response
        // only when the options key exists.
        if (sharingOptions != null)
        {
            outState.putSerializable(EXTRA_SHARING_OPTIONS, sharingOptions);
        }
        if (sharingInfo != null)
        {
            outState.putSerializable(EXTRA_SHARING_INFO, sharingInfo);
        }
        if (prefetchedResponse != null)
        {
            outState.putSerializable(EXTRA_SHARING_RESPONSE, prefetchedResponse);
        }
        outState.putBoolean(EXTRA_SHOW_PROGRESS, progressActive);
    }

    private void assignViews(View root)
    {
        imageSharingDivider = root.findViewById(R.id.fragment_sharing_image_divider);
        shareApps = root.findViewById(R.id.fragment_sharing_apps_container);

        predefinedMessage = root.findViewById(R.id.fragment_sharing_predefined_message);
        predefinedMessageLoading = root.findViewById(R.id.fragment_sharing_predefined_message_loading);
        userMessage = root.findViewById(R.id.fragment_sharing_user_message);
        userMessage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // SharingActivity hosts are notified when the message field is tapped.
                if (getActivity() instanceof SharingActivity)
                {
                    ((SharingActivity) getActivity()).onTextInput();
                }
            }
        });
        userMessageContainer = root.findViewById(R.id.fragment_sharing_user_message_container);

        twitterSwitch = root.findViewById(R.id.fragment_sharing_switch_twitter);
        facebookSwitch = root.findViewById(R.id.fragment_sharing_switch_facebook);
        loadingContainer = root.findViewById(R.id.fragment_sharing_loading_container);
        emotionOptionsContainer = root.findViewById(R.id.fragment_sharing_emotion_options_container);

        remainingCharactersLabel = (TextView) root.findViewById(R.id.fragment_sharing_remaining_characters);
        facebookAccountNameTextView = root.findViewById(R.id.fragment_sharing_facebook_account_name);
        twitterAccountNameTextView = root.findViewById(R.id.fragment_sharing_twitter_account_name);
        facebookSwitch.setOnCheckedChangeListener(onFacebookCheckedChangedListener);
        twitterSwitch.setOnCheckedChangeListener(onTwitterCheckedChangedListener);

        // Screenshot mode hides the cursor in the message field.
        if (ApplicationStatus.getInstance().getProjectConfiguration().isScreenshotMode())
        {
            userMessage.setCursorVisible(false);
        }

        this.feelingAwesome = root.findViewById(R.id.fragment_sharing_emotion_awesome);
        this.feelingGood = root.findViewById(R.id.fragment_sharing_emotion_good);
        this.feelingSoso = root.findViewById(R.id.fragment_sharing_emotion_soso);
        this.feelingSluggish = root.findViewById(R.id.fragment_sharing_emotion_sluggish);
        this.feelingInjured = root.findViewById(R.id.fragment_sharing_emotion_injured);

        this.feelingAwesome.setOnClickListener(onEmotionClickListener);
        this.feelingGood.setOnClickListener(onEmotionClickListener);
        this.feelingSoso.setOnClickListener(onEmotionClickListener);
        this.feelingSluggish.setOnClickListener(onEmotionClickListener);
        this.feelingInjured.setOnClickListener(onEmotionClickListener);
    }

    /**
     * The account name is fetched asynchronously and shown only after a successful response; an
     * error or Facebook being off hides it.
     */
    private void refreshFacebookAccountName()
    {
        if (sharingOptions.shareOnFacebook)
        {
            Facebook.get(getActivity()).requestMe(new FacebookApp.MeResponseListener()
            {
                @Override
                public void onSuccess(FacebookMeResponse me)
                {
                    facebookAccountNameTextView.setVisibility(View.VISIBLE);
                    facebookAccountNameTextView.setText(String.format("%s %s", me.getFirstName(), me.getLastName()));
                }

                @Override
                public void onError(int statusCode)
                {
                    facebookAccountNameTextView.setVisibility(View.GONE);
                }
            });
        }
        else
        {
            facebookAccountNameTextView.setVisibility(View.GONE);
        }
    }

    private void refreshTwitterAccountName()
    {
        // The handle is shown only while Twitter is selected and a token exists; otherwise the
        // label is hidden.
        if (sharingOptions.shareOnTwitter && twitter.hasAccessToken())
        {
            twitterAccountNameTextView.setVisibility(View.VISIBLE);
            twitterAccountNameTextView.setText("@" + twitter.getUsername());
        }
        else
        {
            twitterAccountNameTextView.setVisibility(View.GONE);
        }
    }

    private void applySharingOptions()
    {
        if (sharingOptions.predefinedTextVisible)
        {
            predefinedMessage.setVisibility(View.VISIBLE);
            predefinedMessage.setText(sharingOptions.predefinedText);
        }
        else
        {
            predefinedMessage.setVisibility(View.GONE);
        }

        if (sharingOptions.userTextVisible)
        {
            userMessageContainer.setVisibility(View.VISIBLE);
            userMessage.setEnabled(sharingOptions.userTextEditable);
            userMessage.setText(sharingOptions.userText);
            // Places the cursor at the end of the preset text.
            userMessage.setSelection(userMessage.getText().length());
        }
        else
        {
            userMessageContainer.setVisibility(View.GONE);
        }

        if (sharingOptions.emotionVisible)
        {
            emotionOptionsContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            emotionOptionsContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(sharingOptions.userTextHint))
        {
            userMessage.setHint(sharingOptions.userTextHint);
        }
    }

    /**
     * The picker offers apps for "image/png" when a picture is shared, otherwise "text/plain".
     * Each button's tag carries its ShareApp, and a set listener takes precedence over this
     * fragment's own handling.
     */
    private void loadShareButtons()
    {
        shareApps.setup(sharingOptions.sharePicture ? "image/png" : "text/plain", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShareApp app = (ShareApp) v.getTag();
                if (onExplicitShareSelectedListener != null)
                {
                    onExplicitShareSelectedListener.onExplicitShareSelected(app);
                }
                else
                {
                    onExplicitSharingSelected(app);
                }

                // SharingActivity hosts reset their share layout after any app tap.
                if (getActivity() instanceof SharingActivity)
                {
                    ((SharingActivity) getActivity()).resetShareLayout();
                }
            }
        });
    }

    /**
     * Without a connection it only shows a toast. Otherwise it persists the UI state, builds the
     * app intent, shows the loading overlay and parks the intent until prefetched data arrives. If
     * a content update is still required, the prefetch waits for the matching
     * SharingContentUpdateEvent.
     */
    public void onExplicitSharingSelected(ShareApp app)
    {
        if (!NetworkUtil.isInternetConnectionAvailable(getActivity()))
        {
            Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
        else
        {
            persist();
            Intent shareIntent = SharingUtil.createShareToAppIntent(getActivity(),
                    userMessage.getText().toString() + "\r\n" + predefinedMessage.getText().toString(),
                    app,
                    sharingInfo,
                    sharingOptions);

            loadingContainer.setVisibility(View.VISIBLE);

            pendingExplicitSharingIntent = shareIntent;

            if (!sharingInfo.isContentUpdateRequired())
            {
                prefetchSharingData();
            }
        }
    }

    /**
     * Asks SharingService for task 0 with the current data and options; the
     * PredefinedSharingTextLoadedEvent handler uses the result while pendingExplicitSharingIntent
     * is set.
     */
    private void prefetchSharingData()
    {
        Intent service = new Intent(getActivity(), SharingService.class);
        service.putExtra("intent_extra_sharing_data", sharingInfo);
        service.putExtra("intent_extra_sharing_options", sharingOptions);
        service.putExtra("intent_extra_task", 0);
        getActivity().startService(service);
    }

    /**
     * Persists the UI state, then handles Facebook permissions before sharing. The user_friends
     * request is made at most once, since its setting is cleared right after. A missing
     * publish_actions defers sharing to facebookExtendedPermissionsListener; otherwise
     * startAutoShare runs at once.
     */
    protected void onShareSelected()
    {
        persist();

        boolean needLoad =
                Settings.getCommonSettings().showFriendsPermissionRequest.get();

        if (facebookSwitch.isChecked() && needLoad &&
                !Facebook.get(getActivity()).hasPermission("user_friends"))
        {
            Facebook.get(getActivity()).requestExtendedPermission(getActivity(),
                    "user_friends",
                    true,
                    facebookExtendedPermissionsListener);
            Settings.getCommonSettings().showFriendsPermissionRequest.set(false);
        }

        if (facebookSwitch.isChecked() && !Facebook.get(getActivity()).hasPermission("publish_actions"))
        {
            Facebook.get(getActivity()).requestExtendedPermission(getActivity(),
                    "publish_actions",
                    false,
                    facebookExtendedPermissionsListener);
        }
        else
        {
            startAutoShare();
        }

        BehaviourReporterUtil.reportBehaviour(1027L,
                getActivity());
    }

    /**
     * Tracking events are sent only when the share has a content identifier. Every call starts
     * service task 2 with the options, the data and any prefetched response, then finishes the
     * host activity, which ends this screen.
     */
    private void startAutoShare()
    {
        if (sharingInfo.getContentIdentifier() != null)
        {
            if (sharingOptions.shareOnFacebook)
            {
                CommonTrackingHelper.getTracker().reportEvent(getActivity(),
                        "social_sharing",
                        "facebook",
                        "share." + sharingInfo.getContentIdentifier(),
                        null);
                this.sharedOnFacebook = true;
            }

            if (sharingOptions.shareOnTwitter)
            {
                this.sharedOnTwitter = true;
                CommonTrackingHelper.getTracker().reportEvent(getActivity(),
                        "social_sharing",
                        "twitter",
                        "share." + sharingInfo.getContentIdentifier(),
                        null);
            }
        }

        //start service
        Intent i = new Intent(getActivity(), SharingService.class);
        i.putExtra("intent_extra_sharing_options", sharingOptions);
        i.putExtra("intent_extra_sharing_data", sharingInfo);
        i.putExtra("intent_extra_task", 2);
        if (prefetchedResponse != null)
        {
            i.putExtra("intent_extra_combined_social_media_response", prefetchedResponse);
        }
        Toast.makeText(getActivity(), R.string.sharing_started_in_background, Toast.LENGTH_SHORT).show();
        getActivity().startService(i);

        getActivity().finish();
    }

    /**
     * Posts to the UI thread and checks again inside the runnable that the fragment is still
     * added, since the runnable can run after a detach. Exceptions thrown while posting are
     * logged.
     */
    private void showFacebookReloginDialog()
    {
        try
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (isAdded() && getActivity() != null)
                    {
                        User u = User.get();
                        Dialogs.getFacebookReloginDialog(getActivity(),
                                getString(R.string.facebook_relogin_message),
                                R.string.facebook_login_expired,
                                facebookLoginListener,
                                u.isUserLoggedIn()
                        );
                    }
                }
            });
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Keeps shareOnFacebook and the emotion options in step with the Facebook switch and starts
     * authorization when there is no valid session. It then recomputes the length label, since the
     * Facebook limit depends on this switch.
     */
    private void onFacebookSwitchChanged() {

        if (facebookSwitch.isChecked())
        {
            sharingOptions.shareOnFacebook = true;
            if (sharingOptions.emotionVisible)
            {
                emotionOptionsContainer.setVisibility(View.VISIBLE);
            }

            if (!Facebook.get(getActivity()).hasValidSession(getActivity()))
            {
                Facebook.get(getActivity()).authorize(getActivity(), facebookLoginListener);
            }
        }
        else
        {
            sharingOptions.shareOnFacebook = false;
            emotionOptionsContainer.setVisibility(View.GONE);
        }

        userMessageInputHandler.onUserTextChanged(userMessage.getText().length());
    }

    /**
     * The selected emotion gets its "_multi" drawable and all others get the plain one; emotion 0
     * leaves every icon plain.
     */
    private void setFeelingImages()
    {
        int emotion = sharingOptions.emotion;

        this.feelingAwesome.setImageResource(emotion == 1 ?
                R.drawable.ic_feeling_1_multi :
                R.drawable.ic_feeling_1);
        this.feelingGood.setImageResource(emotion == 5 ?
                R.drawable.ic_feeling_5_multi :
                R.drawable.ic_feeling_5);
        this.feelingSoso.setImageResource(emotion == 2 ?
                R.drawable.ic_feeling_2_multi :
                R.drawable.ic_feeling_2);
        this.feelingSluggish.setImageResource(emotion == 3 ?
                R.drawable.ic_feeling_3_multi :
                R.drawable.ic_feeling_3);
        this.feelingInjured.setImageResource(emotion == 4 ?
                R.drawable.ic_feeling_4_multi :
                R.drawable.ic_feeling_4);
    }

    private void setImageSharingDividerVisible(boolean visible)
    {
        // INVISIBLE rather than GONE, so the divider keeps its layout space when hidden.
        imageSharingDivider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public SharingOptions getSharingOptions()
    {
        return sharingOptions;
    }

    public Share getSharingInfo()
    {
        return sharingInfo;
    }

    public void setSharingPictureUri(Uri sharingPictureUri)
    {
        // Ignored until the options have been loaded in onCreateView.
        if (sharingOptions != null)
        {
            sharingOptions.pictureUri = sharingPictureUri.toString();
        }
    }

    /**
     * Uses the InputFilter contract: returning null accepts the edit, returning "" drops the
     * inserted text. Every edit also refreshes the length label.
     */
    private class UserMessageInputHandler implements InputFilter
    {

        private boolean isTextTooLong;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            // Computes the length after the edit. Example: dest has 115 characters and 5 are
            // inserted with none removed, so newLength is 120.
            int currentLength = dest.length();
            int removed = dend - dstart;
            int inserted = end - start;
            int change = inserted - removed;
            int newLength = currentLength + change;

            prefetchedResponse = null;

            if (twitterSwitch.isChecked())
            {
                if (sharingInfo.isTwitterMessageLimitEnabled())
                {
                    // In that example 120 > 117: the label is computed for the unchanged 115, and
                    // because change > 0 the insertion is rejected. Deletions (change <= 0) are
                    // always accepted, so text that is over the limit can still be shortened.
                    if (newLength > TWITTER_MESSAGE_LIMIT)
                    {
                        onUserTextChanged(currentLength);
                        return change > 0 ? "" : null;
                    }
                    else
                    {
                        onUserTextChanged(newLength);
                    }
                }
                else
                {
                    onUserTextChanged(newLength);
                }
            }
            else
            {
                onUserTextChanged(newLength);
            }

            return null;
        }

        /**
         * Checks the Facebook limit first and the Twitter limit second. Either one can set
         * isTextTooLong. Examples: Twitter at 110 shows 7 remaining, at 100 shows nothing, at 117
         * shows 0, and above that shows the too-long text.
         */
        public void onUserTextChanged(int length)
        {
            try
            {
                isTextTooLong = false;
                boolean facebookLimitHandled = false;
                if ((facebookSwitch.isChecked()) && (sharingInfo.isFacebookrMessageLimitEnabled()))
                {
                    facebookLimitHandled = true;
                    int remaining = FACEBOOK_MESSAGE_LIMIT - length;
                    if (length == FACEBOOK_MESSAGE_LIMIT)
                    {
                        remainingCharactersLabel.setText(getString(R.string.n_characters_remaining,
                                "0"));
                    }
                    else if (length > FACEBOOK_MESSAGE_LIMIT)
                    {
                        remainingCharactersLabel.setText(R.string.user_message_too_long);
                        isTextTooLong = true;
                    }
                    else if (remaining <= FACEBOOK_MESSAGE_LIMIT_SHOW_AT)
                    {
                        remainingCharactersLabel.setText(getString(R.string.n_characters_remaining,
                                String.valueOf(remaining)));
                    }
                    else
                    {
                        remainingCharactersLabel.setText("");
                    }
                }
                else
                {
                    remainingCharactersLabel.setText("");
                }

                // The Twitter result overwrites the label when both limits are active; when
                // Twitter does not apply, whatever the Facebook branch set is kept.
                if (twitterSwitch.isChecked() && sharingInfo.isTwitterMessageLimitEnabled())
                {
                    int remaining = TWITTER_MESSAGE_LIMIT - length;
                    if (length == TWITTER_MESSAGE_LIMIT)
                    {
                        remainingCharactersLabel.setText(getString(R.string.n_characters_remaining,
                                "0"));
                    }
                    else if (length > TWITTER_MESSAGE_LIMIT)
                    {
                        remainingCharactersLabel.setText(R.string.user_message_too_long);
                        isTextTooLong = true;
                    }
                    else if (remaining <= TWITTER_MESSAGE_LIMIT_SHOW_AT)
                    {
                        remainingCharactersLabel.setText(getString(R.string.n_characters_remaining,
                                String.valueOf(remaining)));
                    }
                    else
                    {
                        remainingCharactersLabel.setText("");
                    }
                }
                else
                {
                    if (!facebookLimitHandled)
                    {
                        remainingCharactersLabel.setText("");
                    }
                }
                if (getActivity() != null)
                {
                    // Rebuilds the host menu so it can reflect the updated too-long state.
                    getActivity().supportInvalidateOptionsMenu();
                }
            }
            catch (NullPointerException e)
            {
                Logger.e(TAG, "onUserTextChanged", e);
            }
        }

        public boolean isTextTooLong()
        {
            return isTextTooLong;
        }
    }

    public void setOnExplicitShareSelectedListener(OnExplicitShareSelectedListener l)
    {
        this.onExplicitShareSelectedListener = l;
    }

    /**
     * Implemented by a host activity or parent fragment that wants to handle app-target shares
     * itself instead of this fragment.
     */
    public interface OnExplicitShareSelectedListener
    {

        void onExplicitShareSelected(ShareApp app);
    }
}
