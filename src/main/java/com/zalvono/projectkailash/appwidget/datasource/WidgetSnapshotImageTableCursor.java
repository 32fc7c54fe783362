/*
 * Writes WidgetSnapshotImageTable entities, together with their WidgetSettingTable link, into the
 * ObjectBox store. put first saves a pending relation target. It then sends the fields in two
 * native collect calls, writes the assigned id back and attaches the entity to its box. Property
 * ids come from the WidgetSnapshotImageTable_ metadata, and the store creates this cursor through
 * the nested Factory.
 */
package com.zalvono.projectkailash.appwidget.datasource;

import com.zalvono.projectkailash.appwidget.common.datasource.WidgetType;
import com.zalvono.projectkailash.appwidget.datasource.propertyconverter.WidgetTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor class for WidgetSnapshotImageTable. Applies transformations as defined in converters.
 *
 * @see Cursor
 */
public final class WidgetSnapshotImageTableCursor extends Cursor<WidgetSnapshotImageTable> {
  private static final WidgetSnapshotImageTable_.WidgetSnapshotImageTableIdGetter ID_GETTER = WidgetSnapshotImageTable_.__ID_GETTER;

  private final static int __ID_widgetType = WidgetSnapshotImageTable_.widgetType.id;

  private final static int __ID_fileName = WidgetSnapshotImageTable_.fileName.id;

  private final static int __ID_appWidgetId = WidgetSnapshotImageTable_.appWidgetId.id;

  private final static int __ID_sourceId = WidgetSnapshotImageTable_.sourceId.id;

  private final static int __ID_itemId = WidgetSnapshotImageTable_.itemId.id;

  private final static int __ID_indexInPack = WidgetSnapshotImageTable_.indexInPack.id;

  private final static int __ID_time = WidgetSnapshotImageTable_.time.id;

  private final static int __ID_packStartTime = WidgetSnapshotImageTable_.packStartTime.id;

  private final static int __ID_widgetSettingsId = WidgetSnapshotImageTable_.widgetSettingsId.id;

  private final WidgetTypeConverter widgetTypeConverter = new WidgetTypeConverter();

  public WidgetSnapshotImageTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, WidgetSnapshotImageTable_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(WidgetSnapshotImageTable entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(WidgetSnapshotImageTable entity) {
    ToOne<WidgetSettingTable> widgetSettings = entity.widgetSettings;
    // The target is saved first when the ToOne reports that it needs saving, so that getTargetId
    // below has an id to return. Its cursor is closed in finally even if that put throws.
    if (widgetSettings != null && widgetSettings.internalRequiresPutTarget()) {
      Cursor cursorWidgetSettings = getRelationTargetCursor(WidgetSettingTable.class);
      try {
        widgetSettings.internalPutTarget(cursorWidgetSettings);
      } finally {
        cursorWidgetSettings.close();
      }
    }
    WidgetType widgetType = entity.getWidgetType();
    int __id3 = widgetType != null ? __ID_widgetType : 0;
    String fileName = entity.getFileName();
    int __id7 = fileName != null ? __ID_fileName : 0;

    // Six long values (appWidgetId, sourceId, itemId, time, packStartTime, widgetSettingsId)
    // exceed the three long slots of one call. So this first call, flagged FIRST, carries the
    // strings, three longs and indexInPack, and the second call carries the rest.
    collect313311(cursor, 0, PUT_FLAG_FIRST, __id3, __id3 != 0 ? widgetTypeConverter.convertToDatabaseValue(widgetType) : null, __id7, __id7 != 0 ? fileName : null, 0, null, 0, null, __ID_appWidgetId, entity.getAppWidgetId(), __ID_sourceId, entity.getSourceId(), __ID_itemId, entity.getItemId(), __ID_indexInPack, entity.getIndexInPack(), 0, 0, 0, 0, 0, 0f, 0, 0);

    // Flagged COMPLETE and given the entity's id, this call ends the put and returns the id the
    // store assigned.
    long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null, __ID_time, entity.getTime(), __ID_packStartTime, entity.getPackStartTime(), __ID_widgetSettingsId, entity.widgetSettings.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0);
    entity.setId(__assignedId);
    // Attaching after the id is set binds the entity to its box, so its widgetSettings relation
    // can be resolved later.
    attachEntity(entity);
    return __assignedId;
  }

  private void attachEntity(WidgetSnapshotImageTable entity) {
    boxStoreForEntities.boxFor(WidgetSnapshotImageTable.class).attach(entity);
  }

  @SuppressWarnings("unused")
  static final class Factory implements CursorFactory<WidgetSnapshotImageTable> {
    @Override
    public Cursor<WidgetSnapshotImageTable> createCursor(Transaction tx, long cursor,
        BoxStore boxStore) {
      return new WidgetSnapshotImageTableCursor(tx, cursor, boxStore);
    }
  }
}
