/*
 * Shows an in-app dialog on the current activity's fragment manager. The app must be registered
 * first, and a dialog already present under the same tag blocks a second one.
 */
package app.core;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.annotation.RequiresApi;

/**
 * Specifies the presentation behavior of an in-app dialog
 * For Android 4.4 (API 19) or higher
 */
@RequiresApi(api = 19)
public final class IamDialogPresenter implements DialogShower {
	InAppDialog dialog;

	public IamDialogPresenter(InAppDialog dialog) {
		if (dialog == null) {
			throw new IllegalArgumentException("IamDialog must not be null!");
		}
		this.dialog = dialog;
	}

	/*
	 * (non-Javadoc)
	 * @see app.core.DialogShower#show()
	 */
	@Override
	public final void show() {
		// Fails fast, because AppState.currentActivity is read only after registration.
		if (!AppState.isRegistered) {
			throw new IllegalStateException("The application must be registered before calling getCurrentActivity!");
		}
		final FragmentManager fragmentManager = AppState.currentActivity.getFragmentManager();
		final Fragment prev = fragmentManager.findFragmentByTag("IAM_DIALOG_TAG");
		// The tag lookup keeps repeated show calls from stacking duplicate dialogs.
		if (prev == null) {
			dialog.show(fragmentManager, "IAM_DIALOG_TAG");
		}
	}
}
