/*
 * Describes the table that records which version of each facade is installed, and exposes it under
 * one content URI. The authority is built from the app's package name, and the single path maps to
 * code 1, which resolves to that table. The facade creates only its table, with no indexes,
 * initial data or upgrade statements, at version 1. VersioningContentProviderManager reads and
 * writes rows through this URI and FacadeVersionTable.
 */
package com.dradatro.android.common.contentProvider.versioning;

import android.content.Context;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.TableBuilder;

public class VersioningFacade
        extends ContentProviderFacade {
    // constants/variables
    private static String AUTHORITY;

    /**
     * Static but assigned in the constructor, so it stays null until a VersioningFacade is built,
     * and every new instance overwrites it.
     */
    public static Uri CONTENT_URI_FACADE_VERSION;

    // paths
    public static final String PATH_FACADE_VERSION = "facadeVersion";

    // codes
    public static final int CODE_FACADE_VERSION = 1;

    /**
     * This flag is per instance while AUTHORITY is static, so each new instance recomputes the
     * shared authority on its first call.
     */
    boolean authoriyCreated = false;

    public VersioningFacade(Context context) {
        super(context);

        CONTENT_URI_FACADE_VERSION =
                Uri.parse("content://" + getAuthority(context) + "/" + PATH_FACADE_VERSION);

        // The code registered here is the one getType and getTable switch on.
        addUri(PATH_FACADE_VERSION, CODE_FACADE_VERSION);
    }

    @Override
    public String getAuthority(Context context) {
        if (!authoriyCreated) {
            AUTHORITY = context.getPackageName() + ".contentProvider.SQLite";
            authoriyCreated = true;
        }

        return AUTHORITY;
    }

    @Override
    public List<String> getCreateTableStatements() {
        String[] statements = {
                FacadeVersionTable.getCreateStatement()
        };

        return Arrays.asList(statements);
    }

    @Override
    public List<String> getCreateIndexStatements() {
        return new ArrayList<String>();
    }

    @Override
    public List<String> getCreateInitialDataStatements() {
        return new ArrayList<String>();
    }

    public static final class FacadeVersionTable {
        public static final String TABLE_NAME = "facadeVersions";

        // constants/variables
        public static final String ID = "_ID";
        public static final String FACADE_NAME = "facadeName";
        public static final String FACADE_VERSION = "facadeVersion";
        public static final String FACADE_UPADATED_AT = "facadeUpdatedAt";

        public static final String[] COLUMNS =
                {ID, FACADE_NAME, FACADE_VERSION, FACADE_UPADATED_AT};

        public static String getCreateStatement() {
            TableBuilder builder = new TableBuilder(TABLE_NAME)
                    .addColumn(ID, "integer", true, true, null)
                    .addColumn(FACADE_NAME, "text", false, false, null)
                    .addColumn(FACADE_VERSION, "NUMERIC", false, false,
                            "integer")
                    .addColumn(FACADE_UPADATED_AT, "long", false, false, null);
            // close the column list of the create statement
            builder.sql.append(")");
            return builder.sql.toString();
        }
    }

    @Override
    public String getType(Uri uri) {
        int code;

        // URIs that match no registered path fall to the default branch and return null.
        code = matchesUri(uri);

        switch (code) {
            case CODE_FACADE_VERSION:
                return PATH_FACADE_VERSION;

            default:
                return null;
        }

    }

    @Override
    public String getTable(int uriCode) {
        String table;

        switch (uriCode) {
            case CODE_FACADE_VERSION:
                table = FacadeVersionTable.TABLE_NAME;
                break;

            default:
                table = null;
                break;
        }

        return table;
    }

    /**
     * Because the list is empty, upgradeFacade runs no SQL here and only records the new version.
     */
    @Override
    public List<String> onUpgrade(int oldVersion, int newVersion) {
        List<String> result = new ArrayList<String>();

        return result;
    }

    @Override
    public String getName() {
        // The manager stores this string in the facadeName column, so renaming it makes the facade
        // look uninstalled and triggers createFacade again.
        return "VersioningFacade";
    }

    @Override
    public int getCurrentVersion() {
        // Raising this above the stored version makes the manager's onUpgrade call upgradeFacade.
        return 1;
    }

}
