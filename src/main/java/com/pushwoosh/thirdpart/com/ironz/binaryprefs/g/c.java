/*
 * Provides locks for one named file. It holds a fair in-process read/write lock and a second lock
 * created over a lock file in the directory from the provider. Both are looked up by file name in
 * maps the caller passes in. Every instance built with the same maps and name therefore shares the
 * same lock objects, and the first one to ask registers them.
 */
package com.pushwoosh.thirdpart.com.ironz.binaryprefs.g;

import java.io.File;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class c implements a {

    private final File a;
    private final ReadWriteLock b;
    private final Lock c;

    /**
     * The directory must be resolved before b runs, because b builds the lock file under field a.
     */
    public c(String fileName, com.pushwoosh.thirdpart.com.ironz.binaryprefs.e.b.b directoryProvider, Map<String, ReadWriteLock> readWriteLockMap, Map<String, Lock> fileLockMap) {
        a = directoryProvider.c();
        b = a(fileName, readWriteLockMap);
        c = b(fileName, fileLockMap);
    }

    // Reuses the read/write lock already registered for this file name, or registers a fair one
    private ReadWriteLock a(String fileName, Map<String, ReadWriteLock> readWriteLockMap) {
        if (readWriteLockMap.containsKey(fileName)) {
            return readWriteLockMap.get(fileName);
        } else {
            // Fair mode hands the lock to waiting threads roughly in arrival order.
            ReadWriteLock lock = new ReentrantReadWriteLock(true);
            readWriteLockMap.put(fileName, lock);
            return lock;
        }
    }

    // Reuses the lock already registered for this file name, or registers one backed by "<name>.lock"
    private Lock b(String fileName, Map<String, Lock> fileLockMap) {
        if (fileLockMap.containsKey(fileName)) {
            return fileLockMap.get(fileName);
        } else {
            File lockFile = new File(a, fileName + ".lock");
            Lock lock = new b(lockFile);
            fileLockMap.put(fileName, lock);
            return lock;
        }
    }

    @Override
    public Lock a() {
        // Read and write locks come from one ReentrantReadWriteLock, so readers can share it while
        // a writer excludes everyone.
        return b.readLock();
    }

    @Override
    public Lock b() {
        return b.writeLock();
    }

    @Override
    public Lock c() {
        // Returns the lock from the file-name map, not part of the read/write pair.
        return c;
    }
}
