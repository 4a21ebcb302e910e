/*
 * Tests SQLiteDatabaseHelper with a small NotesFacade next to the VersioningFacade. Each open
 * builds a new helper and asks for a writable database, which creates missing tables. It also
 * upgrades a facade whose current version is newer than the one recorded in the facadeVersions
 * table. The upgrade test opens the same database three times: at version 1, at version 2 with a
 * failing statement, and at version 2 with a working one. The query test checks that a facade's
 * default query maps a content URI onto its table.
 */
package com.dradatro.android.common.contentProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.statements.Query;
import com.dradatro.android.common.contentProvider.versioning.VersioningFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SQLiteDatabaseHelperTest {

    /** A facade whose version 2 adds a column, the way an app release changes a table. */
    private static class NotesFacade extends ContentProviderFacade {
        /**
         * Reported as the current version, so raising it between opens makes the helper run
         * onUpgrade.
         */
        private final int version;
        /**
         * The single statement onUpgrade returns, whatever the old and new versions are; null
         * where no upgrade is expected.
         */
        private final String upgrade;

        NotesFacade(int version, String upgrade) {
            super(RuntimeEnvironment.getApplication(), "com.dradatro.android.runtasty.lite.contentProvider.SQLite");
            this.version = version;
            this.upgrade = upgrade;
            // Registers the "notes" path under URI id 1; getTable maps every id to the notes
            // table.
            addUri("notes", 1);
        }

        @Override
        public List<String> getCreateInitialDataStatements() {
            return Collections.emptyList();
        }

        @Override
        public List<String> getCreateIndexStatements() {
            return Collections.emptyList();
        }

        @Override
        public List<String> getCreateTableStatements() {
            return Collections.singletonList("create table notes (_id integer primary key, text text)");
        }

        @Override
        public String getName() {
            return "Notes";
        }

        @Override
        public int getCurrentVersion() {
            return version;
        }

        @Override
        public String getTable(int uriId) {
            return "notes";
        }

        @Override
        public List<String> onUpgrade(int oldVersion, int newVersion) {
            return Collections.singletonList(upgrade);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private static SQLiteDatabase open(NotesFacade notes) {
        Application app = RuntimeEnvironment.getApplication();
        // Both facades are given; the versioning one holds the facadeVersions table that
        // installedVersion reads.
        return new SQLiteDatabaseHelper(app, Arrays.asList(new VersioningFacade(app), notes)).getWritableDatabase();
    }

    private static int installedVersion(SQLiteDatabase db) {
        // Reads the version recorded for the Notes facade, which moves up once its creation or
        // upgrade has gone through.
        Cursor c = db.rawQuery("select facadeVersion from facadeVersions where facadeName = ?", new String[]{"Notes"});
        c.moveToFirst();
        int version = c.getInt(0);
        c.close();
        return version;
    }

    @Test
    public void aNewerFacadeIsUpgradedOnOpenAndAFailedUpgradeIsRolledBack() {
        // The first open creates the notes table and records version 1; no upgrade is expected, so
        // the upgrade statement is null.
        SQLiteDatabase db = open(new NotesFacade(1, null));
        assertEquals(1, installedVersion(db));
        db.close();

        // a failing upgrade statement leaves the version, so the upgrade runs again on the next open
        db = open(new NotesFacade(2, "alter table missing_table add column rating integer"));
        assertEquals(1, installedVersion(db));
        db.close();

        // Same version 2, but with a valid statement: this time the upgrade runs and the new
        // version is recorded.
        db = open(new NotesFacade(2, "alter table notes add column rating integer"));
        assertEquals(2, installedVersion(db));
        // The insert only succeeds if the upgrade really added the rating column.
        db.execSQL("insert into notes (text, rating) values ('lentil curry', 5)");
        db.close();
    }

    @Test
    public void theDefaultQueryOfAFacadeReadsItsTable() {
        NotesFacade notes = new NotesFacade(1, null);
        SQLiteDatabase db = open(notes);
        // A row is inserted directly, so the facade's query has something to find.
        db.execSQL("insert into notes (text) values ('lentil curry')");

        Query query = notes.query(Uri.parse("content://com.dradatro.android.runtasty.lite.contentProvider.SQLite/notes"),
                new String[]{"text"}, null, null, null);
        // The Query only describes table, columns, selection and order; the test runs it on the
        // database itself.
        Cursor c = db.query(query.getTableName(), query.getColumns(), query.getSelection(), query.getSelectionArgs(), null, null, query.getOrderBy());
        assertTrue(c.moveToFirst());
        // Column 0 is "text", the only column in the projection.
        assertEquals("lentil curry", c.getString(0));
        c.close();
        db.close();
    }
}
