/*
 * Fetches inbox notifications and resets the badge count through the shared inbox session held in
 * EngageRegistry. Both calls first require logged-in contact parameters. They then build a request
 * with headers from the session config and submit it to the session's request manager with a
 * callback. When the parameters are missing, a fetch posts a failure callback to the session
 * handler, while a badge reset does nothing. InboxResultListener turns results into optional
 * Kotlin callbacks that receive the badge count or the error message.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class InboxService implements EngageSession {

    @Override
    public final void fetchNotifications(InboxResultListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // InboxResultListener implements ResultListener, so this cast holds for the declared
        // parameter type.
        ResultListener<InboxStatus> resultListener = (ResultListener) listener;
        InboxSessionImpl inbox = EngageRegistry.inboxSession;
        EngageLog.log(LogTopic.INBOX, "Arguments: resultListener %s", resultListener);
        // only fetch when a contact is logged in, otherwise report through the handler
        if (inbox.loginParameters != null && inbox.loginParameters.contactFieldId != -1 && inbox.loginParameters.contactFieldValue != null) {
            EngageRequest.Builder builder = new EngageRequest.Builder();
            builder.url = "https://me-inbox.eservice.emarsys.net/api/notifications";
            builder.headers = inbox.createHeaders(inbox.config);
            builder.method = HttpMethod.GET;
            EngageRequest request = builder.build();
            // The return keeps the failure callback from also being posted after a request has
            // been submitted.
            inbox.requestManager.submit(request, new NotificationsFetchCallback(inbox, resultListener));
            return;
        }
        // When the contact id is missing or -1, or the contact value is missing, the listener
        // still gets an answer: a failure posted through the session handler instead of a request.
        inbox.handler.post(new NotificationsFetchFailure(inbox, resultListener));
    }

    @Override
    public final void resetBadgeCount() {
        InboxSessionImpl inbox = EngageRegistry.inboxSession;
        // The null is wrapped in an array so the format receives one null argument rather than a
        // null varargs array.
        EngageLog.log(LogTopic.INBOX, "Arguments: resultListener %s", new Object[]{null});
        // Uses the same login precondition as fetchNotifications, but with no listener there is
        // nothing to report, so a reset while logged out is skipped silently.
        if (inbox.loginParameters != null && inbox.loginParameters.contactFieldId != -1 && inbox.loginParameters.contactFieldValue != null) {
            EngageRequest.Builder builder = new EngageRequest.Builder();
            builder.url = "https://me-inbox.eservice.emarsys.net/api/reset-badge-count";
            builder.headers = inbox.createHeaders(inbox.config);
            builder.method = HttpMethod.POST;
            EngageRequest request = builder.build();
            inbox.requestManager.submit(request, new BadgeResetCallback(inbox));
        }
    }

    /**
     * Adapts inbox results to two optional callbacks, given at construction: success receives the
     * badge count, error receives the message.
     */
    public static class InboxResultListener implements ResultListener {
        private Function1<? super String, Unit> errorCallback;
        private Function1<? super Integer, Unit> successCallback;

        public InboxResultListener() {
        }

        /**
         * Either callback may be null, and then that outcome is ignored; the no-argument
         * constructor leaves both null, so every result is dropped.
         */
        public InboxResultListener(Function1<? super Integer, Unit> successCallback, Function1<? super String, Unit> errorCallback) {
            this.successCallback = successCallback;
            this.errorCallback = errorCallback;
        }

        @Override
        public void onSuccess(Object result) {
            // The result must be an InboxStatus, or the cast throws.
            deliverResult((InboxStatus) result);
        }

        @Override
        public void onError(Exception exception) {
            // Passes the exception message, or null when the exception or its message is null.
            Function1 blockFunction = this.errorCallback;
            if (blockFunction != null) {
                String message = null;
                if (exception != null) {
                    message = exception.getMessage();
                }
                blockFunction.invoke(message);
            }
        }

        public void deliverResult(InboxStatus result) {
            Function1 blockFunction = this.successCallback;
            if (blockFunction != null) {
                // Reports the badge count boxed, or null when no status arrived.
                blockFunction.invoke(result != null ? Integer.valueOf(result.badgeCount) : null);
            }
        }
    }
}
