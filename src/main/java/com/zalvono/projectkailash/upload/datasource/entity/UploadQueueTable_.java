/*
 * This class describes UploadQueueTable to ObjectBox. It lists the entity class, the cursor
 * factory, the id getter and one Property per stored field. Queries are built from these Property
 * constants, and the store walks __ALL_PROPERTIES in order. Four of the fields are enums that are
 * stored as numbers through their converters. UploadQueueTableCursor takes the shared instance and
 * id getter from here.
 */
package com.zalvono.projectkailash.upload.datasource.entity;

import com.zalvono.projectkailash.upload.datasource.ProviderType;
import com.zalvono.projectkailash.upload.datasource.UploadStatus;
import com.zalvono.projectkailash.upload.datasource.UploadType;
import com.zalvono.projectkailash.upload.datasource.entity.propertyconverter.ProviderTypeConverter;
import com.zalvono.projectkailash.upload.datasource.entity.propertyconverter.UploadFailReasonConverter;
import com.zalvono.projectkailash.upload.datasource.entity.propertyconverter.UploadStatusConverter;
import com.zalvono.projectkailash.upload.datasource.entity.propertyconverter.UploadTypeConverter;
import com.zalvono.sylibx.symediauploader.core.UploadFailReason;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for UploadQueueTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class UploadQueueTable_ implements EntityInfo<UploadQueueTable> {

  // region Internal API
  public static final Class<UploadQueueTable> __ENTITY_CLASS = UploadQueueTable.class;

  /**
   * The store calls this factory to build an UploadQueueTableCursor for a transaction.
   */
  public static final CursorFactory<UploadQueueTable> __CURSOR_FACTORY = new UploadQueueTableCursor.Factory();
  /**
   * UploadQueueTableCursor holds the same getter in its ID_GETTER field and answers getId through
   * it.
   */
  static final UploadQueueTableIdGetter __ID_GETTER = new UploadQueueTableIdGetter();
  // endregion

  public final static UploadQueueTable_ __INSTANCE = new UploadQueueTable_();

  // region Members
  public final static Property<UploadQueueTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * The arguments are the entity info, the 0-based position, the property id and the field type
   * and name. Here every position is one less than its id, so srcUri is at position 1 with id 2.
   */
  public final static Property<UploadQueueTable> srcUri = new Property<>(__INSTANCE, 1, 2, String.class, "srcUri");
  public final static Property<UploadQueueTable> fileName = new Property<>(__INSTANCE, 2, 3, String.class, "fileName");
  public final static Property<UploadQueueTable> ext = new Property<>(__INSTANCE, 3, 4, String.class, "ext");
  public final static Property<UploadQueueTable> fileSize = new Property<>(__INSTANCE, 4, 5, long.class, "fileSize");
  public final static Property<UploadQueueTable> lastModified = new Property<>(__INSTANCE, 5, 6, long.class, "lastModified");
  public final static Property<UploadQueueTable> takenTime = new Property<>(__INSTANCE, 6, 7, long.class, "takenTime");
  /**
   * The extra arguments give the id flag, the database name, the converter and the entity type.
   * The stored type long matches the Long that UploadStatusConverter returns.
   */
  public final static Property<UploadQueueTable> status = new Property<>(__INSTANCE, 7, 8, long.class, "status", false, "status", UploadStatusConverter.class, UploadStatus.class);
  public final static Property<UploadQueueTable> albumId = new Property<>(__INSTANCE, 8, 9, long.class, "albumId");
  public final static Property<UploadQueueTable> albumName = new Property<>(__INSTANCE, 9, 10, String.class, "albumName");
  public final static Property<UploadQueueTable> folderId = new Property<>(__INSTANCE, 10, 11, long.class, "folderId");
  /**
   * errorCode and toTeamLib are declared with the boxed Integer and Boolean types, unlike the
   * primitive numeric columns around them.
   */
  public final static Property<UploadQueueTable> errorCode = new Property<>(__INSTANCE, 11, 12, Integer.class, "errorCode");
  public final static Property<UploadQueueTable> errorMessage = new Property<>(__INSTANCE, 12, 13, String.class, "errorMessage");
  public final static Property<UploadQueueTable> toTeamLib = new Property<>(__INSTANCE, 13, 14, Boolean.class, "toTeamLib");
  /**
   * The stored type int matches the Int that UploadTypeConverter returns.
   */
  public final static Property<UploadQueueTable> uploadType = new Property<>(__INSTANCE, 14, 15, int.class, "uploadType", false, "uploadType", UploadTypeConverter.class, UploadType.class);
  public final static Property<UploadQueueTable> uploadFolder = new Property<>(__INSTANCE, 15, 16, String.class, "uploadFolder");
  public final static Property<UploadQueueTable> passphrase = new Property<>(__INSTANCE, 16, 17, String.class, "passphrase");
  public final static Property<UploadQueueTable> convertTempFilepath = new Property<>(__INSTANCE, 17, 18, String.class, "convertTempFilepath");
  public final static Property<UploadQueueTable> isConvertFileSuccess = new Property<>(__INSTANCE, 18, 19, boolean.class, "isConvertFileSuccess");
  public final static Property<UploadQueueTable> uploadTotalContentLength = new Property<>(__INSTANCE, 19, 20, long.class, "uploadTotalContentLength");
  public final static Property<UploadQueueTable> isVideo = new Property<>(__INSTANCE, 20, 21, boolean.class, "isVideo");
  /**
   * The stored type int matches the Int of ProviderTypeConverter.
   */
  public final static Property<UploadQueueTable> providerType = new Property<>(__INSTANCE, 21, 22, int.class, "providerType", false, "providerType", ProviderTypeConverter.class, ProviderType.class);
  /**
   * The stored type long matches the Long of UploadFailReasonConverter.
   */
  public final static Property<UploadQueueTable> failReason = new Property<>(__INSTANCE, 22, 23, long.class, "failReason", false, "failReason", UploadFailReasonConverter.class, UploadFailReason.class);

  /**
   * The array holds all 23 properties in position order 0 to 22. Java cannot create a generic
   * array, so a raw Property array is assigned and the cast is unchecked.
   */
  @SuppressWarnings("unchecked")
  public final static Property<UploadQueueTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      srcUri,
      fileName,
      ext,
      fileSize,
      lastModified,
      takenTime,
      status,
      albumId,
      albumName,
      folderId,
      errorCode,
      errorMessage,
      toTeamLib,
      uploadType,
      uploadFolder,
      passphrase,
      convertTempFilepath,
      isConvertFileSuccess,
      uploadTotalContentLength,
      isVideo,
      providerType,
      failReason
  };
  /**
   * The id property is the one whose constructor passes true as the id flag.
   */
  public final static Property<UploadQueueTable> __ID_PROPERTY = id;
  // endregion

  public static final int __ENTITY_ID = 24;
  /**
   * The entity name and the database name are the same string.
   */
  public static final String __ENTITY_NAME = "UploadQueueTable";
  public static final String __DB_NAME = "UploadQueueTable";

  /**
   * The key is read straight from the entity's own getter, with no conversion.
   */
  static final class UploadQueueTableIdGetter implements IdGetter<UploadQueueTable> {
    @Override
    public long getId(UploadQueueTable object) {
      return object.getId();
    }
  }

  /**
   * Each getter below returns one of the static constants, so every instance reports the same
   * metadata as __INSTANCE.
   */
  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<UploadQueueTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  @Override
  public Property<UploadQueueTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<UploadQueueTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<UploadQueueTable> getIdGetter() { return __ID_GETTER; }

  /**
   * The factory returned here is the one from the top of the class, which creates
   * UploadQueueTableCursor.
   */
  @Override
  public CursorFactory<UploadQueueTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
