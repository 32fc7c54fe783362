/*
 * Writes WidgetSettingTable entities into the ObjectBox store. Property ids are read once from the
 * WidgetSettingTable_ metadata. put maps each field to its id, turns enum-like values into stored
 * form through per-cursor converters, and hands everything to one native collect call. The store
 * reaches this cursor through the nested Factory, which WidgetSettingTable_ exposes as its cursor
 * factory.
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

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for WidgetSettingTable. Applies transformations as defined in converters.
 *
 * @see Cursor
 */
public final class WidgetSettingTableCursor extends Cursor<WidgetSettingTable> {
  /**
   * This is the same getter instance that WidgetSettingTable_ hands out, so getId and the metadata
   * agree that appWidgetId is the key.
   */
  private static final WidgetSettingTable_.WidgetSettingTableIdGetter ID_GETTER = WidgetSettingTable_.__ID_GETTER;

  /**
   * Copied from the property metadata at class load; put must pass these exact ids, or values land
   * in the wrong columns.
   */
  private final static int __ID_widgetType = WidgetSettingTable_.widgetType.id;

  private final static int __ID_lastRefreshTime = WidgetSettingTable_.lastRefreshTime.id;

  private final static int __ID_clickOffset = WidgetSettingTable_.clickOffset.id;

  private final static int __ID_frameShape = WidgetSettingTable_.frameShape.id;

  private final static int __ID_widgetSpace = WidgetSettingTable_.widgetSpace.id;

  private final static int __ID_throwbacksBottomStringId = WidgetSettingTable_.throwbacksBottomStringId.id;

  private final static int __ID_categoryType = WidgetSettingTable_.categoryType.id;

  private final static int __ID_categoryId = WidgetSettingTable_.categoryId.id;

  /**
   * There is one converter of each kind per cursor. widgetType, frameShape and categoryType become
   * strings and widgetSpace becomes an int, matching the stored types declared in
   * WidgetSettingTable_.
   */
  private final WidgetTypeConverter widgetTypeConverter = new WidgetTypeConverter();

  private final WidgetShapeConverter frameShapeConverter = new WidgetShapeConverter();

  private final WidgetSpaceConverter widgetSpaceConverter = new WidgetSpaceConverter();

  private final AlbumsWidgetSourceTypeConverter categoryTypeConverter = new AlbumsWidgetSourceTypeConverter();

  public WidgetSettingTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, WidgetSettingTable_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(WidgetSettingTable entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(WidgetSettingTable entity) {
    // A null nullable field sets its id to 0 and its value argument to null or 0, so its slot is
    // passed as unused and the converter never sees null. For example, a null frameShape gives
    // __id5 = 0.
    WidgetType widgetType = entity.getWidgetType();
    int __id3 = widgetType != null ? __ID_widgetType : 0;
    WidgetShape frameShape = entity.getFrameShape();
    int __id5 = frameShape != null ? __ID_frameShape : 0;
    AlbumsWidgetSourceType categoryType = entity.getCategoryType();
    int __id8 = categoryType != null ? __ID_categoryType : 0;
    WidgetSpace widgetSpace = entity.getWidgetSpace();
    int __id6 = widgetSpace != null ? __ID_widgetSpace : 0;
    Integer throwbacksBottomStringId = entity.getThrowbacksBottomStringId();
    int __id7 = throwbacksBottomStringId != null ? __ID_throwbacksBottomStringId : 0;

    // All eight values fit one call: three strings, three longs (lastRefreshTime, categoryId, and
    // clickOffset widened from int) and two ints. So FIRST and COMPLETE are set together, and the
    // byte, third int, float and double slots get id 0.
    long __assignedId = collect313311(cursor, entity.getAppWidgetId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id3, __id3 != 0 ? widgetTypeConverter.convertToDatabaseValue(widgetType) : null, __id5, __id5 != 0 ? frameShapeConverter.convertToDatabaseValue(frameShape) : null, __id8, __id8 != 0 ? categoryTypeConverter.convertToDatabaseValue(categoryType) : null, 0, null, __ID_lastRefreshTime, entity.getLastRefreshTime(), __ID_categoryId, entity.getCategoryId(), __ID_clickOffset, entity.getClickOffset(), __id6, __id6 != 0 ? widgetSpaceConverter.convertToDatabaseValue(widgetSpace) : 0, __id7, __id7 != 0 ?  throwbacksBottomStringId : 0, 0, 0, 0, 0f, 0, 0);
    // The id returned by the store is written back, so the entity and its row agree.
    entity.setAppWidgetId(__assignedId);
    return __assignedId;
  }

  @SuppressWarnings("unused")
  static final class Factory implements CursorFactory<WidgetSettingTable> {
    @Override
    public Cursor<WidgetSettingTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new WidgetSettingTableCursor(tx, cursor, boxStore);
    }
  }
}
