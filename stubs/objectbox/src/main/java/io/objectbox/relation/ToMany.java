// Stand-in for ObjectBox (pure Java, no native library): a to-many relation, loaded on first access.
package io.objectbox.relation;

import io.objectbox.BoxStore;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of targets, read from the store the first time it is used. Changes are kept in memory
 * and written when the source object is put: a backlink sets (or clears) the ToOne of each added
 * (or removed) target and puts it; a stand-alone relation stores the target ids, putting new
 * targets first.
 */
public class ToMany<TARGET> extends AbstractList<TARGET> implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Object entity;
    private final transient RelationInfo<Object, TARGET> relationInfo;
    private transient volatile BoxStore boxStore;
    private volatile List<TARGET> targets;
    private transient List<TARGET> loaded = Collections.emptyList();
    private transient boolean changed;

    @SuppressWarnings("unchecked")
    public ToMany(Object sourceEntity, RelationInfo<?, TARGET> relationInfo) {
        if (sourceEntity == null || relationInfo == null) {
            throw new IllegalArgumentException("No source entity or relation info given");
        }
        this.entity = sourceEntity;
        this.relationInfo = (RelationInfo<Object, TARGET>) relationInfo;
    }

    /** Reads the targets on first use. Like a plain list, changing it from several threads is not safe. */
    private List<TARGET> ensureLoaded() {
        List<TARGET> current = targets;
        if (current != null) {
            return current;
        }
        long sourceId = relationInfo.sourceInfo.getIdGetter().getId(entity);
        BoxStore store = boxStore;
        List<TARGET> read = store == null || sourceId == 0 ? Collections.<TARGET>emptyList()
                : store.boxFor(relationInfo.sourceInfo.getEntityClass()).internalGetRelationTargets(relationInfo, sourceId);
        synchronized (this) {
            if (targets == null) {
                loaded = read;
                targets = new ArrayList<>(read);
            }
            return targets;
        }
    }

    @Override
    public TARGET get(int index) {
        return ensureLoaded().get(index);
    }

    @Override
    public int size() {
        return ensureLoaded().size();
    }

    @Override
    public TARGET set(int index, TARGET element) {
        changed = true;
        return ensureLoaded().set(index, element);
    }

    @Override
    public void add(int index, TARGET element) {
        ensureLoaded().add(index, element);
        changed = true;
        modCount++;
    }

    @Override
    public TARGET remove(int index) {
        TARGET removed = ensureLoaded().remove(index);
        changed = true;
        modCount++;
        return removed;
    }

    @Override
    public void clear() {
        ensureLoaded().clear();
        changed = true;
        modCount++;
    }

    public boolean internalCheckApplyToDbRequired() {
        return changed;
    }

    /** Targets that were loaded from the store and are no longer in the list. */
    public List<TARGET> internalRemovedTargets() {
        Map<TARGET, Boolean> current = new IdentityHashMap<>();
        for (TARGET target : ensureLoaded()) {
            current.put(target, true);
        }
        List<TARGET> removed = new ArrayList<>();
        for (TARGET target : loaded) {
            if (!current.containsKey(target)) {
                removed.add(target);
            }
        }
        return removed;
    }

    /** Called by the store once the changes are written. */
    public void internalAppliedToDb() {
        loaded = new ArrayList<>(ensureLoaded());
        changed = false;
    }

    /** Called by the store when the source object is put, read or attached. */
    public void internalAttach(BoxStore boxStore) {
        this.boxStore = boxStore;
    }
}
