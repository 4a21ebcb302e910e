package com.dradatro.android.deeplinking.engine.data;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A route method with its path ("a/{id}/b"), the schemes it answers and its arguments.
 */
public class DeepLinkMethod {
    public final Method method;
    public final String routePath;
    public final List<DeepLinkScheme> schemes;
    public final DeepLinkLoginType loginType;
    public final List<DeepLinkParam> params = new ArrayList<>();

    public DeepLinkMethod(Method method, String routePath, List<DeepLinkScheme> schemes, DeepLinkLoginType loginType) {
        this.method = method;
        this.routePath = routePath;
        this.schemes = schemes;
        this.loginType = loginType;
    }

    /**
     * The path parts in order: a String for a literal part, a DeepLinkParamPlaceHolder for "{name}".
     */
    public List<Object> getUrlParts() {
        List<Object> parts = new ArrayList<>();
        for (String part : routePath.split("/")) {
            if (part.length() == 0) {
                continue;
            }
            if (part.startsWith("{") && part.endsWith("}")) {
                parts.add(new DeepLinkParamPlaceHolder(part.substring(1, part.length() - 1)));
            } else {
                parts.add(part);
            }
        }
        return parts;
    }

    /**
     * Matches "host/path/" as the engine builds it; each placeholder is one group. Null when a
     * placeholder has no path argument in the method.
     */
    public Pattern generateUrlMatchPattern() {
        StringBuilder regex = new StringBuilder();
        for (Object part : getUrlParts()) {
            if (part instanceof DeepLinkParamPlaceHolder) {
                if (findDeepLinkParam(((DeepLinkParamPlaceHolder) part).name, DeepLinkParam.TYPE_PATH) == null) {
                    return null;
                }
                regex.append("([^/]+)");
            } else {
                regex.append(Pattern.quote((String) part));
            }
            regex.append('/');
        }
        return Pattern.compile(regex.toString());
    }

    public DeepLinkParam findDeepLinkParam(String name, int type) {
        for (DeepLinkParam param : params) {
            if (param.type == type && param.name.equals(name)) {
                return param;
            }
        }
        return null;
    }

    public List<DeepLinkParam> getQueryParams() {
        List<DeepLinkParam> queryParams = new ArrayList<>();
        for (DeepLinkParam param : params) {
            if (param.type == DeepLinkParam.TYPE_QUERY) {
                queryParams.add(param);
            }
        }
        return queryParams;
    }
}
