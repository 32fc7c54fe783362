/*
 * Describes PhotoRequestTable to ObjectBox: entity id and table name, fifteen Property handles in
 * field order, pid as the key, the key getter and the PhotoRequestTableCursor factory. Query code
 * can pass these handles, for example passphrase, as conditions, and the cursor takes __INSTANCE
 * and __ID_GETTER from this class. __INSTANCE comes before the properties because each Property
 * constructor receives it and static fields initialize top down.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for PhotoRequestTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class PhotoRequestTable_ implements EntityInfo<PhotoRequestTable> {

  // region Internal API
  public static final Class<PhotoRequestTable> __ENTITY_CLASS = PhotoRequestTable.class;

  /**
   * Made once; each createCursor call wraps a native cursor handle in a new
   * PhotoRequestTableCursor bound to that transaction.
   */
  public static final CursorFactory<PhotoRequestTable> __CURSOR_FACTORY = new PhotoRequestTableCursor.Factory();
  static final PhotoRequestTableIdGetter __ID_GETTER = new PhotoRequestTableIdGetter();
  // endregion

  public final static PhotoRequestTable_ __INSTANCE = new PhotoRequestTable_();

  // region Members
  public final static Property<PhotoRequestTable> pid = new Property<>(__INSTANCE, 0, 1, long.class, "pid", true, "pid");
  /**
   * Non-null Kotlin Strings such as passphrase and nullable ones such as albumName both map to
   * String.class; nullability is not recorded here.
   */
  public final static Property<PhotoRequestTable> passphrase = new Property<>(__INSTANCE, 1, 2, String.class, "passphrase");
  public final static Property<PhotoRequestTable> subject = new Property<>(__INSTANCE, 2, 3, String.class, "subject");
  public final static Property<PhotoRequestTable> description = new Property<>(__INSTANCE, 3, 4, String.class, "description");
  /**
   * expiration and fileSizeLimit are plain long columns, so their 0 meaning none is a stored
   * value, not a null.
   */
  public final static Property<PhotoRequestTable> expiration = new Property<>(__INSTANCE, 4, 5, long.class, "expiration");
  public final static Property<PhotoRequestTable> fileSizeLimit = new Property<>(__INSTANCE, 5, 6, long.class, "fileSizeLimit");
  public final static Property<PhotoRequestTable> sharingLink = new Property<>(__INSTANCE, 6, 7, String.class, "sharingLink");
  public final static Property<PhotoRequestTable> inTeamLib = new Property<>(__INSTANCE, 7, 8, boolean.class, "inTeamLib");
  /**
   * albumId and folderId default to -1, which is stored as an ordinary value when there is no
   * album or folder.
   */
  public final static Property<PhotoRequestTable> albumId = new Property<>(__INSTANCE, 8, 9, long.class, "albumId");
  public final static Property<PhotoRequestTable> albumName = new Property<>(__INSTANCE, 9, 10, String.class, "albumName");
  public final static Property<PhotoRequestTable> albumPassphrase = new Property<>(__INSTANCE, 10, 11, String.class, "albumPassphrase");
  public final static Property<PhotoRequestTable> isAlbumValid = new Property<>(__INSTANCE, 11, 12, boolean.class, "isAlbumValid");
  public final static Property<PhotoRequestTable> folderId = new Property<>(__INSTANCE, 12, 13, long.class, "folderId");
  public final static Property<PhotoRequestTable> folderHomePath = new Property<>(__INSTANCE, 13, 14, String.class, "folderHomePath");
  public final static Property<PhotoRequestTable> isFolderValid = new Property<>(__INSTANCE, 14, 15, boolean.class, "isFolderValid");

  /**
   * The array order matches each Property's first argument, from 0 for pid to 14 for
   * isFolderValid.
   */
  @SuppressWarnings("unchecked")
  public final static Property<PhotoRequestTable>[] __ALL_PROPERTIES = new Property[] {
      pid,
      passphrase,
      subject,
      description,
      expiration,
      fileSizeLimit,
      sharingLink,
      inTeamLib,
      albumId,
      albumName,
      albumPassphrase,
      isAlbumValid,
      folderId,
      folderHomePath,
      isFolderValid
  };
  public final static Property<PhotoRequestTable> __ID_PROPERTY = pid;
  // endregion

  public static final int __ENTITY_ID = 16;
  public static final String __ENTITY_NAME = "PhotoRequestTable";
  /**
   * Table name in the store, equal to the entity name.
   */
  public static final String __DB_NAME = "PhotoRequestTable";

  static final class PhotoRequestTableIdGetter implements IdGetter<PhotoRequestTable> {
    @Override
    public long getId(PhotoRequestTable object) {
      // Reads pid, so a fresh row from fromPhotoRequestVo reports 0 until its first put.
      return object.getPid();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<PhotoRequestTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  @Override
  public Property<PhotoRequestTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<PhotoRequestTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<PhotoRequestTable> getIdGetter() { return __ID_GETTER; }

  /**
   * Hands the store the single factory created above.
   */
  @Override
  public CursorFactory<PhotoRequestTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
