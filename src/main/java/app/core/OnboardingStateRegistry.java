/*
 * Holds one process-wide instance, created lazily by getInstance(), whose maps and sets keep page
 * and fragment state by integer id.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeMap;

public class OnboardingStateRegistry {
    /**
     * Volatile, so a thread that skips the lock still sees a fully built instance.
     */
    private static volatile OnboardingStateRegistry instance;
    private HashMap<Integer, PageBase> fragmentInfos = new HashMap<>();
    public boolean enabled = true;
    /**
     * The TreeMap keeps page entries sorted by their integer key.
     */
    private TreeMap<Integer, PageInfo> pageInfos = new TreeMap<>();
    private ArrayList<Object> pendingItems = new ArrayList<>();
    private HashSet<Integer> visibleIds = new HashSet<>();

    private OnboardingStateRegistry() {
    }

    /**
     * The check inside the lock keeps two racing first calls from both creating an instance.
     */
    public static OnboardingStateRegistry getInstance() {
        if (instance == null) {
            synchronized (OnboardingStateRegistry.class) {
                if (instance == null) {
                    instance = new OnboardingStateRegistry();
                }
            }
        }
        return instance;
    }
}
