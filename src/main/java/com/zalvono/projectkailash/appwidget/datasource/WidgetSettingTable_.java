/*
 * Describes the WidgetSettingTable entity to ObjectBox: one Property per stored field, plus the
 * key property, the entity id and names, the id getter and the cursor factory. The store reads
 * these through the EntityInfo getters, each of which returns a static constant.
 * WidgetSettingTableCursor reads the property ids straight from the static fields. __INSTANCE has
 * to be initialised before the properties, because each Property is built with it.
 */
package com.zalvono.projectkailash.appwidget.datasource;

import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetSourceType;
import com.zalvono.projectkailash.appwidget.albums.datasource.propertyconverter.AlbumsWidgetSourceTypeConverter;
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetShape;
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetType;
import com.zalvono.projectkailash.appwidget.datasource.propertyconverter.WidgetShapeConverter;
import com.zalvono.projectkailash.appwidget.datasource.propertyconverter.WidgetTypeConverter;
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.item.WidgetSpace;
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.propertyconverter.WidgetSpaceConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class WidgetSettingTable_ implements EntityInfo<WidgetSettingTable> {

  // region Internal API
  public static final Class<WidgetSettingTable> __ENTITY_CLASS = WidgetSettingTable.class;

  /**
   * Creates WidgetSettingTableCursor objects for the store; the same instance is shared with every
   * caller of getCursorFactory.
   */
  public static final CursorFactory<WidgetSettingTable> __CURSOR_FACTORY = new WidgetSettingTableCursor.Factory();
  /**
   * Package-visible so that WidgetSettingTableCursor can reuse this same getter.
   */
  static final WidgetSettingTableIdGetter __ID_GETTER = new WidgetSettingTableIdGetter();
  // endregion

  public final static WidgetSettingTable_ __INSTANCE = new WidgetSettingTable_();

  // region Members
  public final static Property<WidgetSettingTable> appWidgetId = new Property<>(__INSTANCE, 0, 1, long.class, "appWidgetId", true, "appWidgetId");
  /**
   * The arguments give the position in __ALL_PROPERTIES, the property id the cursor writes under,
   * and the stored type. Here that is a String column, read back as WidgetType through
   * WidgetTypeConverter.
   */
  public final static Property<WidgetSettingTable> widgetType = new Property<>(__INSTANCE, 1, 2, String.class, "widgetType", false, "widgetType", WidgetTypeConverter.class, WidgetType.class);
  public final static Property<WidgetSettingTable> lastRefreshTime = new Property<>(__INSTANCE, 2, 3, long.class, "lastRefreshTime");
  public final static Property<WidgetSettingTable> clickOffset = new Property<>(__INSTANCE, 3, 4, int.class, "clickOffset");
  public final static Property<WidgetSettingTable> frameShape = new Property<>(__INSTANCE, 4, 5, String.class, "frameShape", false, "frameShape", WidgetShapeConverter.class, WidgetShape.class);
  /**
   * Stored as an int rather than a string, which is why the cursor puts widgetSpace in an int
   * slot.
   */
  public final static Property<WidgetSettingTable> widgetSpace = new Property<>(__INSTANCE, 5, 6, int.class, "widgetSpace", false, "widgetSpace", WidgetSpaceConverter.class, WidgetSpace.class);
  /**
   * A boxed Integer, so the column can be left unset; the cursor passes id 0 for it when it is
   * null.
   */
  public final static Property<WidgetSettingTable> throwbacksBottomStringId = new Property<>(__INSTANCE, 6, 7, Integer.class, "throwbacksBottomStringId");
  public final static Property<WidgetSettingTable> categoryType = new Property<>(__INSTANCE, 7, 8, String.class, "categoryType", false, "categoryType", AlbumsWidgetSourceTypeConverter.class, AlbumsWidgetSourceType.class);
  public final static Property<WidgetSettingTable> categoryId = new Property<>(__INSTANCE, 8, 9, long.class, "categoryId");
  /**
   * The order follows the ordinal arguments 0 to 8; keep the two aligned when adding a property.
   */
  @SuppressWarnings("unchecked")
  public final static Property<WidgetSettingTable>[] __ALL_PROPERTIES = new Property[] {
      appWidgetId,
      widgetType,
      lastRefreshTime,
      clickOffset,
      frameShape,
      widgetSpace,
      throwbacksBottomStringId,
      categoryType,
      categoryId
  };
  /**
   * appWidgetId is the key, so there is one settings row per widget id.
   */
  public final static Property<WidgetSettingTable> __ID_PROPERTY = appWidgetId;

  // endregion

  public static final int __ENTITY_ID = 50;
  public static final String __ENTITY_NAME = "WidgetSettingTable";
  public static final String __DB_NAME = "WidgetSettingTable";

  /**
   * Reads the key straight from appWidgetId; the cursor's getId relies on it.
   */
  static final class WidgetSettingTableIdGetter
      implements IdGetter<WidgetSettingTable> {

    @SuppressWarnings("unused")
    @Override
    public long getId(WidgetSettingTable object) {
      return object.getAppWidgetId();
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
  public Class<WidgetSettingTable> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<WidgetSettingTable>[] getAllProperties() {
    // The static array itself is returned, not a copy, so a change made by any caller is seen by
    // all.
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<WidgetSettingTable> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<WidgetSettingTable> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<WidgetSettingTable> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

}
