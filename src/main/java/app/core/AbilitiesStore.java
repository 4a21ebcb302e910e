/*
 * Keeps a list of ability names in memory and persists it as one '#'-joined string preference. The
 * shared instance loads and splits the stored string once, when it is first requested.
 * addAbilities and updateAbilities then edit the list and write the whole list back each time.
 */
package app.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public final class AbilitiesStore {
    public PreferenceSetting<String> abilitiesString;
    public Subject<AbilitiesStore, AbilitiesStore> abilitiesListener;
    public List<String> abilityList;
    private static AbilitiesStore instance = null;

    public static AbilitiesStore getInstance() {
        if (instance == null) {
            instance = new AbilitiesStore();
        }
        return instance;
    }

    private AbilitiesStore() {
        abilitiesListener = PublishSubject.create();
        abilitiesString = new PreferenceSetting<>(String.class, "abilities", "");

        String abilitiesValue = abilitiesString.get();
        // An empty stored string becomes an empty list, because splitting it would give a list
        // holding one empty name.
        if (!TextUtils.isEmpty(abilitiesValue)) {
            // Names must not contain '#': a stored "a#b" loads back as the two names a and b.
            String[] abilitiesArray = abilitiesValue.split("#");
            // Copied into an ArrayList because the Arrays.asList view has a fixed size, and the
            // add and remove calls below would throw on it.
            abilityList = new ArrayList<>(Arrays.asList(abilitiesArray));
        } else {
            abilityList = new ArrayList<>();
        }
    }

    /**
     * Only adds: FALSE entries are ignored and nothing is removed. The preference is rewritten
     * even when the list did not change.
     */
    public final void addAbilities(HashMap<String, Boolean> updatedAbilities) {
        for (Map.Entry<String, Boolean> entry : updatedAbilities.entrySet()) {
            // Keys with TRUE are added only when not already stored.
            if (entry.getValue() == Boolean.TRUE && !abilityList.contains(entry.getKey())) {
                abilityList.add(entry.getKey());
            }
        }
        String join = TextUtils.join("#", abilityList.toArray(new String[0]));
        abilitiesString.set(join);
    }

    /**
     * Makes each key's membership follow its value. For example, stored [a, b] with {b: FALSE, c:
     * TRUE} becomes [a, c].
     */
    public final void updateAbilities(HashMap<String, Boolean> updatedAbilities) {
        for (Map.Entry<String, Boolean> entry : updatedAbilities.entrySet()) {
            if (abilityList.contains(entry.getKey())) {
                if (entry.getValue() == Boolean.FALSE) {
                    abilityList.remove(entry.getKey());
                }
            } else {
                if (entry.getValue() == Boolean.TRUE) {
                    abilityList.add(entry.getKey());
                }
            }
        }

        String updatedAbilitiesString = TextUtils.join("#", abilityList.toArray(new String[0]));
        abilitiesString.set(updatedAbilitiesString);
    }
}
