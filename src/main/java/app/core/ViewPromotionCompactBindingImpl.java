/*
 * Fills the compact promotion card from an ItemData and wires its two buttons. Each setter stores
 * its value, sets a dirty bit (0x1 for the listener, 0x2 for the data) and requests a rebind,
 * while invalidateAll sets 0x4 for a full pass. executeBindings takes and clears the flags under
 * the lock. When the data bit or the full bit is set, it derives texts, visibility, sizes and
 * padding from the item; it attaches the click handlers only on a full pass.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.dradatro.android.runtasty.lite.R;

/**
 * Serves as the Callback2 owner for both ClickHandler instances, which pass their id (1 or 2) back
 * with each click.
 */
public final class ViewPromotionCompactBindingImpl extends ViewPromotionCompactBinding implements app.core.ClickHandler.Callback2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout frameLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    /**
     * Starts at -1 so that every bit is set until invalidateAll narrows it to 0x4.
     */
    @SuppressWarnings("unused")
    private long mDirtyFlags = -1L;

    public ViewPromotionCompactBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // 8 is the slot count: the seven views of the base class plus frameLayout at slot 4.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 8, sIncludes, sViewsWithIds));
    }
    private ViewPromotionCompactBindingImpl(android.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot numbers differ from field order. thumbnailView is slot 0 and container is slot 1,
        // while firstButton is slot 3 and secondButton is slot 2.
        super(bindingComponent, roots[0], (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (app.core.RatioCropImageView) bindings[0]
            , (app.core.StyledButton) bindings[3]
            , (app.core.StyledButton) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.container.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.thumbnailView.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[4];
        this.frameLayout.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.descriptionView.setTag(null);
        setRootTag(roots);
        // listeners
        mCallback7 = new app.core.ClickHandler(this, 1);
        // Handler id 1 goes to mCallback7 and id 2 goes to mCallback8. Because executeBindings
        // attaches mCallback8 to firstButton and mCallback7 to secondButton, a click on the first
        // button reports id 2.
        mCallback8 = new app.core.ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit. It alone triggers listener attachment, and because
                // it lies inside mask 0x6 it also triggers the data pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BindingIds values decide the dispatch. An unknown id returns false and changes nothing,
        // and a variable of the wrong type fails at the cast.
        if (BindingIds.listener == variableId) {
            setListener((app.core.RtPromotionCompactView.OnButtonClickListener) variable);
        }
        else if (BindingIds.data == variableId) {
            setData((app.core.ItemData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable app.core.RtPromotionCompactView.OnButtonClickListener listener) {
        this.listener = listener;
        synchronized(this) {
            // Bit 0x1 lies outside both masks tested in executeBindings, so setting the listener
            // alone updates no view; only the field is written.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.listener);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable app.core.ItemData data) {
        this.data = data;
        synchronized(this) {
            // Bit 0x2 lies inside mask 0x6, so a new item refreshes every data-driven view on the
            // next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter that runs during this pass
        // marks a fresh pass instead of having its bit lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataTitle = null;
        java.lang.String dataDescription = null;
        int dataSize = 0;
        // description is shown only when there is no teaser
        boolean dataDescriptionOnly = false;
        android.graphics.drawable.Drawable dataIcon = null;
        java.lang.String dataSummary = null;
        int titleViewMaxLines = 0;
        java.lang.String dataSubtitle = null;
        java.lang.String dataLink = null;
        // data
        app.core.ItemData data = this.data;
        float containerPaddingBottom = 0;
        boolean dataTitleNotEmpty = false;
        boolean dataLinkNotEmpty = false;

        if ((dirtyFlags & 0x6L) != 0) {
            if (data != null) {
                dataTitle = data.teaser;
                dataDescription = data.description;
                dataSize = data.size;
                // True only for an item with a non-empty description and an empty teaser. For
                // example, description "x" with a null teaser gives true, and this decides whether
                // titleView is shown.
                dataDescriptionOnly = !TextUtils.isEmpty(data.description) && TextUtils.isEmpty(data.teaser);
                dataIcon = data.icon;
                dataSummary = data.primaryButtonText;
                dataSubtitle = data.headline;
                dataLink = data.secondaryButtonText;
                dataTitleNotEmpty = !TextUtils.isEmpty(data.teaser);
                dataLinkNotEmpty = !TextUtils.isEmpty(data.secondaryButtonText);
            }
            // read data.size == 1
            boolean dataSizeIsOne = dataSize == 1;
            if((dirtyFlags & 0x6L) != 0) {
                if(dataSizeIsOne) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
            // With a size of 1 the title may take 3 lines and the container gets spacing_m bottom
            // padding. Any other size, including 0, gives 2 lines and spacing_s.
            titleViewMaxLines = dataSizeIsOne ? 3 : 2;
            containerPaddingBottom = (dataSizeIsOne) ? (this.container.getResources().getDimension(R.dimen.spacing_m)) : (this.container.getResources().getDimension(R.dimen.spacing_s));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindingAdapter.setPaddingBottom(this.container, containerPaddingBottom);
            this.titleView.setMaxLines(titleViewMaxLines);
            // titleView shows the item's description and descriptionView shows its teaser. Each
            // view is hidden with GONE by its own emptiness test.
            TextViewBindingAdapter.setText(this.titleView, dataDescription);
            this.titleView.setVisibility(dataDescriptionOnly ? View.VISIBLE : View.GONE);
            TextViewBindingAdapter.setText(this.subtitleView, dataSubtitle);
            // The size also goes to the static helpers in RtPromotionCompactView, which size the
            // thumbnail and both buttons.
            app.core.RtPromotionCompactView.setImageSize(this.thumbnailView, dataSize);
            ImageViewBindingAdapter.setImageDrawable(this.thumbnailView, dataIcon);
            TextViewBindingAdapter.setText(this.firstButton, dataSummary);
            app.core.RtPromotionCompactView.setButtonSize(this.firstButton, dataSize);
            TextViewBindingAdapter.setText(this.secondButton, dataLink);
            // The second button is removed from the layout when its text is empty, while the first
            // button stays visible even when its text is empty.
            this.secondButton.setVisibility(dataLinkNotEmpty ? View.VISIBLE : View.GONE);
            app.core.RtPromotionCompactView.setButtonSize(this.secondButton, dataSize);
            TextViewBindingAdapter.setText(this.descriptionView, dataTitle);
            this.descriptionView.setVisibility(dataTitleNotEmpty ? View.VISIBLE : View.GONE);
        }
        // Listeners are attached only on a full pass, so setListener by itself never reattaches
        // them.
        if ((dirtyFlags & 0x4L) != 0) {
            this.firstButton.setOnClickListener(this.mCallback8);
            this.secondButton.setOnClickListener(this.mCallback7);
        }
    }
}
