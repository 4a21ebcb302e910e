/*
 * Checks ViewProxy's buffering. Calls made on the proxy's view while no real view is attached are
 * queued, then replayed in order on the first attach. Later calls pass straight through, and a
 * detach followed by a second attach replays nothing again.
 */
package com.dradatro.android.mvp.view.proxy;

import static org.junit.Assert.assertEquals;

import com.dradatro.android.login.email.EmailLoginContract;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ViewProxyTest {

    /**
     * Shared by every recording view this test makes, so calls from separate attaches accumulate
     * in one list.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Each call is recorded as its method name, followed by Arrays.toString of the arguments when
     * there are any. For example, showErrorDialog(3, 7) becomes "showErrorDialog[3, 7]".
     */
    private EmailLoginContract.View recordingView() {
        return (EmailLoginContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EmailLoginContract.View.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
                    return null;
                });
    }

    @Test
    public void callsWhileDetachedAreReplayedOnceOnAttachInOrder() {
        ViewProxy<EmailLoginContract.View> viewProxy = ViewProxy.create(EmailLoginContract.View.class);
        EmailLoginContract.View view = viewProxy.getView();

        view.showProgress();
        view.showErrorDialog(3, 7);
        assertEquals(0, calls.size());

        viewProxy.onViewAttached(recordingView());
        assertEquals(List.of("showProgress", "showErrorDialog[3, 7]"), calls);

        view.hideProgress();
        assertEquals("hideProgress", calls.get(2));

        viewProxy.onViewDetached();
        viewProxy.onViewAttached(recordingView());
        // The size stays 3, so the earlier queue was emptied by the first replay and is not
        // replayed on the second attach.
        assertEquals(3, calls.size());
    }

    @Test(expected = RuntimeException.class)
    public void createFailsForAViewWithoutGeneratedProxy() {
        // Runnable has no generated view proxy, and create is expected to throw a RuntimeException
        // for it.
        ViewProxy.create(Runnable.class);
    }
}
