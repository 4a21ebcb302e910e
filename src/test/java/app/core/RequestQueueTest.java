/*
 * Checks that RequestQueue keeps serving after one request throws inside HttpService. A request
 * with a null URL goes first, a normal GET to LocalBackend follows, and the test waits up to ten
 * seconds for an answer.
 */
package app.core;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dradatro.android.backend.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestQueueTest {

    @Test
    public void aRequestThatThrowsDoesNotStopTheQueue() throws InterruptedException {
        WebService.initWs(RuntimeEnvironment.getApplication(), LocalBackend.webserviceUrl(), "APP_SECRET_PLACEHOLDER");
        CountDownLatch answered = new CountDownLatch(1);
        // One callback serves both requests, and either outcome counts the latch down.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onError(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
                answered.countDown();
            }

            @Override
            public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
                answered.countDown();
            }
        };
        // HttpService refuses a request without url by throwing on the queue's thread.
        RequestQueue.enqueue(new HttpRequest(null, "GET", new Hashtable<>(), null, callback));
        // Queued after the failing request, so it gets answered only if the queue goes on after
        // the throw.
        RequestQueue.enqueue(new HttpRequest(LocalBackend.webserviceUrl() + "/settings/apps", "GET", new Hashtable<>(), null, callback));

        assertTrue("the second request got no answer", answered.await(10, TimeUnit.SECONDS));
    }
}
