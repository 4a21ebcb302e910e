package com.dradatro.android.common.behaviour2.queue;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities for the behaviour rules: a subclass tells by {@link #shouldEvaluateRules()}
 * whether the rules are evaluated while it is shown.
 */
public abstract class BehaviourReporterFragmentActivity extends AppCompatActivity {

    protected abstract boolean shouldEvaluateRules();
}
