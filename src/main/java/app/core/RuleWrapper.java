/*
 * Lets a PromoTrigger run as a QueuedAction: the constructor copies the rule's delay into the
 * inherited delay field, execute attaches the rule to the queue trigger, and destroy forwards to
 * the rule.
 */
package app.core;

public class RuleWrapper extends QueuedAction {
    private static final String TAG = RuleWrapper.class.getName();
    final PromoTrigger rule;

    public RuleWrapper(PromoTrigger rule) {
        super();
        this.rule = rule;
        this.delay = rule.getDelay();
    }

    @Override
    public final void execute(final ActionQueue.Trigger trigger) {
        // A NullPointerException from the rule is logged rather than rethrown, so the queue keeps
        // running.
        try {
            rule.attach(trigger);
        } catch (NullPointerException e) {
            Logger.tag(TAG).e(e, "Error during the evalutation of the rule " + rule.getClass().getName());
        }
    }

    @Override
    public final void destroy() {
        rule.destroy();
    }
}
