/* Stand-in for React Native (the JS engine cannot run on this JVM): only the members the app calls. */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.devsupport.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the packages and, once created, a context holding their native modules. No bundle is run:
 * the JS side of an application is absent, so its calls into native modules come from their
 * callers directly.
 */
public class ReactInstanceManager {
    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    final Application application;
    final List<ReactPackage> packages;
    final NativeModuleCallExceptionHandler exceptionHandler;
    private final List<ReactInstanceEventListener> listeners = new ArrayList<>();
    private ReactApplicationContext currentContext;
    private Activity currentActivity;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        this.application = builder.application;
        this.packages = builder.packages;
        this.exceptionHandler = builder.exceptionHandler;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    /** Builds the context with every package's native modules and tells the listeners. */
    public void createReactContextInBackground() {
        ReactApplicationContext context = new ReactApplicationContext(application);
        List<NativeModule> modules = new ArrayList<>();
        try {
            for (ReactPackage reactPackage : packages) {
                modules.addAll(reactPackage.createNativeModules(context));
            }
            context.setNativeModules(modules, exceptionHandler);
            for (NativeModule module : modules) {
                module.initialize();
            }
        } catch (RuntimeException e) {
            if (exceptionHandler == null) {
                throw e;
            }
            exceptionHandler.handleException(e);
            return;
        }
        context.setCurrentActivity(currentActivity);
        currentContext = context;
        for (ReactInstanceEventListener listener : new ArrayList<>(listeners)) {
            listener.onReactContextInitialized(context);
        }
    }

    public ReactContext getCurrentReactContext() {
        return currentContext;
    }


    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        currentActivity = activity;
        if (currentContext != null) {
            currentContext.setCurrentActivity(activity);
        }
    }

    public void destroy() {
        if (currentContext != null) {
            currentContext.destroy();
            currentContext = null;
        }
    }


    public DevSupportManager getDevSupportManager() {
        return new DevSupportManager(this);
    }

    public void showDevOptionsDialog() {
        getDevSupportManager().showDevOptionsDialog();
    }
}
