/*
 * Edits the user's birthday, height and weight in local copies. Dialogs change these copies, and
 * showValues refreshes the three text views after each change. Nothing reaches the User object
 * until save() copies the fields back. The click listener classes each receive this fragment and
 * open the pickers through it; their code is not part of this class.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.fragments.base.DradatroFragment;
import com.dradatro.android.user.User;

import java.text.DateFormat;
import java.util.Calendar;

import app.core.SimpleDatePickerDialog;

/**
 * The registration additions page the app names: birthday, height and weight of the user, and the
 * terms of service. Picked values show at once; save() writes them to the user.
 */
public class BasicRegistrationAdditionsFragment extends DradatroFragment implements RegistrationAdditionalInfo, DatePickerDialog.OnDateSetListener {

    /**
     * Picker ranges, in whole centimetres and whole kilograms.
     */
    private static final int MIN_HEIGHT_CM = 100;
    private static final int MAX_HEIGHT_CM = 250;
    private static final int MIN_WEIGHT_KG = 30;
    private static final int MAX_WEIGHT_KG = 250;

    /**
     * The user is looked up once, when the fragment is constructed, and save() writes to this same
     * instance.
     */
    final User user = User.get();
    SimpleDatePickerDialog datePicker;
    private Calendar birthday;
    private float height;
    private float weight;
    private TextView birthdayView;
    private TextView heightView;
    private TextView weightView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_basic_registration_additions, container, false);
        birthdayView = (TextView) root.findViewById(R.id.fragment_basic_registration_additions_birthday);
        heightView = (TextView) root.findViewById(R.id.fragment_basic_registration_additions_height);
        weightView = (TextView) root.findViewById(R.id.fragment_basic_registration_additions_weight);

        // These copies are working values; while the fragment is shown, the user's stored values
        // stay unchanged.
        birthday = user.birthday.get();
        height = user.height.get();
        weight = user.weight.get();
        // The dialog is built with the birthday as it is at this moment.
        datePicker = new SimpleDatePickerDialog(getActivity(), this, birthday, R.string.settings_birthday);

        birthdayView.setOnClickListener(new DateClickListener(this));
        root.findViewById(R.id.fragment_basic_registration_additions_birthday_label).setOnClickListener(new DatePickerClickListener(this));
        heightView.setOnClickListener(new HeightClickListener(this));
        root.findViewById(R.id.fragment_basic_registration_additions_height_label).setOnClickListener(new HeightPickerClickListener(this));
        weightView.setOnClickListener(new WeightClickListener(this));
        root.findViewById(R.id.fragment_basic_registration_additions_weight_label).setOnClickListener(new WeightPickerClickListener(this));
        root.findViewById(R.id.fragment_basic_registration_additions_tos).setOnClickListener(new TermsOfServiceClickListener(this));
        showValues();
        return root;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // clear() resets every field, including the time of day, so the stored birthday holds only
        // the date. The month is zero-based, just as DatePicker delivers it.
        birthday = Calendar.getInstance();
        birthday.clear();
        birthday.set(year, month, dayOfMonth);
        showValues();
    }

    void showHeightPicker() {
        // The height is held in metres and the picker works in centimetres, so 1.75 becomes 175; a
        // stored 0 becomes 0 and is clamped to 100.
        final NumberPicker picker = newPicker(MIN_HEIGHT_CM, MAX_HEIGHT_CM, Math.round(height * 100f));
        new AlertDialog.Builder(getActivity()).setTitle(R.string.settings_height).setView(picker)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Converts back to metres, so 181 becomes 1.81.
                        height = picker.getValue() / 100f;
                        showValues();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * The start value comes from the caller, not from the weight field, and is rounded to whole
     * kilograms and clamped.
     */
    void showWeightPicker(float currentWeight) {
        final NumberPicker picker = newPicker(MIN_WEIGHT_KG, MAX_WEIGHT_KG, Math.round(currentWeight));
        new AlertDialog.Builder(getActivity()).setTitle(R.string.settings_weight).setView(picker)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A confirmed weight is always a whole number of kilograms.
                        weight = picker.getValue();
                        showValues();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    private NumberPicker newPicker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Clamps the start value into range, because setValue with a value outside the range would
        // not show it as given; for example 260 becomes 250 and 20 becomes 30.
        picker.setValue(Math.max(min, Math.min(max, value)));
        return picker;
    }

    private void showValues() {
        // The medium date format depends on the device locale, and this line needs a non-null
        // birthday.
        birthdayView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(birthday.getTime()));
        heightView.setText(getString(R.string.height_value_cm, Math.round(height * 100f)));
        weightView.setText(getString(R.string.weight_value_kg, Math.round(weight)));
    }

    @Override
    public boolean save() {
        // Every field is written back and the has/default flags are set even when the user changed
        // nothing. The method returns true without any checks.
        user.birthday.set(birthday);
        user.hasBirthday.set(true);
        user.height.set(height);
        user.isDefaultHeight.set(false);
        user.weight.set(weight);
        user.isDefaultWeight.set(false);
        return true;
    }
}
