/*
 * Reads and writes behaviour records (an id, a count and an update time) through the app's content
 * resolver at BehaviourFacade.CONTENT_URI_BEHAVIOUR, as one process-wide instance. Each public
 * operation wraps its resolver call in an anonymous ContentProviderManagerOperation, hands it to
 * the inherited execute method, and then returns whatever the operation stored with setResult.
 * Reads never return null for a requested id: rows that are absent, or that fail to read, are
 * replaced with a fresh Behaviour for that id. The instance has to be created through initialize
 * or getInstance(Context) before the no-argument getInstance is called.
 */
package com.dradatro.android.common.contentProvider.behaviour;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;

import java.util.List;

import app.core.Behaviour;
import app.core.Logger;

public class BehaviourContentProviderManager extends BaseContentProviderManager
{
    private final static String TAG = "BehaviourContentProvide";

    /**
     * Holds the application context rather than the caller's context, so the long-lived singleton
     * does not keep an Activity or other short-lived context alive.
     */
    private final Context context;

    public BehaviourContentProviderManager(Context context) {
        super();
        this.context = context.getApplicationContext();
    }

    // synchronized singleton
    private static volatile BehaviourContentProviderManager instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static BehaviourContentProviderManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (BehaviourContentProviderManager.class)
            {
                if (instance == null)
                {
                    instance = new BehaviourContentProviderManager(context);
                }
            }
        }

        return instance;
    }

    public static void initialize(Context context)
    {
        getInstance(context);
    }

    /**
     * Throws NullPointerException instead of returning null when neither initialize nor
     * getInstance(Context) has run yet.
     */
    public static BehaviourContentProviderManager getInstance()
    {
        if (instance == null)
        {
            throw new NullPointerException("You must initialize this singleton with the application context to use this method.");
        }

        return instance;
    }

    /**
     * Returns the stored row with this _id, or a new Behaviour(id) when there is no such row, the
     * cursor is null, or reading it throws.
     */
    public Behaviour getBehaviour(final long id)
    {
        ContentProviderManagerOperation<Behaviour> contentProviderManagerOperation = new ContentProviderManagerOperation<Behaviour>()
        {
            @Override
            public void execute()
            {
                Cursor behaviourCursor = context.getContentResolver().query(BehaviourFacade.CONTENT_URI_BEHAVIOUR, null, BehaviourFacade.BehaviourTable.ROW_ID + "=?", new String[]{Long.toString(id)}, null);
                try
                {
                    if (behaviourCursor != null)
                    {
                        // Only the first row is used, because the return leaves execute as soon as
                        // one row has been read. The finally block still closes the cursor, and
                        // the fallback result below is skipped.
                        while (behaviourCursor.moveToNext())
                        {
                            setResult(getBehaviourFromCursor(behaviourCursor));
                            return;
                        }
                    }
                } catch (Exception e)
                {
                    Logger.tag(TAG).e(e, "getBehaviour");
                } finally
                {
                    closeCursor(behaviourCursor);
                }

                setResult(new Behaviour(id));
            }
        };

        execute(contentProviderManagerOperation);

        return contentProviderManagerOperation.getResult();
    }

    /**
     * Returns one entry per distinct requested id, keyed by id. A null or empty list yields an
     * empty array without querying.
     */
    public LongSparseArray<Behaviour> getBehaviours(final List<Long> ids)
    {
        ContentProviderManagerOperation<LongSparseArray<Behaviour>> contentProviderManagerOperation = new ContentProviderManagerOperation<LongSparseArray<Behaviour>>()
        {
            @Override
            public void execute()
            {
                LongSparseArray<Behaviour> result = new LongSparseArray<>();
                // The array is registered as the result before it is filled, so early returns and
                // caught failures still yield a non-null array.
                setResult(result);

                if (ids == null || ids.size() <= 0)
                {
                    return;
                }

                // Builds one placeholder per id. For ids [4, 9] the loop produces "_id IN(?, ?)"
                // with arguments {"4", "9"}. A repeated id adds a repeated placeholder, but it
                // only occupies one key in the array.
                String where = BehaviourFacade.BehaviourTable.ROW_ID + " IN(?";

                String[] selectionArgs = new String[ids.size()];
                boolean firstRun = true;
                for (int i = 0; i < ids.size(); i++)
                {
                    if (firstRun)
                    {
                        firstRun = false;
                    } else
                    {
                        where += ", ?";
                    }
                    selectionArgs[i] = Long.toString(ids.get(i));
                }

                where += ")";

                Cursor behaviourCursor = context.getContentResolver().query(BehaviourFacade.CONTENT_URI_BEHAVIOUR, null, where, selectionArgs, null);
                try
                {
                    if (behaviourCursor != null)
                    {
                        while (behaviourCursor.moveToNext())
                        {
                            Behaviour t = getBehaviourFromCursor(behaviourCursor);
                            result.put(t.id, t);
                        }
                    }
                } catch (Exception e)
                {
                    Logger.tag(TAG).e(e, "getBehaviours");
                } finally
                {
                    closeCursor(behaviourCursor);
                }

                // Fills in a default Behaviour for every id that the query did not return. For ids
                // [4, 9] where only row 4 exists, key 9 maps to new Behaviour(9).
                for (int i = 0; i < ids.size(); i++)
                {
                    if (result.get(ids.get(i)) == null)
                    {
                        result.put(ids.get(i), new Behaviour(ids.get(i)));
                    }
                }
            }
        };

        execute(contentProviderManagerOperation);

        return contentProviderManagerOperation.getResult();
    }

    /**
     * Upserts by trying an update first and falling back to an insert, then reports true once both
     * steps have run.
     */
    public boolean saveBehaviour(final Behaviour behaviour)
    {
        ContentProviderManagerOperation<Boolean> contentProviderManagerOperation = new ContentProviderManagerOperation<Boolean>()
        {
            @Override
            public void execute()
            {
                int updateCount = 0;

                ContentValues contentValues = getContentValuesFromBehaviour(behaviour);

                // Ids of zero or below skip the update, so updateCount stays 0 and the record is
                // always inserted.
                if (behaviour.id > 0)
                {
                    updateCount = context.getContentResolver().update(BehaviourFacade.CONTENT_URI_BEHAVIOUR, contentValues, BehaviourFacade.BehaviourTable.ROW_ID + "=?", new String[]{String.valueOf(behaviour.id)});
                }

                // Also covers a positive id that matches no row: the update changes 0 rows, so the
                // record is inserted with that id.
                if (updateCount == 0)
                {
                    context.getContentResolver().insert(BehaviourFacade.CONTENT_URI_BEHAVIOUR, contentValues);
                }

                setResult(true);
            }
        };

        execute(contentProviderManagerOperation);

        return contentProviderManagerOperation.getResult();
    }

    /**
     * The _id is included in the values, so an insert keeps the caller's id rather than letting
     * the database assign one.
     */
    private ContentValues getContentValuesFromBehaviour(Behaviour behaviourIn)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(BehaviourFacade.BehaviourTable.ROW_ID, behaviourIn.id);
        contentValues.put(BehaviourFacade.BehaviourTable.COUNT, behaviourIn.count);
        contentValues.put(BehaviourFacade.BehaviourTable.UPDATED_AT, behaviourIn.updatedAt);

        return contentValues;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if a column is missing. Both read
     * methods catch and log that exception, and it then ends in the default-value path.
     */
    private Behaviour getBehaviourFromCursor(Cursor behaviourCursor)
    {
        Behaviour behaviour = new Behaviour();
        behaviour.id = behaviourCursor.getLong(behaviourCursor.getColumnIndexOrThrow(BehaviourFacade.BehaviourTable.ROW_ID));
        behaviour.count = behaviourCursor.getLong(behaviourCursor.getColumnIndexOrThrow(BehaviourFacade.BehaviourTable.COUNT));
        behaviour.updatedAt = behaviourCursor.getLong(behaviourCursor.getColumnIndexOrThrow(BehaviourFacade.BehaviourTable.UPDATED_AT));

        return behaviour;
    }
}
