/*
 * Declares the schema and URI routing for a content-provider database with two tables, a device
 * table and a user connection table, under URIs built from the authority given to the constructor.
 * The constructor registers two path segments with the base facade under model codes 1 and 2, and
 * getTable and getType map those same codes back to a table name and a type string. The create
 * lists and getCreateInitialDataStatements describe a version 2 database, including a one-time
 * move of device data out of default shared preferences. onUpgrade from version 1 adds only the
 * user connection table and its indexes.
 */
package com.dradatro.android.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.dradatro.android.common.contentProvider.ContentProviderFacade;

import java.util.LinkedList;
import java.util.List;

import app.core.DeviceSchema;
import app.core.SportDeviceDefs;
import app.core.UserConnectionSchema;

public class UserFacade extends ContentProviderFacade
{
    /**
     * Static, so every new instance overwrites the authority and both URIs for all callers; they
     * hold nothing until a facade has been constructed.
     */
    public static String AUTHORITY;

    public static Uri CONTENT_URI_SPORT_DEVICE;
    public static Uri CONTENT_URI_USER_CONNECTION;

    public UserFacade(Context context, String authority)
    {
        super(context, authority);
        AUTHORITY = authority;
        CONTENT_URI_SPORT_DEVICE = Uri.parse("content://" + AUTHORITY + "/sportDevice");
        CONTENT_URI_USER_CONNECTION = Uri.parse("content://" + AUTHORITY + "/userConnection");

        // Codes 1 and 2 here are the values getTable and getType switch on, so a change to one
        // code has to be made in all three places.
        addUri("sportDevice", 1);
        addUri("userConnection", 2);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static int getVersion()
    {
        // Also the value of getCurrentVersion; raising it needs a matching case in
        // onUpgrade(SQLiteDatabase, int, int) for databases at the older version.
        return 2;
    }

    @Override
    public List<String> getCreateTableStatements()
    {
        List<String> statements = new LinkedList<String>();
        statements.add(DeviceSchema.DeviceTable.getCreateStatement());
        statements.add(UserConnectionSchema.UserConnectionTable.getCreateStatement());
        return statements;
    }

    @Override
    public List<String> getCreateIndexStatements()
    {
        List<String> statements = new LinkedList<String>();
        statements.addAll(DeviceSchema.DeviceTable.getCreateIndexStatements());
        statements.addAll(UserConnectionSchema.UserConnectionTable.getCreateIndexStatements());
        return statements;
    }

    @Override
    public List<String> getCreateInitialDataStatements()
    {
        final List<String> statements = new LinkedList<String>();

        // Moves an Orbit device kept in default shared preferences into the DradatroDevice table.
        // With an empty or missing orbitDeviceId, nothing is inserted and the preferences stay
        // untouched.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Each column name below pairs by position with an entry of the VALUES list, so both lists
        // must keep the same 16-entry order.
        final String deviceId = preferences.getString("orbitDeviceId", "");
        String userId = "userId";
        String udid = "udid";
        String name = "name";
        String family = "family";
        String type = "type";
        String vendor = "vendor";
        String updatedAt = "updatedAt";
        String isActive = "isActive";
        String isOnline = "isOnline";
        String firmwareVersion = "firmwareVersion";
        String softwareVersion = "softwareVersion";
        String hardwareVersion = "hardwareVersion";
        String updateMd5 = "updateMd5";
        String updateUrl = "updateUrl";
        String updateFirmwareVersion = "updateFirmwareVersion";
        String updateMandatory = "updateMandatory";
        // In VALUES, userId falls back to -1, updatedAt is fixed at -1, isActive at 1, and
        // isOnline takes orbitSyncedWithWebservice; booleans become 1 or 0, and every string
        // passes through escapeSql, so a model ab'c is written as 'ab''c'.
        String createInitialStatement = (TextUtils.isEmpty(deviceId)) ? null : "INSERT INTO "
                + "DradatroDevice"
                + "("
                + userId
                + ","
                + udid
                + ","
                + name
                + ","
                + family
                + ","
                + type
                + ","
                + vendor
                + ","
                + updatedAt
                + ","
                + isActive
                + ","
                + isOnline
                + ","
                + firmwareVersion
                + ","
                + softwareVersion
                + ","
                + hardwareVersion
                + ","
                + updateMd5
                + ","
                + updateUrl
                + ","
                + updateFirmwareVersion
                + ","
                + updateMandatory
                + ")"
                + " VALUES "
                + "("
                + preferences.getLong("userId", -1L)
                + ","
                + "'"
                + escapeSql(deviceId)
                + "',"
                + "'"
                + escapeSql(preferences.getString("orbitModel", ""))
                + "',"
                + "'"
                + SportDeviceDefs.DeviceFamily.ORBIT.familyName
                + "',"
                + "'"
                + SportDeviceDefs.DeviceType.WEARABLE.id
                + "',"
                + "'"
                + escapeSql(preferences.getString("orbitManufacturer", ""))
                + "',"
                + "-1,"
                + "1,"
                + (preferences.getBoolean("orbitSyncedWithWebservice", false) ? "1" : "0") + ","
                + "'"
                + escapeSql(preferences.getString("orbitFirmwareVersion", ""))
                + "',"
                + "'"
                + escapeSql(preferences.getString("orbitSoftwareVersion", ""))
                + "',"
                + "'"
                + escapeSql(preferences.getString("orbitHardwareVersion", ""))
                + "',"
                + "'"
                + escapeSql(preferences.getString("orbitUpdateMd5", ""))
                + "',"
                + "'"
                + escapeSql(preferences.getString("orbitUpdateUrl", ""))
                + "',"
                + "'"
                + escapeSql(preferences.getString("orbitUpdateFirmwareVersion", ""))
                + "',"
                + (preferences.getBoolean("orbitForceUpdate", false) ? "1" : "0")
                + ")";

        // The keys are removed and commit() writes them synchronously before the statement is even
        // returned, so a second call finds orbitDeviceId empty and returns an empty list.
        if(createInitialStatement != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("orbitDeviceId");
            editor.remove("orbitFirmwareVersion");
            editor.remove("orbitSoftwareVersion");
            editor.remove("orbitHardwareVersion");
            editor.remove("orbitModel");
            editor.remove("orbitManufacturer");
            editor.remove("orbitUpdateMd5");
            editor.remove("orbitUpdateUrl");
            editor.remove("orbitUpdateFirmwareVersion");
            editor.remove("orbitForceUpdate");
            editor.remove("orbitSyncedWithWebservice");
            editor.commit();

            statements.add(createInitialStatement);
        }

        return statements;
    }

    // Doubles single quotes so a value stays inside its SQL string literal
    private static String escapeSql(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public String getName()
    {
        // Gives "UserFacade", the simple class name.
        return UserFacade.class.getSimpleName();
    }

    @Override
    public int getCurrentVersion()
    {
        return getVersion();
    }

    @Override
    public String getTable(int modelType)
    {
        // An unknown code gives null here, whereas getType throws for a URI that matches neither
        // segment.
        switch(modelType)
        {
            case 1:
                return "DradatroDevice";
            case 2:
                return "UserConnection";
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri)
    {
        // Returns the path segment names, not table names: code 1 gives "sportDevice", which
        // differs from the table name getTable gives for the same code.
        switch(matchesUri(uri))
        {
            case 1:
                return "sportDevice";
            case 2:
                return "userConnection";
        }

        throw new IllegalArgumentException("uri does not match");
    }

    @Override
    public List<String> onUpgrade(int oldVersion, int newVersion)
    {
        List<String> statements = new LinkedList<String>();
        // No statements for any version pair; the schema change is made by the SQLiteDatabase
        // overload below.
        return statements;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // The base upgrade runs first, then the step for oldVersion. Only version 1 has one: it
        // creates the user connection table and its indexes, which getCreateTableStatements gives
        // new databases, each statement executed on db through the instrumentation wrapper. Any
        // other old version falls to default and is left unchanged.
        super.onUpgrade(db, oldVersion, newVersion);
        switch(oldVersion)
        {
            case 1:
                SQLiteInstrumentation.execSQL(db, UserConnectionSchema.UserConnectionTable.getCreateStatement());
                for(String statement : UserConnectionSchema.UserConnectionTable.getCreateIndexStatements())
                {
                        SQLiteInstrumentation.execSQL(db, statement);
                }
                break;

            default:
                break;
        }
    }
}
