/*
 * Holds a shared unmodifiable empty string list and a load method that passes the name
 * imagepipeline to NativeLibraryLoader.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ImagePipelineInit {
    public final static List<String> emptyList = Collections.unmodifiableList((List) (new ArrayList()));

    public static void load() {
        NativeLibraryLoader.loadLibrary("imagepipeline");
    }

}
