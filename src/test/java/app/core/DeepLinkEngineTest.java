/*
 * Sends links through DeepLinkEngine.handleUri with a fresh Routes object as the only handler,
 * then reads which route method ran, and with which arguments, from the string it records. The
 * tests cover matching by path and scheme, dropping ignored path segments, and links that open
 * nothing because of a wrong scheme, a path value that cannot be converted, or a login checker
 * that returns false.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkEngineTest {

    /**
     * Passed to handleUri as the app scheme; links that start with it match routes declared with
     * DeepLinkScheme.PACKAGE.
     */
    private static final String APP_SCHEME = "com.dradatro.android.runtasty.lite";

    /** Routes of the kind the app's handlers declare (see FriendsDeepLinkHandler). */
    public static class Routes {
        /**
         * Stays null when no route method runs, which is what the assertNull checks depend on.
         */
        String opened;

        @RoutePath("recipes/{recipeId}")
        @DeepLinkSchemes(getSchemes = DeepLinkScheme.PACKAGE)
        public void recipe(@ParamName("recipeId") Integer recipeId, @ExtraName("utm_source") String source) {
            opened = "recipe " + recipeId + " from " + source;
        }

        /**
         * The route path is the link's host, and the alias is the path segment after it.
         */
        @RoutePath("www.recipes.example")
        @RouteAlias("favourites")
        @DeepLinkSchemes(getSchemes = DeepLinkScheme.HTTPS)
        public void favourites() {
            opened = "favourites";
        }
    }

    private static String open(String link, LoginChecker loginChecker) {
        Routes routes = new Routes();
        // "deeplink" is the segment dropped before matching; the login checker is null except in
        // the logged-out case.
        DeepLinkEngine.getInstance().handleUri(Uri.parse(link), new String[]{"deeplink"}, APP_SCHEME, new Object[]{routes}, loginChecker);
        return routes.opened;
    }

    @Test
    public void linksAreRoutedToTheMethodOfTheirPathAndScheme() {
        assertEquals("recipe 42 from mail", open(APP_SCHEME + "://recipes/42?utm_source=mail", null));
        assertEquals("favourites", open("https://www.recipes.example/favourites", null));
        // ignored path segments are dropped before matching
        assertEquals("favourites", open("https://www.recipes.example/deeplink/favourites", null));
    }

    @Test
    public void linksThatDoNotFitARouteOrTheLoginOpenNothing() {
        // wrong scheme for the route
        assertNull(open("https://recipes/42", null));
        // a path value that does not convert to the parameter's type
        assertNull(open(APP_SCHEME + "://recipes/abc", null));
        // logged out
        assertNull(open(APP_SCHEME + "://recipes/42", () -> false));
    }
}
