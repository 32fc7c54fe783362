// Stand-in for ObjectBox (pure Java, no native library): configures and opens a BoxStore.
package io.objectbox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BoxStoreBuilder {
    public static final String DEFAULT_NAME = "objectbox";
    /** Default size limit: 1 GB. */
    public static final long DEFAULT_MAX_DB_SIZE_KBYTE = 1024 * 1024;

    /** The model given by MyObjectBox; kept for whoever reads it. */
    private final byte[] model;
    final List<EntityInfo<?>> entityInfoList = new ArrayList<>();
    private File directory;
    private File baseDirectory;
    private String name;
    long maxSizeInKByte = DEFAULT_MAX_DB_SIZE_KBYTE;
    int debugFlags;

    public BoxStoreBuilder(byte[] model) {
        if (model == null) {
            throw new IllegalArgumentException("Model may not be null");
        }
        // The bytes are only stored, never parsed or checked against the entities, whereas
        // ObjectBox builds its schema from the model when the store opens.
        this.model = model;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfoList.add(entityInfo);
    }

    /** Keeps the store in the app's files directory: files/objectbox/<name>. */
    public BoxStoreBuilder androidContext(Object context) {
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }
        baseDirectory = new File(((android.content.Context) context).getFilesDir(), DEFAULT_NAME);
        return this;
    }

    public BoxStoreBuilder name(String name) {
        if (directory != null) {
            throw new IllegalArgumentException("Already has directory, cannot assign name");
        }
        this.name = name;
        return this;
    }

    public BoxStoreBuilder directory(File directory) {
        if (name != null) {
            throw new IllegalArgumentException("Already has name, cannot assign directory");
        }
        this.directory = directory;
        return this;
    }

    public BoxStoreBuilder maxSizeInKByte(long maxSizeInKByte) {
        this.maxSizeInKByte = maxSizeInKByte;
        return this;
    }

    public BoxStoreBuilder debugFlags(int debugFlags) {
        this.debugFlags = debugFlags;
        return this;
    }

    File resolveDirectory() {
        if (directory != null) {
            return directory;
        }
        String storeName = name != null ? name : DEFAULT_NAME;
        return baseDirectory != null ? new File(baseDirectory, storeName) : new File(DEFAULT_NAME, storeName);
    }

    public BoxStore build() {
        return new BoxStore(this);
    }
}
