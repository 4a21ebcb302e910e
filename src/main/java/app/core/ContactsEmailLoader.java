/*
 * Reads the e-mail addresses of contacts in visible groups from the device's contacts provider and
 * hands them, without duplicates, to the callback supplied at construction. loadContactEmails runs
 * the query synchronously on the calling thread. It reports once per call when READ_CONTACTS is
 * granted; without the permission it returns silently and the callback is never called.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Loads contact e-mail addresses from the device.
 */
public final class ContactsEmailLoader {
    public final Context context;
    private ContactsCallback callback;

    public interface ContactsCallback {
        void onContactsLoaded(List<String> list);
    }

    public ContactsEmailLoader(@NonNull Context context, @NonNull ContactsCallback contactsCallback) {
        // Only the application context is kept, so the loader does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.callback = contactsCallback;
    }

    /**
     * Checks if the permissions have been granted and reads contact e-mails.
     * Notifies the callback with a list of contact e-mails.
     */
    public final void loadContactEmails() {
        Context context = this.context;
        boolean hasPermission = ActivityCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == 0;
        if (!hasPermission) {
            return;
        }
        List<String> emailList = new ArrayList<>();
        HashSet<String> uniqueEmails = new HashSet<>();
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[]{"data1", "in_visible_group"};
        // data1 is the address column; the selection drops empty addresses and contacts outside
        // visible groups.
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, "data1 NOT LIKE '' AND in_visible_group = '1'", null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String email = cursor.getString(0);
                if (uniqueEmails.add(email.toLowerCase())) {
                    emailList.add(email);
                }
            }
        }
        cursor.close();
        this.callback.onContactsLoaded(emailList);
    }
}
