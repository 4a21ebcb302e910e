/*
 * Presenter for the recipe list. It runs each model call on the io scheduler, delivers results on
 * the scheduler passed in, and keeps every subscription in one CompositeSubscription so destroy
 * can cancel them together. The recipe stream is subscribed in the constructor and feeds the view
 * until destroy. User actions such as favouriting start their own short streams, and view attach
 * and detach are forwarded to viewProxy.
 */
package app.core;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.internal.util.ActionSubscriber;
import rx.internal.util.RxRingBuffer;
import rx.subscriptions.CompositeSubscription;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.recipelist.RecipeListContract;
import com.dradatro.android.runtasty.data.entity.Status;

import java.net.HttpURLConnection;
import java.util.List;

import rx.schedulers.Schedulers;

public final class RecipeListPresenter extends RecipeListContract.RecipeListPresenter {
    private final RecipeListContract.RecipeListModel model;
    private final Scheduler mainScheduler;

    /**
     * Holds the subscriptions so that destroy can cancel them.
     */
    private final CompositeSubscription disposables = new CompositeSubscription();

    public RecipeListPresenter(RecipeListContract.RecipeListModel model, Scheduler mainThread) {
        super();
        this.mainScheduler = mainThread;
        this.model = model;

        // observeOn is given RxRingBuffer.SIZE as its buffer, the same size RxJava uses by
        // default.
        Observable recipes = this.model.getRecipes();
        Observable observedRecipes = recipes
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler, RxRingBuffer.SIZE);
        // the data callback keeps the view that is set at construction time
        RecipeListContract.View attachedView = view;
        Action1<List<Object>> onData = data -> attachedView.showData(data);
        // Unlike onData, the error action reads the view field when the error arrives. It shows
        // the error as HTTP 500.
        Action1<Throwable> onError = e -> {
            Logger.logError(e);
            view.showError(HttpURLConnection.HTTP_INTERNAL_ERROR);
        };
        // Subscribed once here, so data reaches the view from construction on, before
        // onInfoAccepted or onInfoDismissed is called.
        disposables.add(observedRecipes.subscribe(
                new ActionSubscriber(onData, onError, Actions.empty())));
    }

    @Override
    public void onViewAttached(RecipeListContract.View view) {
        viewProxy.onViewAttached(view);
    }

    @Override
    public void onViewDetached() {
        viewProxy.onViewDetached();
    }

    @Override
    public void onInfoAccepted() {
        // Only the side effect of acceptInfoItem matters here: its emitted value is ignored and no
        // error action is passed.
        Observable acceptance = this.model.acceptInfoItem();
        disposables.add(acceptance.subscribeOn(Schedulers.io())
                .observeOn(mainScheduler, RxRingBuffer.SIZE)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {

                    }
                }));
    }

    @Override
    public void onRecipeFavoriteClicked(Recipe recipe) {
        // Favourites go through removal and other recipes through addition. Each path shows an
        // error only for its one listed value and ignores all others.
        if (recipe.isFavourite()) {
            // The flag is not changed here; the model receives the recipe as it is, and only the
            // emitted status is checked.
            Observable removal = this.model.removeFromFavourites(recipe);
            disposables.add(removal.subscribeOn(Schedulers.io())
                    .observeOn(mainScheduler, RxRingBuffer.SIZE)
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer status) {
                            if (status == Status.REMOVE_FAVOURITE_ERROR) {
                                view.showError(status);
                            }
                        }
                    }));
        } else {
            Observable addition = this.model.addToFavourites(recipe);
            disposables.add(addition.subscribeOn(Schedulers.io())
                    .observeOn(mainScheduler, RxRingBuffer.SIZE)
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer status) {
                            if (status == Status.ADD_FAVOURITE_ERROR) {
                                view.showError(status);
                            }
                        }
                    }));
        }
    }

    @Override
    public void onRecipeClicked(Recipe recipe) {
        // Navigation goes straight to the view, with no model call.
        view.navigateToRecipeDetail(recipe);
    }

    @Override
    public void onTagsSelected(List<Recipe.Tag> tags) {
        // Nothing is subscribed here; the model only receives the selected tags.
        this.model.setTags(tags);
    }

    @Override
    public void onInfoDismissed() {
        // Works like onInfoAccepted, except that errors are logged through Logger.
        Observable dismissal = this.model.dismissInfoItem();
        disposables.add(dismissal.subscribeOn(Schedulers.io())
                .observeOn(mainScheduler, RxRingBuffer.SIZE)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.logError(e);
                    }
                }));
    }

    @Override
    public void destroy() {
        // clear unsubscribes every stored subscription and leaves the composite usable, so calls
        // made after destroy can still add new ones.
        disposables.clear();
    }
}
