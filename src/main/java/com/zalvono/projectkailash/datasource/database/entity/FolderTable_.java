/*
 * Describes FolderTable to ObjectBox: twenty-three columns, their Java types, and id as the key
 * column. FolderTableCursor reads keys through __ID_GETTER and is built by the factory that
 * getCursorFactory returns. Two columns go through converters, so the stored value is a String
 * while the entity field is a PrivacyType or a List. Each property's ordinal matches its index in
 * __ALL_PROPERTIES, and __INSTANCE is declared above the properties because static fields
 * initialize in textual order.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import com.zalvono.projectkailash.datasource.database.entity.propertyconverter.PrivacyTypeConverter;
import com.zalvono.projectkailash.datasource.database.entity.propertyconverter.ShareRoleListConverter;
import com.zalvono.projectkailash.ui.publicshare.SharingManager.PrivacyType;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

/**
 * ObjectBox metadata for FolderTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class FolderTable_ implements EntityInfo<FolderTable> {

  // region Internal API
  public static final Class<FolderTable> __ENTITY_CLASS = FolderTable.class;

  /**
   * Returned by getCursorFactory; its createCursor builds a FolderTableCursor on the given
   * transaction and native cursor handle.
   */
  public static final CursorFactory<FolderTable> __CURSOR_FACTORY = new FolderTableCursor.Factory();
  /**
   * Shared with FolderTableCursor, which copies this reference into its ID_GETTER.
   */
  static final FolderTableIdGetter __ID_GETTER = new FolderTableIdGetter();
  // endregion

  public final static FolderTable_ __INSTANCE = new FolderTable_();

  // region Members
  public final static Property<FolderTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * String columns such as this one pass the field's value straight to the store with no
   * converter.
   */
  public final static Property<FolderTable> sharingLink = new Property<>(__INSTANCE, 1, 2, String.class, "sharingLink");
  public final static Property<FolderTable> sharingPassphrase = new Property<>(__INSTANCE, 2, 3, String.class, "sharingPassphrase");
  /**
   * Boxed Long here, and in expiration and ownerId, because the matching entity field can hold
   * null; long columns such as parentId cannot.
   */
  public final static Property<FolderTable> sharingMtime = new Property<>(__INSTANCE, 3, 4, Long.class, "sharingMtime");
  public final static Property<FolderTable> sharingType = new Property<>(__INSTANCE, 4, 5, String.class, "sharingType");
  /**
   * The store keeps the String that PrivacyTypeConverter produces from the PrivacyType field and
   * turns it back on read, so changing the converter's string form changes how existing rows read
   * back.
   */
  public final static Property<FolderTable> privacyType = new Property<>(__INSTANCE, 5, 6, String.class, "privacyType", false, "privacyType", PrivacyTypeConverter.class, PrivacyType.class);
  /**
   * Primitive boolean, so the column always has true or false; the Boolean columns isExpired,
   * shared and isParentShared also allow null.
   */
  public final static Property<FolderTable> enablePassword = new Property<>(__INSTANCE, 6, 7, boolean.class, "enablePassword");
  public final static Property<FolderTable> expiration = new Property<>(__INSTANCE, 7, 8, Long.class, "expiration");
  public final static Property<FolderTable> isExpired = new Property<>(__INSTANCE, 8, 9, Boolean.class, "isExpired");
  public final static Property<FolderTable> ownerName = new Property<>(__INSTANCE, 9, 10, String.class, "ownerName");
  public final static Property<FolderTable> ownerId = new Property<>(__INSTANCE, 10, 11, Long.class, "ownerId");
  /**
   * Declared as a List on the entity but stored as one String built by ShareRoleListConverter;
   * queries on this property therefore compare that String, not list items.
   */
  public final static Property<FolderTable> shareRoles = new Property<>(__INSTANCE, 11, 12, String.class, "shareRoles", false, "shareRoles", ShareRoleListConverter.class, List.class);
  public final static Property<FolderTable> viewPermission = new Property<>(__INSTANCE, 12, 13, boolean.class, "viewPermission");
  public final static Property<FolderTable> downloadPermission = new Property<>(__INSTANCE, 13, 14, boolean.class, "downloadPermission");
  public final static Property<FolderTable> uploadPermission = new Property<>(__INSTANCE, 14, 15, boolean.class, "uploadPermission");
  public final static Property<FolderTable> managePermission = new Property<>(__INSTANCE, 15, 16, boolean.class, "managePermission");
  public final static Property<FolderTable> ownPermission = new Property<>(__INSTANCE, 16, 17, boolean.class, "ownPermission");
  public final static Property<FolderTable> inTeamLib = new Property<>(__INSTANCE, 17, 18, boolean.class, "inTeamLib");
  public final static Property<FolderTable> folderPath = new Property<>(__INSTANCE, 18, 19, String.class, "folderPath");
  /**
   * Plain long column with no relation attached, unlike a ToOne key; the store does not check that
   * the id names an existing folder.
   */
  public final static Property<FolderTable> parentId = new Property<>(__INSTANCE, 19, 20, long.class, "parentId");
  public final static Property<FolderTable> shared = new Property<>(__INSTANCE, 20, 21, Boolean.class, "shared");
  public final static Property<FolderTable> isParentShared = new Property<>(__INSTANCE, 21, 22, Boolean.class, "isParentShared");
  /**
   * Stored as a plain String with no converter, whatever form the entity gives it.
   */
  public final static Property<FolderTable> thumbnailList = new Property<>(__INSTANCE, 22, 23, String.class, "thumbnailList");

  /**
   * Raw array because Java forbids creating an array of a generic type; the order of entries
   * follows the ordinals 0 to 22.
   */
  @SuppressWarnings("unchecked")
  public final static Property<FolderTable>[] __ALL_PROPERTIES = new Property[] {
      id,
      sharingLink,
      sharingPassphrase,
      sharingMtime,
      sharingType,
      privacyType,
      enablePassword,
      expiration,
      isExpired,
      ownerName,
      ownerId,
      shareRoles,
      viewPermission,
      downloadPermission,
      uploadPermission,
      managePermission,
      ownPermission,
      inTeamLib,
      folderPath,
      parentId,
      shared,
      isParentShared,
      thumbnailList
  };
  /**
   * The store uses this property, flagged as the id when it was built above, as the key that
   * FolderTableCursor.put writes.
   */
  public final static Property<FolderTable> __ID_PROPERTY = id;
  // endregion

  public static final int __ENTITY_ID = 17;
  public static final String __ENTITY_NAME = "FolderTable";
  public static final String __DB_NAME = "FolderTable";

  /**
   * getId reads the same getId value that FolderTableCursor.put sends as the key.
   */
  static final class FolderTableIdGetter implements IdGetter<FolderTable> {
    @Override
    public long getId(FolderTable object) {
      return object.getId();
    }
  }

  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<FolderTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  /**
   * Returns the shared static array itself, so a caller that changes an entry changes it for every
   * caller.
   */
  @Override
  public Property<FolderTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<FolderTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<FolderTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<FolderTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
