/*
 * Presenter for the profile edit screen: it reads the shared EditData and pushes formatted values
 * and validation errors to the view. Name and birth-date checks go through the DataSource, and the
 * gender check through RegistrationUtils. editData must be assigned before any show or update
 * method runs, because each one dereferences it. submit saves and then uploads through the
 * DataSource, and closes the screen only when every check passes.
 */
package app.core;

import com.dradatro.android.runtasty.lite.R;
import android.content.Context;

import com.dradatro.android.userprofile.edit.EditData;
import com.dradatro.android.userprofile.edit.UserProfileEditContract;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class UserProfileEditPresenter extends UserProfileEditContract.PresenterBase {
    public EditData editData;
    public UserProfileEditContract.DataSource dataSource;

    private Context context;

    public UserProfileEditPresenter(Context context, UserProfileEditContract.DataSource dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    public final void showAvatar() {
        view().setAvatarUrl(editData.avatarUrl);
    }

    public final void updateFirstNameValidation() {
        // The second argument is the error flag, true when the name fails validation.
        view().setFirstName(editData.firstName, !dataSource.isValidFirstName(editData.firstName));
    }

    public final void updateLastNameValidation() {
        view().setLastName(editData.lastName, !dataSource.isValidLastName(editData.lastName));
    }

    public final void updateGenderValidation() {
        view().setGender(editData.gender, !RegistrationUtils.isGenderValid(editData.gender));
    }

    public final void showEmail() {
        view().setEmail(editData.email);
    }

    public final void showCountry() {
        view().setCountry(editData.countryCode);
    }

    public final void showBirthDate() {
        view.setBirthDate(editData.birthday, !dataSource.isValidBirthDate(editData.birthday));
    }

    /**
     * A unitSystemWeight of 0 shows kilograms as stored. Any other value converts to pounds, so 70 kg
     * shows as "154.3 lb". Both use one decimal place.
     */
    public final void showWeight() {
        float weight = editData.weight;
        if (editData.unitSystemWeight != 0) {
            weight = weight * 2.2046f;
        }
        UserProfileEditContract.View view = view();
        Context context = this.context;
        String format;
        if (editData.unitSystemWeight == 0) {
            // Formats editData.weight directly, so the converted value above is used only in the
            // pound branch.
            format = String.format("%.1f %s", new Object[]{Float.valueOf(editData.weight), context.getString(R.string.kg_short)});
        } else {
            format = String.format("%.1f %s", Float.valueOf(weight), context.getString(R.string.lb_short));
        }
        view.setWeight(format);
    }

    /**
     * Height is in metres. A unitSystem of 1 shows centimetres, so 1.75 gives "175 cm".
     * Otherwise it shows feet and inches with truncation: 1.75 m is 68.9 inches, shown as 5' 8''.
     */
    public final void showHeight() {
        NumberFormat numberFormat = NumberFormat.getInstance();
        // Both values passed in are already truncated ints; the formatter still applies the
        // default locale's digits and grouping.
        numberFormat.setMaximumFractionDigits(0);
        String format;
        if (editData.unitSystem == 1) {
            format = String.valueOf(numberFormat.format((int) (editData.height * 100.0f))) + " cm";
        } else {
            // 39.37008 converts metres to inches; dividing by 12 and casting to int gives whole
            // feet, and the remainder on the next line gives the leftover whole inches.
            format = new StringBuilder().append((int) (editData.height * 39.37008f / 12.0f)).append("' ").toString();
            format = new StringBuilder().append(format).append(numberFormat.format((int) ((editData.height * 39.37008f) % 12.0f))).append("''").toString();
        }
        view().setHeight(format);
    }

    public final void showBirthDatePicker() {
        view.hideKeyboard();
        Calendar calendar = editData.birthday;
        // Without a stored birthday the picker opens on the date 13 years before today.
        if (calendar == null) {
            Calendar defaultDate = GregorianCalendar.getInstance();
            defaultDate.add( Calendar.YEAR, -13);
            view.showBirthDatePicker(defaultDate.get( Calendar.YEAR), defaultDate.get( Calendar.MONTH), defaultDate.get( Calendar.DAY_OF_MONTH));
            return;
        }
        // Calendar.MONTH is zero-based, so the picker receives 0 for January.
        view.showBirthDatePicker(calendar.get( Calendar.YEAR), calendar.get( Calendar.MONTH), calendar.get( Calendar.DAY_OF_MONTH));
    }

    @Override
    public void destroy() {
    }

    public final void submit() {
        view().hideKeyboard();
        // The single & evaluates every check, so each validator runs even after an earlier one
        // fails.
        if (dataSource.isValidFirstName(editData.firstName) & dataSource.isValidLastName(editData.lastName) & RegistrationUtils.isGenderValid(editData.gender)
                & dataSource.isValidBirthDate(editData.birthday)) {
            dataSource.saveProfile(editData);
            dataSource.uploadProfile();
            view().finish();
            return;
        }
        // When a check fails the screen stays open and only the progress indicator is hidden.
        view().hideProgress();
    }

    public final void onCountrySelected(String countryCode) {
        // The choice is stored before it is shown, so a later submit saves the new country.
        editData.countryCode = countryCode;
        view().setCountry(editData.countryCode);
    }
}
