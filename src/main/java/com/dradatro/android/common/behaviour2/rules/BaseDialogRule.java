package com.dradatro.android.common.behaviour2.rules;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.dradatro.android.common.behaviour2.queue.CallbackExecutionListener;

/**
 * <p>
 * This rule request a DialogFragment if {@link #onSatisfied(com.dradatro.android.common.behaviour2.queue.CallbackExecutionListener)}  is called.
 * </p>
 */
public abstract class BaseDialogRule extends BaseRule {

    private int requestCode;
    private FragmentManager fragmentManager;
    private Fragment targetFragment;
    private String tag;
    private CallbackExecutionListener ruleStatusListener;

    /**
     * Creates the a new dialog rule.
     *
     * @param targetFragment the target fragment.
     * @param tag            the tag.
     * @param requestCode    the request code.
     */
    public BaseDialogRule(Fragment targetFragment, String tag, int requestCode) {
        // The fragment manager is read once, here, from the target fragment. The dialog is later
        // shown through whatever manager the target had at construction time.
        this.fragmentManager = targetFragment.getFragmentManager();
        this.targetFragment = targetFragment;
        this.requestCode = requestCode;
        this.tag = tag;
    }

    /**
     * Creates the a new dialog rule.
     *
     * @param activity the activity.
     * @param tag      the tag.
     */
    public BaseDialogRule(FragmentActivity activity, String tag) {
        // In the activity form no target fragment is kept. onSatisfied then skips
        // setTargetFragment, and the request code stays 0.
        this.fragmentManager = activity.getSupportFragmentManager();
        this.tag = tag;
    }

    @Override
    public void onSatisfied(CallbackExecutionListener ruleStatusListener) {
        // This is kept only for clearQueue. onSatisfied itself never calls nextQueueItem.
        this.ruleStatusListener = ruleStatusListener;
        DialogFragment dialogFragment = getDialog();
        dialogFragment.show(fragmentManager, tag);
        if (targetFragment != null) {
            dialogFragment.setTargetFragment(targetFragment, requestCode);
        }
    }

    /**
     * This does nothing before onSatisfied has run, because the listener is still null.
     */
    public void clearQueue(){
        if(ruleStatusListener != null){
            ruleStatusListener.clearQueue();
        }
    }

    /**
     * Returns the dialog.
     *
     * @return the dialog.
     */
    public abstract DialogFragment getDialog();
}
