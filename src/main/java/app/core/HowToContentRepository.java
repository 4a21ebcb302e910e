/*
 * Lazily created singleton that reads the how-to entries from the howtos.json asset with Gson on
 * first access. It keeps them in a public list. If opening or parsing fails, the exception is
 * logged and the list stays as the empty one created first.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.HowToContent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HowToContentRepository {

    private static volatile HowToContentRepository sInstance;
    public ArrayList<HowToContent> howToContents;
    private Gson gson;

    private HowToContentRepository() {
        howToContents = new ArrayList<>();
        if (howToContents.isEmpty()) {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(RuntastyApp.getContext().getAssets()
                        .open("howtos.json")))) {
                gson = new Gson();
                Type listType = new TypeToken<List<HowToContent>>() {
                }.getType();
                // Gson builds a new list from the stream, which replaces the empty one.
                howToContents = gson.fromJson(br, listType);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    public static HowToContentRepository getInstance() {
        // Double-checked locking. The volatile field lets the unlocked first read see a fully
        // built instance, and the second check inside the lock stops two threads from each parsing
        // the asset.
        if (sInstance == null) {
            synchronized (HowToContentRepository.class) {
                if (sInstance == null) {
                    sInstance = new HowToContentRepository();
                }
            }
        }

        return sInstance;
    }
}
