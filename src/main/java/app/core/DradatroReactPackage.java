/*
 * Registers the app's native modules with React Native: each call to createNativeModules builds a
 * new list of five modules, passing the activity provider to the content module and the friends
 * configuration to the friends module. No view managers are contributed.
 */
package app.core;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dradatro.android.content.react.modules.AdModule;
import com.dradatro.android.content.react.modules.ContentModule;
import com.dradatro.android.content.react.modules.FriendsModule;
import com.dradatro.android.content.react.modules.SharedPreferencesModule;
import com.dradatro.android.content.react.modules.TrackingModule;
import com.dradatro.android.friends.FriendsConfiguration;

import java.util.ArrayList;
import java.util.List;

public final class DradatroReactPackage implements ReactPackage {
    private final ActivityProvider activityProvider;
    private final FriendsConfiguration friendsConfiguration;

    /**
     * Both dependencies are stored as given and passed on unchanged; the package does not check
     * them for null.
     */
    public DradatroReactPackage(ActivityProvider activityProvider, FriendsConfiguration friendsConfiguration) {
        this.activityProvider = activityProvider;
        this.friendsConfiguration = friendsConfiguration;
    }

    @Override
    public final List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // Insertion order is the order of the returned list, and each call creates fresh module
        // instances bound to the given context.
        List<NativeModule> nativeModules = new ArrayList();
        nativeModules.add(new ContentModule(reactApplicationContext, this.activityProvider));
        nativeModules.add(new TrackingModule(reactApplicationContext));
        nativeModules.add(new SharedPreferencesModule(reactApplicationContext));
        nativeModules.add(new AdModule(reactApplicationContext));
        nativeModules.add(new FriendsModule(reactApplicationContext, this.friendsConfiguration));
        return nativeModules;
    }

    @Override
    public final List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // An empty, mutable list, since this package registers no custom views.
        return new ArrayList();
    }
}
