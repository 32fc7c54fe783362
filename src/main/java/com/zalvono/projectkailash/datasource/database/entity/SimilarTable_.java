/*
 * Describes SimilarTable to ObjectBox: entity id, table name, four stored Property handles with
 * groupId as the key, the key getter, the SimilarTableCursor factory, and the images relation.
 * That relation has no column of its own; it is worked out from ImageTable's similarGroupId, so
 * the link is written on the ImageTable side.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * ObjectBox metadata for SimilarTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class SimilarTable_ implements EntityInfo<SimilarTable> {

  // region Internal API
  public static final Class<SimilarTable> __ENTITY_CLASS = SimilarTable.class;

  public static final CursorFactory<SimilarTable> __CURSOR_FACTORY = new SimilarTableCursor.Factory();
  static final SimilarTableIdGetter __ID_GETTER = new SimilarTableIdGetter();
  // endregion

  public final static SimilarTable_ __INSTANCE = new SimilarTable_();

  // region Members
  public final static Property<SimilarTable> groupId = new Property<>(__INSTANCE, 0, 1, long.class, "groupId", true, "groupId");
  /**
   * count holds the item id count taken in fromVo and is kept apart from the images relation.
   */
  public final static Property<SimilarTable> topPick = new Property<>(__INSTANCE, 1, 2, long.class, "topPick");
  public final static Property<SimilarTable> count = new Property<>(__INSTANCE, 2, 3, int.class, "count");
  public final static Property<SimilarTable> inTeamLib = new Property<>(__INSTANCE, 3, 4, boolean.class, "inTeamLib");

  /**
   * Only the four stored columns are listed; images is a relation, not a property.
   */
  @SuppressWarnings("unchecked")
  public final static Property<SimilarTable>[] __ALL_PROPERTIES = new Property[] {
      groupId,
      topPick,
      count,
      inTeamLib
  };
  /**
   * groupId is assignable, so the server group id is the key and a put with an existing groupId
   * replaces that row.
   */
  public final static Property<SimilarTable> __ID_PROPERTY = groupId;

  /**
   * Backlink: the ImageTable rows whose similarGroup points at this row.
   */
  public final static RelationInfo<SimilarTable, ImageTable> images = new RelationInfo<>(__INSTANCE, ImageTable_.__INSTANCE, new ToManyGetter<SimilarTable, ImageTable>() {
        // Returns the entity's images field, where ObjectBox keeps the loaded backlink list.
        @Override
        public List<ImageTable> getToMany(SimilarTable entity) {
          return entity.images;
        }
      }, ImageTable_.similarGroupId, new ToOneGetter<ImageTable, SimilarTable>() {
        // This getter with ImageTable_.similarGroupId gives the forward side: an ImageTable
        // belongs to the group whose groupId equals its similarGroupId.
        @Override
        public ToOne<SimilarTable> getToOne(ImageTable entity) {
          return entity.similarGroup;
        }
      });
  // endregion

  public static final int __ENTITY_ID = 23;
  public static final String __ENTITY_NAME = "SimilarTable";
  public static final String __DB_NAME = "SimilarTable";

  static final class SimilarTableIdGetter implements IdGetter<SimilarTable> {
    @Override
    public long getId(SimilarTable object) {
      // Reads groupId, the server's group id, as the key.
      return object.getGroupId();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<SimilarTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  @Override
  public Property<SimilarTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<SimilarTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<SimilarTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<SimilarTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
