/*
 * Fetches the cross-selling list once from the given provider at construction and shows it right
 * away. Every later loadCrossSelling call shows the same cached list again without asking the
 * provider. destroy releases nothing.
 */
package app.core;

import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.profile.ProfileInfoContract;

import java.util.List;

public final class ProfileCrossSellingPresenter extends ProfileInfoContract.ProfileInfoPresenter {
    private List<CrossSellingContent> crossSellingContent;

    public ProfileCrossSellingPresenter(ProfileInfoContract.CrossSellingProvider crossSellingProvider) {
        crossSellingContent = crossSellingProvider.getCrossSellingContent();
        view.showCrossSellingContent(crossSellingContent);
    }

    @Override
    public void loadCrossSelling() {
        view.showCrossSellingContent(crossSellingContent);
    }

    @Override
    public void destroy() {

    }
}
