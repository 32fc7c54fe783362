// Stand-in for ObjectBox (pure Java, no native library): the store, its transactions, file and notifications.
package io.objectbox;

import io.objectbox.exception.DbException;
import io.objectbox.exception.DbFullException;
import io.objectbox.exception.DbShutdownException;
import io.objectbox.exception.FileCorruptException;
import io.objectbox.query.Query;
import io.objectbox.reactive.DataObserver;
import io.objectbox.reactive.DataSubscription;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * All objects are held in memory, one table per entity, and written as a whole to the file
 * data.mdb in the store's directory after each committed write; opening reads that file back.
 * One lock serializes reads and writes, so readers never see a write in progress. A write that
 * throws (up to the outermost runInTx) is rolled back to the last committed state. After each
 * commit the subscribed queries of the changed entity classes are run again and their observers
 * called, in order, on the store's notification thread.
 */
public class BoxStore implements Closeable {
    public static final String DATA_FILE_NAME = "data.mdb";
    private static final Set<String> openDirectories = ConcurrentHashMap.newKeySet();

    static final class Unsigned implements Comparator<Long>, Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public int compare(Long a, Long b) {
            return Long.compareUnsigned(a, b);
        }
    }

    /** The rows of one entity by id (unsigned order), its id sequence and stand-alone relation links. */
    static final class Table implements Serializable {
        private static final long serialVersionUID = 1L;
        long lastId;
        final TreeMap<Long, Map<String, Object>> rows = new TreeMap<>(new Unsigned());
        final HashMap<Integer, HashMap<Long, long[]>> links = new HashMap<>();

        HashMap<Long, long[]> links(int relationId) {
            return links.computeIfAbsent(relationId, id -> new HashMap<>());
        }
    }

    private final class QuerySubscription implements DataSubscription {
        final Query<?> query;
        final DataObserver<Object> observer;
        volatile boolean canceled;

        QuerySubscription(Query<?> query, DataObserver<Object> observer) {
            this.query = query;
            this.observer = observer;
        }

        @Override
        public void cancel() {
            canceled = true;
            subscriptions.remove(this);
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }
    }

    private final File directory;
    private final String canonicalPath;
    private final File dataFile;
    private final long maxSizeInBytes;
    private final int debugFlags;
    private final Map<Class<?>, Box<?>> boxes = new LinkedHashMap<>();
    /**
     * Reads and writes here share one ReentrantLock, so a read waits while any write transaction
     * runs, whereas ObjectBox lets read transactions run alongside a writer.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final Set<Class<?>> changedClasses = new HashSet<>();
    private final List<QuerySubscription> subscriptions = new CopyOnWriteArrayList<>();
    /**
     * This stub calls observers on one daemon thread, so a slow observer holds up every later
     * delivery, whereas ObjectBox delivers data to observers through a thread pool.
     */
    private final ExecutorService notificationThread;
    private HashMap<String, Table> tables;
    private byte[] committed;
    private int writeDepth;
    private volatile boolean closed;

    BoxStore(BoxStoreBuilder builder) {
        directory = builder.resolveDirectory();
        maxSizeInBytes = builder.maxSizeInKByte * 1024;
        debugFlags = builder.debugFlags;
        dataFile = new File(directory, DATA_FILE_NAME);
        try {
            canonicalPath = directory.getCanonicalPath();
        } catch (IOException e) {
            throw new DbException("Cannot resolve directory " + directory, e);
        }
        if (!openDirectories.add(canonicalPath)) {
            throw new DbException("Another BoxStore is still open for this directory: " + canonicalPath
                    + ". Hint: for most apps it's recommended to keep a BoxStore for the app's life time.");
        }
        try {
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new DbException("Could not create directory: " + directory);
            }
            if (dataFile.exists()) {
                committed = Files.readAllBytes(dataFile.toPath());
                tables = readTables(committed);
            } else {
                tables = new HashMap<>();
                committed = writeTables(tables);
                writeFile(committed);
            }
        } catch (IOException | RuntimeException e) {
            openDirectories.remove(canonicalPath);
            throw e instanceof DbException ? (DbException) e : new DbException("Could not open store in " + directory, e);
        }
        for (EntityInfo<?> info : builder.entityInfoList) {
            boxes.put(info.getEntityClass(), new Box<>(this, info));
        }
        notificationThread = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "ObjectBox-notifications " + directory.getName());
            thread.setDaemon(true);
            return thread;
        });
    }

    // region file

    @SuppressWarnings("unchecked")
    private static HashMap<String, Table> readTables(byte[] bytes) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                return Class.forName(desc.getName(), false, BoxStore.class.getClassLoader());
            }
        }) {
            return (HashMap<String, Table>) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new FileCorruptException("Database file is corrupt: " + e);
        }
    }

    private static byte[] writeTables(HashMap<String, Table> tables) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(tables);
        } catch (IOException e) {
            throw new DbException("Could not serialize the store: " + e, e);
        }
        return bytes.toByteArray();
    }

    private void writeFile(byte[] bytes) throws IOException {
        File temp = new File(directory, DATA_FILE_NAME + ".tmp");
        Files.write(temp.toPath(), bytes);
        Files.move(temp.toPath(), dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** Deletes the store's files in the directory, and the directory when it is left empty. */
    public static boolean deleteAllFiles(File objectStoreDirectory) {
        if (!objectStoreDirectory.exists()) {
            return true;
        }
        try {
            if (openDirectories.contains(objectStoreDirectory.getCanonicalPath())) {
                throw new IllegalStateException("Cannot delete files: store is still open");
            }
        } catch (IOException e) {
            throw new DbException("Cannot resolve directory " + objectStoreDirectory, e);
        }
        new File(objectStoreDirectory, DATA_FILE_NAME).delete();
        new File(objectStoreDirectory, DATA_FILE_NAME + ".tmp").delete();
        new File(objectStoreDirectory, "lock.mdb").delete();
        String[] left = objectStoreDirectory.list();
        return left != null && left.length == 0 && objectStoreDirectory.delete();
    }

    /**
     * Reads the file back and checks that it holds a whole store. Returns the number of 4 KB
     * pages read; throws FileCorruptException when it cannot be read.
     */
    public long validate(long pageLimit, boolean checkLeafLevel) {
        // Both arguments are ignored here: the whole file is read and deserialized on every call,
        // whereas ObjectBox uses pageLimit to cap the pages checked (zero for all) and
        // checkLeafLevel to check leaf pages as well. The count returned is the file size rounded
        // up to 4096-byte units, at least 1; for example, 10000 bytes gives 3.
        return internalRead(() -> {
            byte[] bytes;
            try {
                bytes = Files.readAllBytes(dataFile.toPath());
            } catch (IOException e) {
                throw new FileCorruptException("Could not read database file: " + e);
            }
            readTables(bytes);
            return Math.max(1, (bytes.length + 4095) / 4096L);
        });
    }

    // endregion

    // region transactions

    private void checkOpen() {
        if (closed) {
            throw new DbShutdownException("Store is closed");
        }
    }

    Table table(EntityInfo<?> info) {
        return tables.computeIfAbsent(info.getDbName(), name -> new Table());
    }

    void changed(Class<?> entityClass) {
        changedClasses.add(entityClass);
    }

    Transaction internalTx() {
        return new Transaction(this);
    }

    public int internalDebugFlags() {
        return debugFlags;
    }

    public <R> R internalRead(Callable<R> work) {
        lock.lock();
        try {
            checkOpen();
            return work.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException("Read failed: " + e, e);
        } finally {
            lock.unlock();
        }
    }

    /** Runs work in a write transaction; nested calls join the outer one, which commits. */
    public <R> R internalWrite(Callable<R> work) {
        lock.lock();
        boolean done = false;
        try {
            checkOpen();
            writeDepth++;
            R result = work.call();
            done = true;
            return result;
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new DbException("Transaction failed: " + e, e);
        } finally {
            try {
                if (--writeDepth == 0 && !closed) {
                    if (done) {
                        commit();
                    } else {
                        rollback();
                    }
                }
            } finally {
                lock.unlock();
            }
        }
    }

    private void commit() {
        if (changedClasses.isEmpty()) {
            return;
        }
        byte[] bytes = writeTables(tables);
        // The limit is tested against the serialized size of the entire store at each commit, so
        // the default of 1048576 KB allows 1073741824 bytes.
        if (bytes.length > maxSizeInBytes) {
            rollback();
            throw new DbFullException("Could not commit: the store would exceed its maximum size of " + maxSizeInBytes / 1024 + " KB");
        }
        try {
            writeFile(bytes);
        } catch (IOException e) {
            rollback();
            throw new DbException("Could not write " + dataFile + ": " + e, e);
        }
        committed = bytes;
        Set<Class<?>> changed = new HashSet<>(changedClasses);
        changedClasses.clear();
        for (QuerySubscription subscription : subscriptions) {
            if (changed.contains(subscription.query.getBox().getEntityClass())) {
                deliver(subscription);
            }
        }
    }

    private void rollback() {
        tables = readTables(committed);
        changedClasses.clear();
    }

    public void runInTx(Runnable runnable) {
        internalWrite(() -> {
            runnable.run();
            return null;
        });
    }

    // endregion

    // region notifications

    @SuppressWarnings("unchecked")
    public <T> DataSubscription internalSubscribe(Query<T> query, DataObserver<List<T>> observer, boolean onlyChanges) {
        QuerySubscription subscription = new QuerySubscription(query, (DataObserver<Object>) (DataObserver<?>) observer);
        subscriptions.add(subscription);
        if (!onlyChanges) {
            deliver(subscription);
        }
        return subscription;
    }

    public void internalPublish(Query<?> query) {
        for (QuerySubscription subscription : subscriptions) {
            if (subscription.query == query) {
                deliver(subscription);
            }
        }
    }

    private void deliver(QuerySubscription subscription) {
        try {
            notificationThread.execute(() -> {
                if (subscription.canceled || closed) return;
                try {
                    List<?> result = subscription.query.find();
                    if (!subscription.canceled) subscription.observer.onData(result);
                } catch (RuntimeException e) {
                    if (!closed) {
                        System.err.println("ObjectBox observer failed for " + subscription.query + ": " + e);
                        e.printStackTrace();
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            // closed meanwhile
        }
    }

    // endregion

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        Box<?> box = boxes.get(entityClass);
        if (box == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity. Please add it and trigger generation again.");
        }
        return (Box<T>) box;
    }

    public Collection<Class<?>> getAllEntityClasses() {
        return boxes.keySet();
    }

    /** Removes the objects of every entity in one transaction. */
    public void removeAllObjects() {
        internalWrite(() -> {
            for (Map.Entry<Class<?>, Box<?>> box : boxes.entrySet()) {
                box.getValue().removeAll();
            }
            return null;
        });
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        lock.lock();
        try {
            if (closed) return;
            closed = true;
            subscriptions.clear();
            notificationThread.shutdownNow();
            openDirectories.remove(canonicalPath);
        } finally {
            lock.unlock();
        }
    }
}
