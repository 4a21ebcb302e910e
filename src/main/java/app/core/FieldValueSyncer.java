/*
 * Copies the integer typed into each field's input into that field's value when the two differ.
 */
package app.core;

public final class FieldValueSyncer {
    public static void syncFields(SyncedField... syncedFieldArr) {
        int length = syncedFieldArr.length;
        int i = 0;
        while (i < length) {
            SyncedField syncedField = syncedFieldArr[i];
            try {
                // Text such as "", "4.5" or a number beyond int range throws
                // NumberFormatException, which is swallowed, so that field is left as it is and
                // the loop goes on.
                int parseInt = Integer.parseInt(syncedField.input.getText().toString());
                // Text "42" with mValue 40 calls setValue(42); an equal value skips setValue.
                if (syncedField.mValue != parseInt) {
                    syncedField.setValue(parseInt);
                }
            } catch (NumberFormatException unused) {
            }
            i++;
        }
    }
}
