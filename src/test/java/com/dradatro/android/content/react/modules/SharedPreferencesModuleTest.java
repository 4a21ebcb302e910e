/*
 * Checks SharedPreferencesModule the way JS would use it: a single promise receives the results of
 * all six calls in call order, so the index of each resolved value matches the call that made it.
 * Reject throws AssertionError, so any rejection fails the test at the call that caused it.
 */
package com.dradatro.android.content.react.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPreferencesModuleTest {

    /** The promise JS hands to a native method; records what it was settled with. */
    static class JsPromise implements Promise {
        /**
         * Each resolve appends, so indices 0 and 1 are the two puts, 2 and 3 the reads, 4 the null
         * put and 5 the read after it.
         */
        final List<Object> resolved = new ArrayList<>();

        @Override
        public void resolve(Object value) {
            resolved.add(value);
        }

        @Override
        public void reject(String code, String message) {
            // Throwing here fails the test at the call that rejected, not later at an assertion.
            throw new AssertionError(code + ": " + message);
        }

        @Override
        public void reject(Throwable throwable) {
            throw new AssertionError(throwable);
        }
    }

    @Test
    public void valuesWrittenFromJsAreReadBackAndNullRemovesThem() {
        SharedPreferencesModule module = new SharedPreferencesModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        // getName gives the name under which JS reaches the module.
        assertEquals("SharedPreferencesModule", module.getName());
        JsPromise promise = new JsPromise();

        module.putString("lastTab", "inbox", promise);
        module.putBoolean("seen", true, promise);
        module.getString("lastTab", "feed", promise);
        module.getBoolean("seen", false, promise);
        // Writing null removes the key, so the next getString falls back to its default, "feed".
        module.putString("lastTab", null, promise);
        module.getString("lastTab", "feed", promise);

        assertEquals("inbox", promise.resolved.get(2));
        assertEquals(true, promise.resolved.get(3));
        // The put of null resolves with null.
        assertNull(promise.resolved.get(4));
        assertEquals("feed", promise.resolved.get(5));
        // the module keeps its values in the "content" preferences file
        assertEquals(true, RuntimeEnvironment.getApplication().getSharedPreferences("content", 0).getBoolean("seen", false));
    }
}
