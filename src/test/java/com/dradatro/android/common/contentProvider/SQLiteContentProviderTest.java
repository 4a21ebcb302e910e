/*
 * Exercises the behaviour store through the content provider declared in the manifest.
 * BehaviourContentProviderManager reads and saves Behaviour rows by id, and a raw SQL query can be
 * passed through the provider's transaction URI. The first test also checks that opening the store
 * recorded version 1 for both the Behaviour facade and the versioning facade.
 */
package com.dradatro.android.common.contentProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;
import com.dradatro.android.common.contentProvider.versioning.VersioningContentProviderManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.Behaviour;

@RunWith(RobolectricTestRunner.class)
public class SQLiteContentProviderTest {

    private Application app;

    @Before
    public void setUp() {
        // Android creates the manifest's providers when the process starts; Robolectric only on first use
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void behaviourCountsAreStoredAndUpdatedThroughTheManifestProvider() {
        BehaviourContentProviderManager manager = BehaviourContentProviderManager.getInstance(app);

        Behaviour behaviour = manager.getBehaviour(7);
        // An id never saved still comes back as a Behaviour with count 0, not as null.
        assertEquals(0, behaviour.count);
        behaviour.count = 1;
        behaviour.updatedAt = 1000;
        manager.saveBehaviour(behaviour);
        behaviour.count = 2;
        // Saving the same id again updates its row, so the stored count is 2 and the updatedAt of
        // 1000 set before the first save is kept.
        manager.saveBehaviour(behaviour);

        Behaviour stored = manager.getBehaviour(7);
        assertEquals(2, stored.count);
        assertEquals(1000, stored.updatedAt);
        assertEquals(2, manager.getBehaviours(Arrays.asList(7L, 8L)).get(7L).count);
        // Id 8 was never saved, yet getBehaviours still returns an entry for it, with count 0.
        assertEquals(0, manager.getBehaviours(Arrays.asList(7L, 8L)).get(8L).count);
        // the tables were created through the facades and their versions recorded
        assertEquals(1, VersioningContentProviderManager.getInstance(app).getInstalledFacadeVersion("Behaviour"));
        assertEquals(1, VersioningContentProviderManager.getInstance(app).getInstalledFacadeVersion("VersioningFacade"));
    }

    @Test
    public void rawQueriesRunThroughTheProvider() {
        BehaviourContentProviderManager.getInstance(app).saveBehaviour(new Behaviour(3));
        Cursor cursor = app.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null,
                "select count(*) from behaviour where _id = ?", new String[]{BaseContentProvider.RAW_QUERY, "3"}, null);
        assertTrue(cursor.moveToFirst());
        // One row with id 3 was saved just above, so count(*) is 1.
        assertEquals(1, cursor.getInt(0));
        cursor.close();
    }
}
