package com.dradatro.android.deeplinking.engine.data;

/**
 * One argument of a route method: from the path (type 0, ParamName) or the query (type 1,
 * ExtraName), ordered by its position in the method's parameters.
 */
public class DeepLinkParam implements Comparable<DeepLinkParam> {
    public static final int TYPE_PATH = 0;
    public static final int TYPE_QUERY = 1;

    public final int type;
    public final Class<?> methodParameterClass;
    public final String name;
    public final int index;
    public Object value;

    public DeepLinkParam(int type, Class<?> methodParameterClass, String name, int index) {
        this.type = type;
        this.methodParameterClass = methodParameterClass;
        this.name = name;
        this.index = index;
    }

    @Override
    public int compareTo(DeepLinkParam other) {
        return Integer.compare(index, other.index);
    }
}
