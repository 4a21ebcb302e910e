/*
 * Routes a deep-link Uri to an annotated handler method on one of the given target objects.
 * handleUri first folds host and path into one normalized string. For each target it then scans
 * the declared methods for RoutePath and related annotations and builds a match pattern per
 * method. On the first scheme and pattern match it converts path and query values into the
 * method's parameter types. That first match ends the search, whether the method is invoked,
 * blocked by the login check or stopped by a failed conversion.
 */
package app.core;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dradatro.android.deeplinking.engine.data.DeepLinkLoginType;
import com.dradatro.android.deeplinking.engine.data.DeepLinkMethod;
import com.dradatro.android.deeplinking.engine.data.DeepLinkParam;
import com.dradatro.android.deeplinking.engine.data.DeepLinkParamPlaceHolder;
import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepLinkEngine {
    /**
     * Schemes accepted by a method that carries no DeepLinkSchemes annotation.
     */
    private static final DeepLinkScheme[] defaultSchemes = {
        DeepLinkScheme.HTTP,
        DeepLinkScheme.OTHER,
        DeepLinkScheme.HTTPS,
        DeepLinkScheme.PACKAGE,
        DeepLinkScheme.NONE
    };
    private static volatile DeepLinkEngine instance;
    /**
     * Login type given to each DeepLinkMethod whose method lacks LoginRequired.
     */
    private DeepLinkLoginType loginType = DeepLinkLoginType.TRY;
    private List<DeepLinkScheme> schemes = Arrays.asList(defaultSchemes);

    private DeepLinkEngine() {
    }

    public static DeepLinkEngine getInstance() {
        if (instance == null) {
            synchronized (DeepLinkEngine.class) {
                if (instance == null) {
                    instance = new DeepLinkEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false for a null value, so an absent query parameter is left untouched, and for a
     * parse failure such as "abc" for Integer. Boolean.parseBoolean never throws and maps anything
     * but "true" in any case to false; a class outside these four leaves value unset but still
     * returns true.
     */
    private static boolean convertParam(DeepLinkParam deepLinkParam, String value) {
        if (value == null) {
            return false;
        }
        try {
            if (deepLinkParam.methodParameterClass.equals(String.class)) {
                deepLinkParam.value = value;
            } else if (deepLinkParam.methodParameterClass.equals(Integer.class)) {
                deepLinkParam.value = Integer.parseInt(value);
            } else if (deepLinkParam.methodParameterClass.equals(Long.class)) {
                deepLinkParam.value = Long.parseLong(value);
            } else if (deepLinkParam.methodParameterClass.equals(Boolean.class)) {
                deepLinkParam.value = Boolean.parseBoolean(value);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Scans only methods declared directly on target, not inherited ones, and Activity itself
     * yields an empty list; the list is rebuilt by reflection on every call.
     */
    private List<DeepLinkMethod> findDeepLinkMethods(Class<?> target) {
        List<DeepLinkMethod> deepLinkMethods = new ArrayList<>();
        if (target.equals(Activity.class)) {
            return deepLinkMethods;
        }
        Method[] methods = target.getDeclaredMethods();
        for (Method method : methods) {
            RoutePath routePath = method.getAnnotation(RoutePath.class);
            RouteAlias routeAlias = method.getAnnotation(RouteAlias.class);
            if (routePath != null) {
                // Here schemes still means the field; the local declared on the next line shadows
                // it from then on, and the local loginType below does the same.
                List<DeepLinkScheme> schemesToAdd = schemes;

                DeepLinkSchemes schemes = method.getAnnotation(DeepLinkSchemes.class);
                if (schemes != null) {
                    schemesToAdd = Arrays.asList(schemes.getSchemes());
                }
                DeepLinkLoginType loginType = this.loginType;
                LoginRequired loginRequired = method.getAnnotation(LoginRequired.class);
                if (loginRequired != null) {
                    loginType = loginRequired.getLoginType();
                }
                String routePathStr = routePath.value();
                // An alias is appended as one more path level: RoutePath "run" with RouteAlias
                // "list" gives "run/list".
                if (routeAlias != null) {
                    routePathStr += "/" + routeAlias.value();
                }
                DeepLinkMethod deepLinkMethod = new DeepLinkMethod(method, routePathStr, schemesToAdd, loginType);
                Class<?>[] methodParameters = method.getParameterTypes();
                Annotation[][] methodParametersAnnotations = method.getParameterAnnotations();
                // Indexes line up with getParameterTypes. Only ParamName (path) and ExtraName
                // (query) are recorded; a parameter with neither adds no entry, leaving
                // invokeMethod fewer arguments than the method declares, and one with both adds
                // two.
                for (int i = 0; i < methodParametersAnnotations.length; i++) {
                    for (Annotation annotation : methodParametersAnnotations[i]) {
                        String name = "";
                        int type = -1;
                        if (annotation instanceof ParamName) {
                            name = ((ParamName) annotation).value();
                            type = DeepLinkParam.TYPE_PATH;
                        } else if (annotation instanceof ExtraName) {
                            name = ((ExtraName) annotation).value();
                            type = DeepLinkParam.TYPE_QUERY;
                        }
                        if (type != -1) {
                            deepLinkMethod.params.add(new DeepLinkParam(type, methodParameters[i], name, i));
                        }
                    }
                }
                deepLinkMethods.add(deepLinkMethod);
            }
        }
        return deepLinkMethods;
    }

    /**
     * Handles deep links.
     *
     * @param target              the targets whose annotated methods handle deep links
     * @param uri                 the {@link Uri} of the deep link
     * @param deepLinkSchemeName  the default scheme name
     * @param ignoredPathSegments the ignored path segments which should be removed from the path of the {@link Uri}.
     */
    public final void handleUri(@NonNull Uri uri, @NonNull String[] ignoredPathSegments, @NonNull String deepLinkSchemeName, @NonNull Object[] target, @Nullable LoginChecker loginChecker) {
        // Worked example: host "run", path "/lang/42" and ignored {"lang"} give segments ["",
        // "lang", "42"], then ["", "42"], then "/42", so the text matched is "run/42/".
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null) {
            host = "";
        }
        if (path != null) {
            List<String> segments = new ArrayList<>(Arrays.asList(path.split("/")));
            // Walks backwards so removing index i does not shift entries still to be checked.
            for (int i = segments.size() - 1; i >= 0; i--) {
                if (isIgnoredSegment(segments.get(i), ignoredPathSegments)) {
                    segments.remove(i);
                }
            }
            String pathToAdd = "";
            for (String segment : segments) {
                // Skips the empty strings that split yields for a leading or doubled slash.
                if (segment.length() > 0) {
                    pathToAdd += "/" + segment;
                }
            }
            host += pathToAdd;
        }
        if (!host.endsWith("/")) {
            host += "/";
        }
        // Safe because the previous step leaves at least "/"; with no host and path "/run/42" this
        // cuts "/run/42/" to "run/42/", and with neither the text ends as "".
        if (host.charAt(0) == '/') {
            host = host.substring(1);
        }
        // Targets are tried in array order, and within one target in getDeclaredMethods order,
        // which Java leaves unspecified.
        for (Object o : target) {
            List<DeepLinkMethod> deepLinkMethods = findDeepLinkMethods(o.getClass());
            DeepLinkScheme scheme = DeepLinkScheme.parse(deepLinkSchemeName, uri.getScheme());
            for (DeepLinkMethod deepLinkMethod : deepLinkMethods) {
                if (!deepLinkMethod.schemes.contains(scheme)) {
                    continue;
                }
                Pattern pattern = deepLinkMethod.generateUrlMatchPattern();
                if (pattern == null) {
                    continue;
                }
                Matcher matcher = pattern.matcher(host);
                if (!matcher.matches()) {
                    continue;
                }
                // Capture groups start at 1; the counter advances only on placeholders, pairing
                // the n-th placeholder in getUrlParts with group n.
                int matchGroupIndex = 1;
                for (Object pathPart : deepLinkMethod.getUrlParts()) {
                    if (pathPart instanceof DeepLinkParamPlaceHolder) {
                        DeepLinkParam deepLinkParam = deepLinkMethod.findDeepLinkParam(((DeepLinkParamPlaceHolder) pathPart).name, DeepLinkParam.TYPE_PATH);
                        // A failed path conversion logs and ends the whole call, so no later
                        // method or target is tried.
                        if (!convertParam(deepLinkParam, matcher.group(matchGroupIndex))) {
                            Logger.tag("DeepLinkEngine").e("Couldn't convert parameter '" + deepLinkParam.name + "'");
                            return;
                        }
                        matchGroupIndex++;
                    }
                }
                // Query conversion results are ignored: a missing or unparsable value just leaves
                // that param's value as it was.
                for (DeepLinkParam deepLinkParam : deepLinkMethod.getQueryParams()) {
                    convertParam(deepLinkParam, uri.getQueryParameter(deepLinkParam.name));
                }
                stripIgnoredSegments(uri, scheme, ignoredPathSegments);
                // Runs only after a full match; a logged-out user ends the search without invoking
                // anything, and a null checker skips the check.
                if (loginChecker != null && !loginChecker.isLoggedIn()) {
                    return;
                }
                invokeMethod(o, deepLinkMethod);
                return;
            }
        }
    }

    /**
     * Removes ignored path segments from a given {@link Uri}.
     *
     * @param uri                 the input {@link Uri}
     * @param scheme              the scheme of the {@link Uri}
     * @param ignoredPathSegments the ignored path segments which should be removed from the {@link Uri}.
     * @return a stripped {@link Uri} from ignored path segments
     */
    private static Uri stripIgnoredSegments(Uri uri, DeepLinkScheme scheme, String[] ignoredPathSegments) {
        // Rebuilds path and query with no scheme or authority. For PACKAGE the authority becomes
        // the first path element unless it is ignored: authority "run", segments ["lang", "42"]
        // and ignored {"lang"} give path "run/42". The first kept element sets the path, later
        // ones append to it, and the query is copied still encoded.
        boolean schemeSpecificPartAsPathReady = false;
        Uri.Builder uriBuilder = new Uri.Builder();
        if ((scheme == DeepLinkScheme.PACKAGE) && (!isIgnoredSegment(uri.getAuthority(), ignoredPathSegments))) {
            uriBuilder.path(uri.getAuthority());
            schemeSpecificPartAsPathReady = true;
        }
        for (String segment : uri.getPathSegments()) {
            if (!isIgnoredSegment(segment, ignoredPathSegments)) {
                if (schemeSpecificPartAsPathReady) {
                    uriBuilder.appendPath(segment);
                } else {
                    uriBuilder.path(segment);
                    schemeSpecificPartAsPathReady = true;
                }
            }
        }
        return uriBuilder.encodedQuery(uri.getQuery()).build();
    }

    /**
     * Checks, whether a path segment is ignored.
     */
    private static boolean isIgnoredSegment(String segment, String[] ignoredPathSegments) {
        // Exact, case-sensitive match; a null segment is never ignored and an empty array ignores
        // nothing.
        for (String ignoredPathSegment : ignoredPathSegments) {
            if (ignoredPathSegment.equals(segment)) {
                return true;
            }
        }
        return false;
    }

    private static boolean invokeMethod(Object object, DeepLinkMethod method) {
        try {
            // Sorts the method's list in place into DeepLinkParam's natural order, which invoke
            // relies on to line up with the declared parameters.
            Collections.sort(method.params);
            Object[] objects = new Object[method.params.size()];
            for (int i = 0; i < objects.length; i++) {
                objects[i] = method.params.get(i).value;
            }
            method.method.invoke(object, objects);
            return true;
        } catch (Exception e) {
            // Catches reflective failures, such as a wrong argument count or type, and exceptions
            // thrown by the handler itself, which arrive wrapped in InvocationTargetException.
            Logger.tag("DeepLinkEngine").e(e, "invokeDeepLinkMethod");
        }
        return false;
    }
}
