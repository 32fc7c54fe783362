/*
 * Describes AlbumTable to ObjectBox: 36 columns from id to thumbUnitId, which of them go through a
 * converter, and the id getter and cursor factory the store uses. Four fields are kept as Strings
 * in the store but read back as richer types: privacyType, shareRoles, type and condition. Columns
 * declared with boxed Long or Boolean can hold null, while those with primitive types cannot.
 * Statics initialize in order, so __INSTANCE exists before any Property takes it, and
 * __ALL_PROPERTIES is filled only after every Property is set.
 */
package com.zalvono.projectkailash.datasource.database.entity;

import com.zalvono.projectkailash.datasource.AlbumRepository.NormalAlbumType;
import com.zalvono.projectkailash.datasource.database.entity.propertyconverter.AlbumConditionConverter;
import com.zalvono.projectkailash.datasource.database.entity.propertyconverter.NormalAlbumTypeConverter;
import com.zalvono.projectkailash.datasource.database.entity.propertyconverter.PrivacyTypeConverter;
import com.zalvono.projectkailash.datasource.database.entity.propertyconverter.ShareRoleListConverter;
import com.zalvono.projectkailash.datasource.item.AlbumCondition;
import com.zalvono.projectkailash.ui.publicshare.SharingManager.PrivacyType;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

/**
 * ObjectBox metadata for AlbumTable. The numeric property ids are what the store knows each column by,
 * so they must not be renumbered or reused for another field.
 */
public final class AlbumTable_ implements EntityInfo<AlbumTable> {

  // region Internal API
  public static final Class<AlbumTable> __ENTITY_CLASS = AlbumTable.class;

  /**
   * Builds a fresh AlbumTableCursor, bound to the transaction it is given, each time the store
   * asks for one.
   */
  public static final CursorFactory<AlbumTable> __CURSOR_FACTORY = new AlbumTableCursor.Factory();
  /**
   * Shared with AlbumTableCursor, whose getId delegates to this object.
   */
  static final AlbumTableIdGetter __ID_GETTER = new AlbumTableIdGetter();
  // endregion

  public final static AlbumTable_ __INSTANCE = new AlbumTable_();

  // region Members
  public final static Property<AlbumTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * Arguments run: owner info, position in __ALL_PROPERTIES, property id, Java type, field name.
   * sharingLink is at 1 with id 2, and every line here keeps the id equal to the position plus
   * one.
   */
  public final static Property<AlbumTable> sharingLink = new Property<>(__INSTANCE, 1, 2, String.class, "sharingLink");
  public final static Property<AlbumTable> sharingPassphrase = new Property<>(__INSTANCE, 2, 3, String.class, "sharingPassphrase");
  /**
   * Long, not long, so a missing sharing time is stored as null rather than 0.
   */
  public final static Property<AlbumTable> sharingMtime = new Property<>(__INSTANCE, 3, 4, Long.class, "sharingMtime");
  public final static Property<AlbumTable> sharingType = new Property<>(__INSTANCE, 4, 5, String.class, "sharingType");
  /**
   * Stored as a String, which PrivacyTypeConverter turns into a PrivacyType on read and back on
   * write. The name appears twice, once as the Java field and once as the column, and false marks
   * it as not the key.
   */
  public final static Property<AlbumTable> privacyType = new Property<>(__INSTANCE, 5, 6, String.class, "privacyType", false, "privacyType", PrivacyTypeConverter.class, PrivacyType.class);
  /**
   * Primitive boolean, so an unset value is false and never null.
   */
  public final static Property<AlbumTable> enablePassword = new Property<>(__INSTANCE, 6, 7, boolean.class, "enablePassword");
  public final static Property<AlbumTable> expiration = new Property<>(__INSTANCE, 7, 8, Long.class, "expiration");
  /**
   * Boxed Boolean, unlike the other flags, so an unknown expiry state can stay null.
   */
  public final static Property<AlbumTable> isExpired = new Property<>(__INSTANCE, 8, 9, Boolean.class, "isExpired");
  public final static Property<AlbumTable> ownerName = new Property<>(__INSTANCE, 9, 10, String.class, "ownerName");
  public final static Property<AlbumTable> ownerId = new Property<>(__INSTANCE, 10, 11, Long.class, "ownerId");
  /**
   * The whole role list goes into one String column through ShareRoleListConverter; the declared
   * type is raw List, so the element type is not checked here.
   */
  public final static Property<AlbumTable> shareRoles = new Property<>(__INSTANCE, 11, 12, String.class, "shareRoles", false, "shareRoles", ShareRoleListConverter.class, List.class);
  public final static Property<AlbumTable> viewPermission = new Property<>(__INSTANCE, 12, 13, boolean.class, "viewPermission");
  public final static Property<AlbumTable> downloadPermission = new Property<>(__INSTANCE, 13, 14, boolean.class, "downloadPermission");
  public final static Property<AlbumTable> uploadPermission = new Property<>(__INSTANCE, 14, 15, boolean.class, "uploadPermission");
  public final static Property<AlbumTable> managePermission = new Property<>(__INSTANCE, 15, 16, boolean.class, "managePermission");
  public final static Property<AlbumTable> ownPermission = new Property<>(__INSTANCE, 16, 17, boolean.class, "ownPermission");
  /**
   * The album kind is held as a String and read back as a NormalAlbumType through
   * NormalAlbumTypeConverter.
   */
  public final static Property<AlbumTable> type = new Property<>(__INSTANCE, 17, 18, String.class, "type", false, "type", NormalAlbumTypeConverter.class, NormalAlbumType.class);
  public final static Property<AlbumTable> name = new Property<>(__INSTANCE, 18, 19, String.class, "name");
  public final static Property<AlbumTable> itemCount = new Property<>(__INSTANCE, 19, 20, int.class, "itemCount");
  public final static Property<AlbumTable> isShared = new Property<>(__INSTANCE, 20, 21, boolean.class, "isShared");
  /**
   * startTime, endTime and createTime use primitive long, so each of these columns always holds a
   * number.
   */
  public final static Property<AlbumTable> startTime = new Property<>(__INSTANCE, 21, 22, long.class, "startTime");
  public final static Property<AlbumTable> endTime = new Property<>(__INSTANCE, 22, 23, long.class, "endTime");
  public final static Property<AlbumTable> createTime = new Property<>(__INSTANCE, 23, 24, long.class, "createTime");
  public final static Property<AlbumTable> temporaryShared = new Property<>(__INSTANCE, 24, 25, boolean.class, "temporaryShared");
  public final static Property<AlbumTable> passphrase = new Property<>(__INSTANCE, 25, 26, String.class, "passphrase");
  public final static Property<AlbumTable> ownerUserId = new Property<>(__INSTANCE, 26, 27, long.class, "ownerUserId");
  public final static Property<AlbumTable> isSharedWithMe = new Property<>(__INSTANCE, 27, 28, boolean.class, "isSharedWithMe");
  public final static Property<AlbumTable> freezeAlbum = new Property<>(__INSTANCE, 28, 29, boolean.class, "freezeAlbum");
  /**
   * AlbumConditionConverter maps an AlbumCondition to and from the String kept in this column.
   */
  public final static Property<AlbumTable> condition = new Property<>(__INSTANCE, 29, 30, String.class, "condition", false, "condition", AlbumConditionConverter.class, AlbumCondition.class);
  public final static Property<AlbumTable> providerCount = new Property<>(__INSTANCE, 30, 31, int.class, "providerCount");
  public final static Property<AlbumTable> xlStatus = new Property<>(__INSTANCE, 31, 32, String.class, "xlStatus");
  public final static Property<AlbumTable> mStatus = new Property<>(__INSTANCE, 32, 33, String.class, "mStatus");
  public final static Property<AlbumTable> smStatus = new Property<>(__INSTANCE, 33, 34, String.class, "smStatus");
  public final static Property<AlbumTable> cacheKey = new Property<>(__INSTANCE, 34, 35, String.class, "cacheKey");
  /**
   * Last entry: position 35 and id 36, matching the last element of __ALL_PROPERTIES.
   */
  public final static Property<AlbumTable> thumbUnitId = new Property<>(__INSTANCE, 35, 36, long.class, "thumbUnitId");

  /**
   * The array lists the properties in position order, so __ALL_PROPERTIES[n] is the Property whose
   * first number is n.
   */
  @SuppressWarnings("unchecked")
  public final static Property<AlbumTable>[] __ALL_PROPERTIES = new Property[] {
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
      type,
      name,
      itemCount,
      isShared,
      startTime,
      endTime,
      createTime,
      temporaryShared,
      passphrase,
      ownerUserId,
      isSharedWithMe,
      freezeAlbum,
      condition,
      providerCount,
      xlStatus,
      mStatus,
      smStatus,
      cacheKey,
      thumbUnitId
  };
  /**
   * The id Property is the only one built with the id flag true, and its primitive long type means
   * a key is never null.
   */
  public final static Property<AlbumTable> __ID_PROPERTY = id;
  // endregion

  public static final int __ENTITY_ID = 7;
  /**
   * Entity name and table name are the same string here.
   */
  public static final String __ENTITY_NAME = "AlbumTable";
  public static final String __DB_NAME = "AlbumTable";

  /**
   * Returns the entity's current key, which is 0 until a put has stored it.
   */
  static final class AlbumTableIdGetter implements IdGetter<AlbumTable> {
    @Override
    public long getId(AlbumTable object) {
      return object.getId();
    }
  }

  /**
   * Each override below just returns a static from above, so repeated calls give the very same
   * objects.
   */
  @Override
  public int getEntityId() { return __ENTITY_ID; }

  @Override
  public String getEntityName() { return __ENTITY_NAME; }

  @Override
  public Class<AlbumTable> getEntityClass() { return __ENTITY_CLASS; }

  @Override
  public String getDbName() { return __DB_NAME; }

  /**
   * Callers get the shared array itself, so writing into it would change it for every caller.
   */
  @Override
  public Property<AlbumTable>[] getAllProperties() { return __ALL_PROPERTIES; }

  @Override
  public Property<AlbumTable> getIdProperty() { return __ID_PROPERTY; }

  @Override
  public IdGetter<AlbumTable> getIdGetter() { return __ID_GETTER; }

  @Override
  public CursorFactory<AlbumTable> getCursorFactory() { return __CURSOR_FACTORY; }
}
