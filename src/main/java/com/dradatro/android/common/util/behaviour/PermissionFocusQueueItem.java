/*
 * Behaviour-rule queue item that claims every permission result, otherwise acting exactly like its
 * parent.
 */
package com.dradatro.android.common.util.behaviour;

import com.dradatro.android.common.behaviour.BaseRule;

public class PermissionFocusQueueItem extends BehaviourRuleFocusQueueItem {

    public PermissionFocusQueueItem(BaseRule baseRule) {
        super(baseRule);
    }

    /**
     * Returns true for any requestCode, permissions or grantResults, without reading them.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return true;
    }
}
