// Stand-in for ObjectBox (pure Java, no native library): the objects of one entity class in a store.
package io.objectbox;

import io.objectbox.converter.PropertyConverter;
import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryCondition;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each object is kept as a row: property name to stored value, that is the field value after
 * its converter (a virtual property holds the target id of its ToOne). Objects are read back by
 * creating the entity and setting its fields. Relation fields (ToOne/ToMany) are created by the
 * store where the entity left them unset, and attached to the store on put, read and attach().
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final Map<String, Field> fields = new HashMap<>();
    private final Map<String, PropertyConverter> converters = new HashMap<>();
    /** Relation field name to its info, from the RelationInfo constants of the entity's X_ class. */
    private final Map<String, RelationInfo> relations = new LinkedHashMap<>();
    private Constructor<T> constructor;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
        for (Field constant : info.getClass().getFields()) {
            if (Modifier.isStatic(constant.getModifiers()) && constant.getType() == RelationInfo.class) {
                try {
                    relations.put(constant.getName(), (RelationInfo) constant.get(null));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        try {
            constructor = info.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            constructor = null; // created without a constructor call, see newEntity()
        }
    }

    public BoxStore getStore() {
        return store;
    }

    public EntityInfo<T> getEntityInfo() {
        return info;
    }

    public Class<T> getEntityClass() {
        return info.getEntityClass();
    }

    public long getId(T entity) {
        return info.getIdGetter().getId(entity);
    }

    // region reflection on the entity

    private Field field(String name) {
        return fields.computeIfAbsent(name, n -> {
            for (Class<?> c = info.getEntityClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(n);
                    f.setAccessible(true);
                    return f;
                } catch (NoSuchFieldException ignored) {
                    // look in the superclass
                }
            }
            return null;
        });
    }

    private PropertyConverter converter(Property<T> property) {
        return converters.computeIfAbsent(property.name, n -> {
            try {
                try {
                    // A converter serving several enum types is given the property's type.
                    return property.converterClass.getConstructor(Class.class).newInstance(property.customType);
                } catch (NoSuchMethodException e) {
                    Constructor<? extends PropertyConverter> c = property.converterClass.getDeclaredConstructor();
                    c.setAccessible(true);
                    return c.newInstance();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create converter of " + property, e);
            }
        });
    }

    private T newEntity() throws ReflectiveOperationException {
        if (constructor != null) {
            return constructor.newInstance();
        }
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        return (T) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, info.getEntityClass());
    }

    private Object relationObject(T entity, String name) {
        Field f = field(name);
        try {
            return f == null ? null : f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private ToOne<?> toOneOf(T entity, Property<T> property) {
        for (Map.Entry<String, RelationInfo> relation : relations.entrySet()) {
            if (relation.getValue().isToOne() && relation.getValue().targetIdProperty == property) {
                return (ToOne<?>) relationObject(entity, relation.getKey());
            }
        }
        throw new IllegalStateException("No ToOne for virtual " + property);
    }

    private static Object coerce(Object value, Class<?> type) {
        if (value == null || type.isInstance(value)) return value;
        Number n = Property.number(value);
        if (n == null) return value;
        if (type == long.class || type == Long.class) return n.longValue();
        if (type == int.class || type == Integer.class) return n.intValue();
        if (type == boolean.class || type == Boolean.class) return n.longValue() != 0;
        if (type == double.class || type == Double.class) return n.doubleValue();
        if (type == float.class || type == Float.class) return n.floatValue();
        if (type == short.class || type == Short.class) return n.shortValue();
        if (type == byte.class || type == Byte.class) return n.byteValue();
        return value;
    }

    /** The row of the entity as stored: every property by name. */
    private HashMap<String, Object> toRow(T entity) {
        HashMap<String, Object> row = new HashMap<>();
        try {
            for (Property<T> property : info.getAllProperties()) {
                Object value;
                if (property.isVirtual) {
                    value = toOneOf(entity, property).getTargetId();
                } else {
                    Field f = field(property.name);
                    if (f == null) throw new IllegalStateException("No field for " + property + " in " + info.getEntityClass());
                    value = f.get(entity);
                    if (value != null && property.converterClass != null) value = converter(property).convertToDatabaseValue(value);
                }
                row.put(property.name, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return row;
    }

    /** Creates the entity of a stored row. */
    public T internalMaterialize(Map<String, Object> row) {
        try {
            T entity = newEntity();
            for (Property<T> property : info.getAllProperties()) {
                if (property.isVirtual) continue;
                Field f = field(property.name);
                Object value = row.get(property.name);
                value = property.converterClass != null ? converter(property).convertToEntityProperty(value) : coerce(value, f.getType());
                if (value != null || !f.getType().isPrimitive()) f.set(entity, value);
            }
            attach(entity);
            for (Property<T> property : info.getAllProperties()) {
                if (property.isVirtual) {
                    Number targetId = Property.number(row.get(property.name));
                    toOneOf(entity, property).setTargetId(targetId == null ? 0 : targetId.longValue());
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + info.getEntityClass(), e);
        }
    }

    // endregion

    /** Creates the entity's unset relation fields and connects its relations with the store. */
    public void attach(T entity) {
        for (Map.Entry<String, RelationInfo> relation : relations.entrySet()) {
            Field f = field(relation.getKey());
            if (f == null) continue;
            try {
                Object value = f.get(entity);
                if (value == null) {
                    value = relation.getValue().isToOne() ? new ToOne(entity, relation.getValue()) : new ToMany(entity, relation.getValue());
                    f.set(entity, value);
                }
                if (value instanceof ToOne) ((ToOne) value).internalAttach(store);
                if (value instanceof ToMany) ((ToMany) value).internalAttach(store);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public Map<Long, Map<String, Object>> internalRows() {
        return store.table(info).rows;
    }

    /** Settles the key of a put: 0 takes the next id of the sequence, any other key is kept. */
    public long internalAssignId(long key) {
        BoxStore.Table table = store.table(info);
        if (key == 0) {
            do {
                key = ++table.lastId;
            } while (table.rows.containsKey(key));
        } else if (key > table.lastId) {
            table.lastId = key;
        }
        return key;
    }

    public Cursor<T> internalCursor(Transaction tx) {
        return info.getCursorFactory().createCursor(tx, 0, store);
    }

    // region put / get / remove

    public long put(T entity) {
        return store.internalWrite(() -> putInTx(entity));
    }

    private long putInTx(T entity) {
        attach(entity);
        long id;
        try (Cursor<T> cursor = internalCursor(store.internalTx())) {
            id = cursor.put(entity); // puts new ToOne targets first, then settles the id
        }
        store.table(info).rows.put(id, toRow(entity));
        store.changed(info.getEntityClass());
        applyToMany(entity, id);
        return id;
    }

    private void applyToMany(T entity, long id) {
        for (Map.Entry<String, RelationInfo> entry : relations.entrySet()) {
            RelationInfo relation = entry.getValue();
            Object value = relationObject(entity, entry.getKey());
            if (!(value instanceof ToMany) || !((ToMany) value).internalCheckApplyToDbRequired()) continue;
            ToMany<Object> toMany = (ToMany<Object>) value;
            Box<Object> targetBox = store.boxFor((Class<Object>) relation.targetInfo.getEntityClass());
            if (relation.isBacklink()) {
                for (Object removed : toMany.internalRemovedTargets()) {
                    targetBox.attach(removed);
                    ToOne<?> backlink = relation.backlinkToOneGetter.getToOne(removed);
                    if (backlink.getTargetId() == id) {
                        backlink.setTargetId(0);
                        targetBox.putInTx(removed);
                    }
                }
                for (Object target : new ArrayList<>(toMany)) {
                    targetBox.attach(target);
                    ToOne<?> backlink = relation.backlinkToOneGetter.getToOne(target);
                    if (backlink.getTargetId() != id || targetBox.getId(target) == 0) {
                        backlink.setTargetId(id);
                        targetBox.putInTx(target);
                    }
                }
            } else {
                List<Long> targetIds = new ArrayList<>();
                for (Object target : new ArrayList<>(toMany)) {
                    long targetId = targetBox.getId(target);
                    targetIds.add(targetId != 0 ? targetId : targetBox.putInTx(target));
                }
                store.table(info).links(relation.relationId).put(id, targetIds.stream().mapToLong(Long::longValue).toArray());
            }
            toMany.internalAppliedToDb();
        }
    }

    public <TARGET> List<TARGET> internalGetRelationTargets(RelationInfo<?, TARGET> relation, long sourceId) {
        return store.internalRead(() -> {
            Box<TARGET> targetBox = store.boxFor(relation.targetInfo.getEntityClass());
            if (relation.isBacklink()) {
                List<TARGET> targets = new ArrayList<>();
                for (Map<String, Object> row : targetBox.internalRows().values()) {
                    Number targetId = Property.number(row.get(relation.targetIdProperty.name));
                    if (targetId != null && targetId.longValue() == sourceId) targets.add(targetBox.internalMaterialize(row));
                }
                return targets;
            }
            long[] ids = store.table(info).links(relation.relationId).get(sourceId);
            return ids == null ? new ArrayList<>() : targetBox.get(ids);
        });
    }

    public void put(Collection<T> entities) {
        store.internalWrite(() -> {
            for (T entity : entities) putInTx(entity);
            return null;
        });
    }

    @SafeVarargs
    public final void put(T... entities) {
        put(Arrays.asList(entities));
    }

    public T get(long id) {
        return store.internalRead(() -> {
            Map<String, Object> row = internalRows().get(id);
            return row == null ? null : internalMaterialize(row);
        });
    }

    /** The objects of the ids that exist, in the order of the ids. */
    public List<T> get(long[] ids) {
        return store.internalRead(() -> {
            List<T> result = new ArrayList<>();
            for (long id : ids) {
                Map<String, Object> row = internalRows().get(id);
                if (row != null) result.add(internalMaterialize(row));
            }
            return result;
        });
    }

    public List<T> get(Iterable<Long> ids) {
        List<Long> list = new ArrayList<>();
        ids.forEach(list::add);
        return get(list.stream().mapToLong(Long::longValue).toArray());
    }

    public List<T> getAll() {
        return query().build().find();
    }

    public long count() {
        return store.internalRead(() -> (long) internalRows().size());
    }

    /** Removes the row and its stand-alone relation links; to be called inside a write. */
    public boolean internalRemove(long id) {
        BoxStore.Table table = store.table(info);
        for (Map<Long, long[]> links : table.links.values()) {
            links.remove(id);
        }
        boolean removed = table.rows.remove(id) != null;
        if (removed) store.changed(info.getEntityClass());
        return removed;
    }

    public boolean remove(long id) {
        return store.internalWrite(() -> internalRemove(id));
    }

    public void remove(long... ids) {
        store.internalWrite(() -> {
            for (long id : ids) internalRemove(id);
            return null;
        });
    }

    public boolean remove(T entity) {
        return remove(getId(entity));
    }

    public void removeByIds(Collection<Long> ids) {
        store.internalWrite(() -> {
            for (long id : ids) internalRemove(id);
            return null;
        });
    }

    @SafeVarargs
    public final void remove(T... entities) {
        remove(Arrays.asList(entities));
    }

    public void remove(Collection<T> entities) {
        store.internalWrite(() -> {
            for (T entity : entities) internalRemove(getId(entity));
            return null;
        });
    }

    public void removeAll() {
        store.internalWrite(() -> {
            BoxStore.Table table = store.table(info);
            if (!table.rows.isEmpty() || !table.links.isEmpty()) store.changed(info.getEntityClass());
            table.rows.clear();
            table.links.clear();
            return null;
        });
    }

    // endregion

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this, null);
    }

    public QueryBuilder<T> query(QueryCondition<T> queryCondition) {
        return new QueryBuilder<>(this, queryCondition);
    }
}
