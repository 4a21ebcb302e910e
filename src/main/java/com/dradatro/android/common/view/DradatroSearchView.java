/*
 * Builds a search bar from an inflated layout around an auto-complete text field, and reports text
 * edits and chosen suggestions to one optional SearchViewListener. Typing switches between a hint
 * state and a typed state. In the hint state the icon and hint are shown and the clear button is
 * gone; the typed state is the reverse. The search key picks the adapter's first suggestion. The
 * nested SearchAutoComplete calls back into its owning view on focus, window-focus and back-key
 * events, so the constructor must link the two before those events arrive. Showing the keyboard is
 * posted to the message queue, while hiding it cancels any pending show and acts at once.
 */
package com.dradatro.android.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.ResultReceiver;
import android.support.v7.view.CollapsibleActionView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.adapter.AutoCompleteAdapter;

import java.lang.reflect.Method;
import java.util.List;

public class DradatroSearchView<T> extends LinearLayout implements CollapsibleActionView {
    private RelativeLayout root;
    private ImageView searchIcon;
    private TextView searchHint;
    private SearchAutoComplete searchQuery;
    private ImageView searchClear;
    private AutoCompleteAdapter autoCompleteAdapter;
    private SearchViewListener listener;

    /**
     * The view the suggestion popup is anchored to, looked up by the id the text field reports. It
     * is null when no view with that id is inside this layout, and then no resize listener is
     * attached.
     */
    private View dropDownAnchor;

    public DradatroSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing attachToRoot as true adds the inflated children directly to this LinearLayout,
        // which is why the findViewById calls below can find them.
        inflater.inflate(R.layout.actionbar_custom_view_search, this, true);

        root = (RelativeLayout) findViewById(R.id.search_root);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchHint = (TextView) findViewById(R.id.search_hint);
        searchQuery = (SearchAutoComplete) findViewById(R.id.search_text);
        searchClear = (ImageView) findViewById(R.id.search_clear);

        autoCompleteAdapter = new AutoCompleteAdapter(getContext());
        searchQuery.setAdapter(autoCompleteAdapter);

        // This back-link must be set before any focus or key event, because SearchAutoComplete
        // dereferences it in onFocusChanged, onWindowFocusChanged and onKeyPreIme.
        searchQuery.setDradatroSearchView(this);

        searchQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any character hides the icon and hint and shows the clear button, and empty text
                // does the reverse, so the hint does not overlap typed text.
                if (s.length() > 0) {
                    hideHint();
                } else {
                    showHint();
                }

                // The listener is optional; before setSearchViewListener is called, text changes
                // only drive the hint toggle.
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // empty
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // empty
            }
        });

        searchQuery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Passes the adapter item itself rather than its text, so listeners receive
                    // whatever element type the adapter holds.
                    listener.onItemSelected(parent.getItemAtPosition(position));
                }
            }
        });

        searchQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                // Only the search action is consumed; other actions return false, so the framework
                // handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    selectFirstItem();
                    consumed = true;
                }
                return consumed;
            }
        });

        searchClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty Editable, which restores
                // the hint; focus and the keyboard are then requested so the user can type again.
                searchQuery.setText("");
                searchQuery.requestFocus();
                setImeVisibility(true);
            }
        });

        // adjust drop down size and position
        dropDownAnchor = findViewById(searchQuery.getDropDownAnchor());
        if (dropDownAnchor != null) {
            // Layout-change listeners exist from API 11. Older versions fall back to a
            // global-layout listener, which fires on every layout pass in the tree, not only when
            // the anchor changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                dropDownAnchor.addOnLayoutChangeListener(new OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                            int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        adjustDropDownSizeAndPosition();
                    }
                });
            } else {
                dropDownAnchor.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            adjustDropDownSizeAndPosition();
                        }
                    });

            }
        }

        // Starts in the hint state explicitly, because an initially empty field triggers no
        // afterTextChanged.
        showHint();

        this.setFocusable(true);
    }

    public DradatroSearchView(Context context) {
        this(context, null);
    }

    /**
     * Copies the first suggestion's toString into the field and then reports that same item.
     * Nothing happens when the list is empty or no listener is set, yet the search action is still
     * consumed.
     */
    private void selectFirstItem() {
        if (searchQuery.getAdapter().getCount() > 0 && listener != null) {
            searchQuery.setText(searchQuery.getAdapter().getItem(0).toString());
            listener.onItemSelected(searchQuery.getAdapter().getItem(0));
        }
    }

    public String getText() {
        return searchQuery.getText().toString();
    }

    public void setText(String text) {
        searchQuery.setText(text);
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    private void showHint() {
        searchIcon.setVisibility(View.VISIBLE);
        searchHint.setVisibility(View.VISIBLE);
        searchClear.setVisibility(View.GONE);
    }

    private void hideHint() {
        searchIcon.setVisibility(View.GONE);
        searchHint.setVisibility(View.GONE);
        searchClear.setVisibility(View.VISIBLE);
    }

    public void jumpToFirstPosition() {
        // Collapses the selection to a cursor at offset 0, so long text is shown from its start.
        Selection.setSelection(searchQuery.getText(), 0); // move to beginning of text
    }

    @Override
    public void onActionViewExpanded() {
    }

    @Override
    public void onActionViewCollapsed() {
        clearFocus();
    }

    /**
     * Hides the keyboard, then clears focus both on this container and on the inner field, which
     * is where focus actually sits.
     */
    @Override
    public void clearFocus() {
        setImeVisibility(false);
        super.clearFocus();
        searchQuery.clearFocus();
    }

    /**
     * Posting defers the refresh until the current focus or window event has finished dispatching.
     */
    private void postUpdateFocusedState() {
        post(updateDrawableStateRunnable);
    }

    private void updateFocusedState() {
        searchQuery.hasFocus();
        this.invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending focus refresh so it does not run after the view has left its window.
        removeCallbacks(updateDrawableStateRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        postUpdateFocusedState();
    }

    private void setImeVisibility(final boolean visible) {
        if (visible) {
            // Posted so that a focus request made in the same event, as the clear button does,
            // takes effect before the keyboard is asked to appear.
            post(showImeRunnable);
        } else {
            // To hide the keyboard immediately, we have to remove any pending runnables
            // that might show it, then hide it.
            removeCallbacks(showImeRunnable);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    /**
     * Queued by setImeVisibility(true) and removed by setImeVisibility(false), so a hide issued
     * before it runs cancels the show.
     */
    private Runnable showImeRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                showSoftInputUnchecked(DradatroSearchView.this, imm, 0);
            }
        }
    };

    private Runnable updateDrawableStateRunnable = new Runnable() {
        @Override
        public void run() {
            updateFocusedState();
        }
    };

    /**
     * A text field that filters at any text length and opens its suggestions as soon as it gains
     * focus. A complete back-key press makes it drop focus and hide the keyboard.
     */
    public static class SearchAutoComplete extends AutoCompleteTextView {

        private DradatroSearchView<?> searchView;
        private int threshold;

        public SearchAutoComplete(Context context) {
            super(context);
        }

        public SearchAutoComplete(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SearchAutoComplete(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        void setDradatroSearchView(DradatroSearchView<?> searchView) {
            this.searchView = searchView;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);

            // Show the input method when the window regains focus while the search view is focused.
            if (hasWindowFocus && searchView.hasFocus() && getVisibility() == VISIBLE) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(this, 0);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
            // Schedules the owner's focus refresh. On gaining focus, it filters against the
            // current text and opens the drop-down at once, so suggestions appear even for an
            // empty field.
            searchView.onTextFocusChanged();
            if (focused) {
                performFiltering(getText(), 0);
                showDropDown();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // catch event on [back] key, but only if it's the right one
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    // Tracking the down event lets the matching up event be recognized as one
                    // whole press; returning true keeps the IME from acting on the down.
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    if (state != null) {
                        state.startTracking(event, this);
                    }
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    if (state != null) {
                        state.handleUpEvent(event);
                    }
                    // Only a tracked press that was not canceled clears focus and hides the
                    // keyboard; any other up event goes on to the base class.
                    if (event.isTracking() && !event.isCanceled()) {
                        searchView.clearFocus();
                        searchView.setImeVisibility(false);
                        return true;
                    }
                }
            }

            // let the base class do the rest
            return super.onKeyPreIme(keyCode, event);
        }

        /**
         * Ignored, including any value set from XML attributes, so getThreshold reports the
         * field's default of 0 and filtering is governed only by enoughToFilter.
         */
        @Override
        public void setThreshold(int threshold) {
        }

        @Override
        public boolean enoughToFilter() {
            return true;
        }

        @Override
        public int getThreshold() {
            return threshold;
        }
    }

    void onTextFocusChanged() {
        postUpdateFocusedState();
    }

    /**
     * Looks up a method with the signature (int, ResultReceiver) on the runtime class and calls it
     * with a null receiver. Any exception, including the method being absent, falls back to the
     * public showSoftInput with the same flags.
     */
    private static void showSoftInputUnchecked(View view, InputMethodManager imm, int flags) {
        try {
            Method method = imm.getClass().getMethod("showSoftInputUnchecked", int.class,
                ResultReceiver.class);
            method.setAccessible(true);
            method.invoke(imm, flags, null);
        } catch (Exception e) { // fall back to the public API
            imm.showSoftInput(view, flags);
        }
    }

    private void adjustDropDownSizeAndPosition() {
        // Widths of 0 or 1 are skipped, which covers an anchor that has not been laid out yet.
        if (dropDownAnchor.getWidth() > 1) {
            Rect dropDownPadding = new Rect();
            searchQuery.getDropDownBackground().getPadding(dropDownPadding);
            // Shifts the popup left by its background's left padding and widens it by both
            // paddings, so the visible list lines up with the anchor. For example, a 400 px anchor
            // with paddings of 8 and 8 gives an offset of -8 and a width of 416.
            searchQuery.setDropDownHorizontalOffset(-dropDownPadding.left);
            searchQuery.setDropDownWidth(dropDownAnchor.getWidth() + dropDownPadding.left
                + dropDownPadding.right);
        }
    }

    public void setHint(String hint) {
        searchHint.setText(hint);
    }

    public void setHint(int hint) {
        searchHint.setText(hint);
    }

    /**
     * onItemSelected receives the raw adapter item, either from a tapped suggestion or from the
     * search key choosing the first one.
     */
    public interface SearchViewListener {
        public void onItemSelected(Object item);

        public void afterTextChanged(Editable s);
    }

    /**
     * Same as the three-argument form, with the drop-down shown.
     */
    public void setAutoCompleteData(List<AutoCompleteAdapter.AutoCompleteElement> data, Activity activity) {
        setAutoCompleteData(data, true, activity);
    }

    public void setAutoCompleteData(List<AutoCompleteAdapter.AutoCompleteElement> data, boolean showDropDown,
            Activity activity) {
        // The drop-down is opened on a later turn of the message loop and only while the activity
        // is non-null and not finishing, because a popup needs a live window.
        autoCompleteAdapter.setData(data);
        if (showDropDown) {
            final Activity localActivity = activity;
            searchQuery.post(new Runnable() {

                @Override
                public void run() {
                    if (localActivity != null && !localActivity.isFinishing()) {
                        searchQuery.showDropDown();
                    }
                }
            });
        }
    }
}
