package com.dradatro.android.user.model.storage;

/**
 * Hands a UserProperty the storage it reads and writes.
 */
public interface StorageProvider {
    Storage getStorage();
}
