/*
 * Shows a compact profile badge inside a parent ViewGroup supplied by the caller, and changes that
 * parent's visibility rather than its own. The constructor inflates the layout, hides the parent
 * and subscribes to the provider's badge stream on the main thread. Each badge goes to
 * bindProfileInfo and any error goes to handleError. A Member badge shows a fixed title and a
 * colored rank, a Crew badge shows its own title and a base line, and anything else hides the
 * parent. The subscription is disposed in onDetachedFromWindow, and child views are found through
 * a lazy cache keyed by id.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * The only constructor takes a parent and a provider, so this view cannot be inflated from XML;
 * the lint warning about the missing standard constructors is suppressed.
 */
@SuppressLint({"ViewConstructor"})
public final class ARProfileInfoCompactView extends FrameLayout {
    // Created on the first lookup in findCachedView; maps view ids to child views.
    private HashMap _$_findViewCache;
    // This is not this view's own parent; only its visibility changes here. It is hidden at
    // construction, on errors and for badges that are neither Member nor Crew.
    private final ViewGroup parent;
    private final ProfileInfoProvider profileSource;
    // Null when the provider, its stream or the scheduled stream is null, so every use must check
    // for null.
    private final Subscription subscription;

    @Override
    protected final void onDetachedFromWindow() {
        Subscription subscription2 = this.subscription;
        // Disposing before detaching stops later emissions from binding to a view that has left
        // the window.
        if (subscription2 != null) {
            subscription2.dispose();
        }
        super.onDetachedFromWindow();
    }

    // Every shown branch sets the visibility of both tvRank and tvRunbase, because the same view
    // can receive several badges in turn. For example, a Crew badge that arrives after a Member
    // badge must hide the rank shown earlier.
    public static final void bindProfileInfo(ARProfileInfoCompactView aRProfileInfoCompactView, ProfileBadge profileBadge) {
        ViewGroup parentView;
        if (profileBadge instanceof ProfileBadge.Member) {
            parentView = aRProfileInfoCompactView.parent;
            parentView.setVisibility(0);

            TextView textView = (TextView) aRProfileInfoCompactView.findCachedView(R.id.tvTitle);
            textView.setText(aRProfileInfoCompactView.getContext().getString(R.string.ar_profile_info_member_title));

            TextView textView2 = (TextView) aRProfileInfoCompactView.findCachedView(R.id.tvRank);
            TextView $this$run = textView2;
            // level.description and level.color are resource ids, resolved here through getString
            // and ContextCompat.getColor.
            $this$run.setText(aRProfileInfoCompactView.getContext().getString(((ProfileBadge.Member) profileBadge).level.description));
            $this$run.setTextColor(ContextCompat.getColor(aRProfileInfoCompactView.getContext(), ((ProfileBadge.Member) profileBadge).level.color));
            $this$run.setVisibility(0);

            TextView textView3 = (TextView) aRProfileInfoCompactView.findCachedView(R.id.tvRunbase);
            textView3.setVisibility(8);
        } else if (profileBadge instanceof ProfileBadge.Crew) {
            parentView = aRProfileInfoCompactView.parent;
            parentView.setVisibility(0);

            TextView textView2 = (TextView) aRProfileInfoCompactView.findCachedView(R.id.tvTitle);
            textView2.setText(((ProfileBadge.Crew) profileBadge).title);

            TextView textView3 = (TextView) aRProfileInfoCompactView.findCachedView(R.id.tvRank);
            textView3.setVisibility(8);

            TextView textView4 = (TextView) aRProfileInfoCompactView.findCachedView(R.id.tvRunbase);
            TextView $this$run2 = textView4;
            $this$run2.setText(((ProfileBadge.Crew) profileBadge).base);
            $this$run2.setVisibility(0);
        } else {
            parentView = aRProfileInfoCompactView.parent;
            parentView.setVisibility(8);
        }
    }

    public static final ProfileInfoProvider getProfileSource(ARProfileInfoCompactView aRProfileInfoCompactView) {
        return aRProfileInfoCompactView.profileSource;
    }

    public static final void handleError(ARProfileInfoCompactView aRProfileInfoCompactView, Throwable th) {
        // The parent stays hidden after a failure; nothing here subscribes again.
        aRProfileInfoCompactView.parent.setVisibility(8);
        Logger.withTag("ARProfileInfoCompactView").e(th, "observable creation failed");
    }

    public ARProfileInfoCompactView(Context context, ViewGroup viewGroup, ProfileInfoProvider profileInfoProvider) {
        super(context);
        this.parent = viewGroup;
        this.profileSource = profileInfoProvider;
        inflate(context, R.layout.view_profile_ar_info, this);
        // Hidden until the first Member or Crew badge arrives, so an empty or slow stream shows
        // nothing.
        this.parent.setVisibility(8);
        Subscription subscription2 = null;
        ProfileInfoProvider profileInfoProvider2 = this.profileSource;
        if (profileInfoProvider2 != null) {
            RxHelper<ProfileBadge> rxHelper = profileInfoProvider2.getProfileInfo();
            if (rxHelper != null) {
                // Emissions are moved to the main thread because bindProfileInfo touches views.
                RxHelper<ProfileBadge> observeOn = rxHelper.observeOn(AppSchedulers.mainThread());
                if (observeOn != null) {
                    // Wraps bindProfileInfo as a one-argument function bound to this view, which
                    // super stores as receiver; getName, getSignature and getOwner only describe
                    // it.
                    final class UpdateViewReference extends FunctionReference implements BlockFunction {
                        @Override
                        public final Object invoke(Object obj) {
                            ProfileBadge profileBadge = (ProfileBadge) obj;
                            bindProfileInfo((ARProfileInfoCompactView) receiver, profileBadge);
                            return Unit.INSTANCE;
                        }

                        UpdateViewReference(ARProfileInfoCompactView view) {
                            super(view);
                        }

                        @Override
                        public final String getName() {
                            return "updateView";
                        }

                        @Override
                        public final String getSignature() {
                            return "updateView(Lcom/dradatro/android/userprofile/adidasrunners/ARProfileInfo;)V";
                        }

                        @Override
                        public final KDeclarationContainer getOwner() {
                            return Reflection.getOrCreateKotlinClass(ARProfileInfoCompactView.class);
                        }
                    }
                    // Same pattern for handleError, casting the Throwable the stream delivers.
                    final class HandleErrorReference extends FunctionReference implements BlockFunction {
                        @Override
                        public final Object invoke(Object obj) {
                            Throwable th = (Throwable) obj;
                            handleError((ARProfileInfoCompactView) receiver, th);
                            return Unit.INSTANCE;
                        }

                        HandleErrorReference(ARProfileInfoCompactView view) {
                            super(view);
                        }

                        @Override
                        public final String getName() {
                            return "handleError";
                        }

                        @Override
                        public final String getSignature() {
                            return "handleError(Ljava/lang/Throwable;)V";
                        }

                        @Override
                        public final KDeclarationContainer getOwner() {
                            return Reflection.getOrCreateKotlinClass(ARProfileInfoCompactView.class);
                        }
                    }
                    // The first consumer receives each badge and the second receives the error.
                    subscription2 = observeOn.subscribe(new FunctionConsumer(new UpdateViewReference(this)), new FunctionConsumer(new HandleErrorReference(this)));
                }
            }
        }
        this.subscription = subscription2;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getProfileSource(ARProfileInfoCompactView.this);
            }
        });
    }

    // Looks up views by id once and caches them.
    private View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        // A null result is stored but still reads back as null, so an id that is not found is
        // searched for again on each call.
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }
}
