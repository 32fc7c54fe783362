// Stand-in for ObjectBox (pure Java, no native library): a to-one relation, resolved lazily by id.
package io.objectbox.relation;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import java.io.Serializable;

/**
 * Holds the target id and, once read or set, the target object. The store attaches itself on
 * put, get and Box.attach; a detached ToOne can be set but not resolved.
 */
public class ToOne<TARGET> implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Object entity;
    private final transient RelationInfo<Object, TARGET> relationInfo;
    private transient volatile BoxStore boxStore;
    private volatile long targetIdValue;
    private transient volatile TARGET targetObject;
    private transient volatile long resolvedTargetId;

    @SuppressWarnings("unchecked")
    public ToOne(Object sourceEntity, RelationInfo<?, TARGET> relationInfo) {
        if (sourceEntity == null || relationInfo == null) {
            throw new IllegalArgumentException("No source entity or relation info given");
        }
        this.entity = sourceEntity;
        this.relationInfo = (RelationInfo<Object, TARGET>) relationInfo;
    }

    public TARGET getTarget() {
        long id = getTargetId();
        TARGET current = targetObject;
        if (current != null && (id == 0 || id == resolvedTargetId)) {
            return current;
        }
        if (id == 0) {
            return null;
        }
        BoxStore store = boxStore;
        if (store == null) {
            throw new IllegalStateException("Cannot resolve relation for detached objects, call box.attach(entity) beforehand.");
        }
        current = store.boxFor(relationInfo.targetInfo.getEntityClass()).get(id);
        targetObject = current;
        resolvedTargetId = id;
        return current;
    }

    /** Sets the target; a target with id 0 is put with the source object. */
    public void setTarget(TARGET target) {
        this.targetObject = target;
        this.targetIdValue = target == null ? 0 : relationInfo.targetInfo.getIdGetter().getId(target);
        this.resolvedTargetId = targetIdValue;
    }

    public long getTargetId() {
        if (targetIdValue == 0 && targetObject != null) {
            // The target may have been put since it was set.
            long id = relationInfo.targetInfo.getIdGetter().getId(targetObject);
            if (id != 0) {
                targetIdValue = id;
                resolvedTargetId = id;
            }
        }
        return targetIdValue;
    }

    public void setTargetId(long targetId) {
        if (this.targetIdValue != targetId || (targetId == 0 && targetObject != null)) {
            this.targetIdValue = targetId;
            this.targetObject = null;
        }
    }

    public boolean isNull() {
        return getTargetId() == 0 && targetObject == null;
    }

    /** True when the target was set as a new object that has no id yet. */
    public boolean internalRequiresPutTarget() {
        return targetObject != null && relationInfo.targetInfo.getIdGetter().getId(targetObject) == 0;
    }

    /** Puts the new target (through its box, so it is stored like any put) and keeps its id. */
    public void internalPutTarget(Cursor<TARGET> targetCursor) {
        TARGET newTarget = targetObject;
        targetCursor.getBoxStore().boxFor(relationInfo.targetInfo.getEntityClass()).put(newTarget);
        setTarget(newTarget);
    }

    /** Called by the store when the source object is put, read or attached. */
    public void internalAttach(BoxStore boxStore) {
        this.boxStore = boxStore;
    }

    @Override
    public String toString() {
        return "ToOne(" + relationInfo + ", targetId=" + targetIdValue + ")";
    }
}
