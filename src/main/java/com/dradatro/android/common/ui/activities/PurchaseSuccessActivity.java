/*
 * Shows a purchase confirmation screen and leaves the OK and "more" reactions to subclasses.
 * onCreate fills the views from the intent extras and hides the content. A posted runnable then
 * starts the fade-in once the view is attached. animateIn fades the content to full opacity, and
 * its end action calls showSuccess.
 */
package com.dradatro.android.common.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.view.PurchaseAvatarView;

/**
 * Confirms a purchase: the user's avatar over a rays background, a title and description from the
 * intent ("title", "description"), an OK and, with "showMoreButton", a "more" button. The content
 * animates in once the window is laid out.
 */
public abstract class PurchaseSuccessActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra keys that callers use to fill in the title, the description and the visibility
     * of the more button.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_SHOW_MORE_BUTTON = "showMoreButton";

    protected PurchaseAvatarView avatarView;
    protected View raysView;
    protected View content;
    protected TextView title;
    protected TextView description;
    protected Button btnOk;
    protected Button btnMore;

    /**
     * Subclasses decide what OK and more do; onClick dispatches to these two methods.
     */
    public abstract void onOkClicked();

    public abstract void onMoreClicked();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_success);
        avatarView = (PurchaseAvatarView) findViewById(R.id.activity_purchase_success_avatar);
        raysView = findViewById(R.id.activity_purchase_success_rays);
        content = findViewById(R.id.activity_purchase_success_content);
        title = (TextView) findViewById(R.id.activity_purchase_success_title);
        description = (TextView) findViewById(R.id.activity_purchase_success_description);
        btnOk = (Button) findViewById(R.id.activity_purchase_success_ok);
        btnMore = (Button) findViewById(R.id.activity_purchase_success_more);

        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        description.setText(getIntent().getStringExtra(EXTRA_DESCRIPTION));
        // Without the extra the button is GONE, so it takes up no space in the layout.
        btnMore.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_MORE_BUTTON, false) ? View.VISIBLE : View.GONE);
        btnOk.setOnClickListener(this);
        btnMore.setOnClickListener(this);

        // The content starts fully transparent, so nothing shows before the posted fade-in runs.
        content.setAlpha(0f);
        content.post(new PurchaseSuccessAnimateInRunnable(this));
    }

    void animateIn() {
        // ViewPropertyAnimator starts by itself on the next frame, so no start() call is needed.
        content.animate().alpha(1f).withEndAction(new ShowSuccessRunnable(this));
    }

    void showSuccess() {
        // Sets the final alpha explicitly, so the content ends fully opaque once the fade has
        // finished.
        content.setAlpha(1f);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity, so a view other than these two buttons is ignored.
        if (v == btnOk) {
            onOkClicked();
        } else if (v == btnMore) {
            onMoreClicked();
        }
    }
}
