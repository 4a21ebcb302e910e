/*
 * Acts as the view of a presenter. onCreate builds the presenter with a navigator and the
 * mandatory extra, and from then on the public click handlers, which take the clicked View for the
 * layout to call, and the back press are forwarded to it. The presenter calls the show and open
 * methods back to fill the screen. Height travels between the two in metres and weight in
 * kilograms, while the pickers work in whole centimetres and kilograms. The presenter lives from
 * onCreate until onDestroy.
 */
package com.dradatro.android.login.additionalinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.NumberPicker;

import com.dradatro.android.common.ui.activities.ChangeAvatarActivity;
import com.dradatro.android.login.R;

import java.io.File;
import java.util.Locale;

import app.core.AdditionalInfoBinding;
import app.core.AdditionalInfoNavigator;
import app.core.AvatarLoader;
import app.core.LoginChecker.UserHelper;
import app.core.SessionPreferences;
import app.core.UserAdditionalInfoPresenter;

/**
 * Asks for the user's height and weight after sign-up (layout activity_user_additional_info). When
 * mandatory, done and back keep the screen open until both are set.
 */
public class UserAdditionalInfoActivity extends AppCompatActivity implements UserAdditionalInfoContract.View {

    /**
     * Read with a default of false, so an intent not built by newIntent opens the optional
     * variant.
     */
    private static final String EXTRA_MANDATORY = "mandatory";
    /**
     * Tells the avatar chooser's result apart in onActivityResult.
     */
    private static final int REQUEST_AVATAR = 1;

    private AdditionalInfoBinding binding;
    private UserAdditionalInfoPresenter presenter;

    public static Intent newIntent(Context context, boolean mandatory) {
        return new Intent(context, UserAdditionalInfoActivity.class).putExtra(EXTRA_MANDATORY, mandatory);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is complete before onViewAttached, so any show call the presenter makes
        // while attaching finds the layouts in place.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_additional_info);
        binding.setUser(this);
        binding.setFirstName(SessionPreferences.getInstance().firstName.get());
        // The firstNameLayout row is titled and used for height, and lastNameLayout for weight.
        binding.firstNameLayout.setTitle(getString(R.string.additional_info_height));
        binding.lastNameLayout.setTitle(getString(R.string.additional_info_weight));
        binding.toolbar.setText(R.string.additional_info_done);
        presenter = new UserAdditionalInfoPresenter(new AdditionalInfoNavigator(this),
                getIntent().getBooleanExtra(EXTRA_MANDATORY, false));
        presenter.onViewAttached(this);
    }

    @Override
    protected void onDestroy() {
        // Detach, then destroy, the reverse of the attach order in onCreate.
        presenter.onViewDetached();
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity only closes when the presenter calls exit or
        // showNextStep; this is how a mandatory screen stays open.
        presenter.onBackPressed();
    }

    public final void onDoneClicked(View view) {
        presenter.onDoneClicked();
    }

    public final void onHeightClicked(View view) {
        presenter.onHeightClicked();
    }

    public final void onWeightClicked(View view) {
        presenter.onWeightClicked();
    }

    public final void onAvatarClicked(View view) {
        presenter.onAvatarClicked();
    }

    /** Opens the height picker (whole centimetres); the picked value goes to the presenter in metres. */
    @Override
    public void showHeightPicker(float height, boolean metric) {
        // For example, a height of 1.8 m opens the picker at 180; picking 175 sends 1.75 m back.
        // Heights outside 100 to 250 cm are clamped by showPicker.
        showPicker(R.string.additional_info_height, 100, 250, Math.round(height * 100), new PickListener() {
            @Override
            public void onPicked(int value) {
                presenter.onHeightPicked(value / 100f);
            }
        });
    }

    /** Opens the weight picker (whole kilograms). */
    @Override
    public void showWeightPicker(float weight, boolean metric) {
        // Weight is rounded to whole kilograms, so 72.6 opens the picker at 73, within a range of
        // 30 to 250.
        showPicker(R.string.additional_info_weight, 30, 250, Math.round(weight), new PickListener() {
            @Override
            public void onPicked(int value) {
                presenter.onWeightPicked(value);
            }
        });
    }

    @Override
    public void showHeight(float height, boolean metric) {
        // Converts metres to whole centimetres for display, so 1.756 becomes "176 cm"; the number
        // is formatted in the default locale.
        binding.firstNameLayout.setValue(String.format(Locale.getDefault(), "%.0f cm", height * 100));
    }

    @Override
    public void showWeight(float weight, boolean metric) {
        binding.lastNameLayout.setValue(String.format(Locale.getDefault(), "%.0f kg", weight));
    }

    /** Marks the height as still missing. */
    @Override
    public void showHeightMissing(boolean enabled) {
        // The error text is set every time and only its visibility follows enabled, so false hides
        // the message.
        binding.firstNameLayout.setErrorText(getString(R.string.additional_info_missing));
        binding.firstNameLayout.setErrorVisible(enabled);
    }

    /** Marks the weight as still missing. */
    @Override
    public void showWeightMissing(boolean enabled) {
        binding.lastNameLayout.setErrorText(getString(R.string.additional_info_missing));
        binding.lastNameLayout.setErrorVisible(enabled);
    }

    /** The presenter's answer to the avatar click: the avatar chooser. */
    @Override
    public void openAvatarPicker() {
        startActivityForResult(new Intent(this, ChangeAvatarActivity.class), REQUEST_AVATAR);
    }

    /** The chosen avatar becomes the stored one the presenter shows, and is uploaded. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK) {
            // The local file path from the photoPath extra becomes the stored avatar, is uploaded,
            // and is shown right away from that same path.
            String path = data.getStringExtra("photoPath");
            SessionPreferences.getInstance().avatarUrl.set(path);
            UserHelper.uploadAvatarPhoto(this, new File(path));
            showAvatar(path);
        }
    }

    /** Shows the stored avatar. */
    @Override
    public void showAvatar(String url) {
        AvatarLoader.loadAvatar(this, binding.avatarImage, url);
    }

    @Override
    public void exit() {
        finish();
    }

    /**
     * Finishes just like exit; the screen shown next is whatever lies below in the back stack.
     */
    @Override
    public void showNextStep() {
        finish();
    }

    /**
     * Carries the picked whole number back to the method that opened the dialog.
     */
    private interface PickListener {
        void onPicked(int value);
    }

    /**
     * title is a string resource id. value is clamped into min..max before it is set, so 260 with
     * a max of 250 starts at 250.
     */
    private void showPicker(int title, int min, int max, int value, final PickListener listener) {
        final NumberPicker picker = new NumberPicker(this);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only OK reports a value; cancel closes the dialog without telling the
                        // presenter.
                        listener.onPicked(picker.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
