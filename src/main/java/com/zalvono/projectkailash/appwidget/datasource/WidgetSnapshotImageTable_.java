/*
 * Describes the WidgetSnapshotImageTable entity to ObjectBox: its ten properties, key, names, id
 * getter, cursor factory and its to-one relation to WidgetSettingTable. The store reads these
 * through the EntityInfo getters, and WidgetSnapshotImageTableCursor reads property ids from the
 * static fields. The relation ties the widgetSettingsId column to each entity's widgetSettings
 * field. __INSTANCE is declared before the properties because each Property and the RelationInfo
 * are built with it.
 */
package com.zalvono.projectkailash.appwidget.datasource;

import com.zalvono.projectkailash.appwidget.common.datasource.WidgetType;
import com.zalvono.projectkailash.appwidget.datasource.propertyconverter.WidgetTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class WidgetSnapshotImageTable_ implements EntityInfo<WidgetSnapshotImageTable> {

  // region Internal API
  public static final Class<WidgetSnapshotImageTable> __ENTITY_CLASS = WidgetSnapshotImageTable.class;

  /**
   * Hands the store WidgetSnapshotImageTableCursor objects; the same instance is returned by
   * getCursorFactory.
   */
  public static final CursorFactory<WidgetSnapshotImageTable> __CURSOR_FACTORY = new WidgetSnapshotImageTableCursor.Factory();
  static final WidgetSnapshotImageTableIdGetter __ID_GETTER = new WidgetSnapshotImageTableIdGetter();
  // endregion

  public final static WidgetSnapshotImageTable_ __INSTANCE = new WidgetSnapshotImageTable_();

  // region Members
  public final static Property<WidgetSnapshotImageTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * A plain long column, separate from the key id, so the widget id is stored on each snapshot
   * rather than used as the row key.
   */
  public final static Property<WidgetSnapshotImageTable> appWidgetId = new Property<>(__INSTANCE, 1, 2, long.class, "appWidgetId");
  public final static Property<WidgetSnapshotImageTable> widgetType = new Property<>(__INSTANCE, 2, 3, String.class, "widgetType", false, "widgetType", WidgetTypeConverter.class, WidgetType.class);
  public final static Property<WidgetSnapshotImageTable> sourceId = new Property<>(__INSTANCE, 3, 4, long.class, "sourceId");
  public final static Property<WidgetSnapshotImageTable> itemId = new Property<>(__INSTANCE, 4, 5, long.class, "itemId");
  /**
   * The only plain String property; the cursor leaves it unset when the entity's fileName is null.
   */
  public final static Property<WidgetSnapshotImageTable> fileName = new Property<>(__INSTANCE, 5, 6, String.class, "fileName");
  public final static Property<WidgetSnapshotImageTable> time = new Property<>(__INSTANCE, 6, 7, long.class, "time");
  public final static Property<WidgetSnapshotImageTable> indexInPack = new Property<>(__INSTANCE, 7, 8, int.class, "indexInPack");
  public final static Property<WidgetSnapshotImageTable> packStartTime = new Property<>(__INSTANCE, 8, 9, long.class, "packStartTime");
  /**
   * Holds the id of the linked WidgetSettingTable row; the cursor fills it from
   * widgetSettings.getTargetId().
   */
  public final static Property<WidgetSnapshotImageTable> widgetSettingsId = new Property<>(__INSTANCE, 9, 10, long.class, "widgetSettingsId", true);
  /**
   * The order follows the ordinal arguments 0 to 9.
   */
  @SuppressWarnings("unchecked")
  public final static Property<WidgetSnapshotImageTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      appWidgetId,
      widgetType,
      sourceId,
      itemId,
      fileName,
      time,
      indexInPack,
      packStartTime,
      widgetSettingsId
  };
  public final static Property<WidgetSnapshotImageTable> __ID_PROPERTY = id;

  /**
   * Links this entity's widgetSettingsId column to WidgetSettingTable_. The getter lets the store
   * reach each entity's ToOne field when saving or loading the relation.
   */
  public final static RelationInfo<WidgetSnapshotImageTable, WidgetSettingTable> widgetSettings = new RelationInfo<>(__INSTANCE, WidgetSettingTable_.__INSTANCE, widgetSettingsId, new ToOneGetter<WidgetSnapshotImageTable, WidgetSettingTable>() {
        @Override
        public ToOne<WidgetSettingTable> getToOne(WidgetSnapshotImageTable entity) {
          return entity.widgetSettings;
        }
      });
  // endregion

  public static final int __ENTITY_ID = 51;
  public static final String __ENTITY_NAME = "WidgetSnapshotImageTable";
  public static final String __DB_NAME = "WidgetSnapshotImageTable";

  static final class WidgetSnapshotImageTableIdGetter
      implements IdGetter<WidgetSnapshotImageTable> {

    @SuppressWarnings("unused")
    @Override
    public long getId(WidgetSnapshotImageTable object) {
      // Reads the key from id, which the cursor's put writes back after each save.
      return object.getId();
    }
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Class<WidgetSnapshotImageTable> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<WidgetSnapshotImageTable>[] getAllProperties() {
    // Returns the shared static array, not a copy.
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<WidgetSnapshotImageTable> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<WidgetSnapshotImageTable> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<WidgetSnapshotImageTable> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

}
