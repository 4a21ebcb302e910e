/*
 * Gold-styled purchase success screen. A caller can override the OK label through an extra, and
 * the avatar border and rays are recolored gold. "More" opens GoldActivity with fixed screen and
 * trigger strings and then closes this screen, while OK just closes it.
 */
package com.dradatro.android.gold.activities;

import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.activities.PurchaseSuccessActivity;
import com.dradatro.android.gold.util.GoldUtils;

public class GoldPurchaseSuccessActivity extends PurchaseSuccessActivity
{    
    public static final String EXTRA_OK_BUTTON_TEXT = "okButtonText";
    
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        
        // When the extra is absent, the base class's label is kept.
        String okButtonText = intent.getStringExtra(EXTRA_OK_BUTTON_TEXT);
        if (okButtonText != null)
        {
            btnOk.setText(okButtonText);
        }
    }
    
    @Override public void onMoreClicked()
    {
        GoldUtils.startGoldActivity(this, "gold_welcome_existing", "welcome_dialog");
        // Finishing removes this screen, so pressing back from the Gold screen does not return
        // here.
        finish();
    }
    
    @Override public void onOkClicked()
    {
        finish();
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        // This runs after onCreate and after the base class's own onPostCreate, so these colors
        // and the label win over anything either of them set.
        super.onPostCreate(savedInstanceState);
        
        avatarView.setBorderColor(getResources().getColor(R.color.gold));
        raysView.setBackgroundColor(getResources().getColor(R.color.accent_gold));
        btnMore.setText(R.string.learn_more);
    }
}
