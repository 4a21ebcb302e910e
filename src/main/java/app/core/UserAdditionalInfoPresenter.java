/*
 * Drives the additional height, weight and avatar screen, reading and writing values through the
 * shared SessionPreferences instance. A picked value is stored at once and clears its default
 * flag. That flag decides what bindView shows and whether onDoneClicked lets a mandatory screen
 * finish. Unit toggles rewrite the stored unit and redraw both the value and its picker. Finishing
 * calls the navigator's onCancelled before the view exits.
 */
package app.core;

import com.dradatro.android.login.additionalinfo.UserAdditionalInfoContract;

public final class UserAdditionalInfoPresenter extends UserAdditionalInfoContract.Presenter {

    private final UserAdditionalInfoContract.NavigationListener navigator;
    final SessionPreferences settings;
    private final boolean isMandatory;

    public UserAdditionalInfoPresenter(UserAdditionalInfoContract.NavigationListener navigator, boolean isMandatory) {
        this.navigator = navigator;
        this.isMandatory = isMandatory;
        this.settings = SessionPreferences.getInstance();
        // The navigator's onConfirmed runs once, here during construction, before any view is
        // attached.
        navigator.onConfirmed();
    }

    @Override
    public final void onViewAttached(Object view) {
        // Casts and delegates, so a view of any other type throws ClassCastException.
        bindView((UserAdditionalInfoContract.View) view);
    }

    @Override
    public final void onViewAttached(UserAdditionalInfoContract.View view) {
        bindView(view);
    }

    public final void bindView(UserAdditionalInfoContract.View view) {
        // The superclass attach runs before any view() call below.
        super.onViewAttached(view);
        // Values still marked as default are not sent to the view.
        if (!this.settings.isDefaultHeight.get().booleanValue()) {
            // For height, the second argument is true when unitSystem equals 1.
            view().showHeight(this.settings.height.get().floatValue(),
                    this.settings.unitSystem.get().equals(1));
        }
        if (!this.settings.isDefaultWeight.get().booleanValue()) {
            // For weight, the flag is true when unitSystemWeight is 0, which is a different
            // encoding from the one height uses.
            view().showWeight(this.settings.weight.get().floatValue(), this.settings.unitSystemWeight.get().intValue() == 0);
        }

        // Only pass the stored value on when it has actually been set
        ConfigEntry<String> entry = this.settings.avatarUrl;
        if (entry.storageProvider.getStorage().hasProperty(entry.key)) {
            view().showAvatar(this.settings.avatarUrl.get());
        }
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final void onHeightClicked() {
        view().showHeightPicker(this.settings.height.get().floatValue(), this.settings.unitSystem.get().equals(1));
    }

    @Override
    public final void onHeightPicked(float height) {
        view().showHeight(height, this.settings.unitSystem.get().equals(1));
        this.settings.height.set(Float.valueOf(height));
        // Clearing the flag makes bindView show this height and lets a mandatory onDoneClicked
        // pass the height check.
        this.settings.isDefaultHeight.set(false);
    }

    @Override
    public final void onHeightUnitClicked() {
        int unitSystem;
        // Toggles between 1 and 2: 1 becomes 2, while 2 or any other value becomes 1.
        boolean equals = this.settings.unitSystem.get().equals(1);
        if (equals) {
            unitSystem = 2;
        } else {
            unitSystem = 1;
        }
        this.settings.unitSystem.set(unitSystem);
        // Height and unit are re-read after the write, so both the value and the picker reflect
        // the new unit.
        view().showHeight(this.settings.height.get().floatValue(), this.settings.unitSystem.get().equals(1));
        view().showHeightPicker(this.settings.height.get().floatValue(), this.settings.unitSystem.get().equals(1));
    }

    @Override
    public final void onWeightClicked() {
        view().showWeightPicker(this.settings.weight.get().floatValue(), this.settings.unitSystemWeight.get().intValue() == 0);
    }

    @Override
    public final void onWeightPicked(float weight) {
        view().showWeight(weight, this.settings.unitSystemWeight.get().intValue() == 0);
        this.settings.weight.set(Float.valueOf(weight));
        this.settings.isDefaultWeight.set(false);
    }

    @Override
    public final void onWeightUnitClicked(float weight) {
        // Toggles 0 to 1 and any other value to 0. The weight shown afterwards is the argument,
        // not the stored weight.
        boolean weightUnitWasZero = this.settings.unitSystemWeight.get().intValue() == 0;
        SessionPreferences preferences = this.settings;
        Integer value = 0;
        if (weightUnitWasZero) {
            value = 1;
        }
        preferences.unitSystemWeight.set(value);
        view.showWeight(weight, this.settings.unitSystemWeight.get().intValue() == 0);
        view.showWeightPicker(weight, this.settings.unitSystemWeight.get().intValue() == 0);
    }

    @Override
    public final void onDoneClicked() {
        // A mandatory screen stays open while either value is still default and marks each missing
        // one. For example, with height picked and weight still default, showHeightMissing gets
        // false and showWeightMissing gets true.
        if (isMandatory && (settings.isDefaultHeight.get().booleanValue() ||
                settings.isDefaultWeight.get().booleanValue())) {

            this.view.showHeightMissing(settings.isDefaultHeight.get().booleanValue());
            this.view.showWeightMissing(settings.isDefaultWeight.get().booleanValue());
        } else {
            this.view.showHeightMissing(false);
            this.view.showWeightMissing(false);
            // Both indicators are cleared before the navigator is told and the view exits.
            navigator.onCancelled();
            view().exit();
        }
    }

    @Override
    public final void onAvatarClicked() {
        view().openAvatarPicker();
    }

    @Override
    public final void onBackPressed() {
        if (this.isMandatory) {
            // Back on a mandatory screen goes through the same validation as Done.
            onDoneClicked();
        } else {
            this.view.showNextStep();
        }
    }
}
