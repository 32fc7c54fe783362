package com.zalvono.projectkailash.datasource.database.repair

import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable_
import com.zalvono.projectkailash.appwidget.datasource.WidgetSnapshotImageTable_
import com.zalvono.projectkailash.datasource.database.entity.AddressAggregationCityTable_
import com.zalvono.projectkailash.datasource.database.entity.AddressAggregationCountryTable_
import com.zalvono.projectkailash.datasource.database.entity.AddressAggregationTable_
import com.zalvono.projectkailash.datasource.database.entity.AddressTable_
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable_
import com.zalvono.projectkailash.datasource.database.entity.ConceptTable_
import com.zalvono.projectkailash.datasource.database.entity.DownloadRecordTable_
import com.zalvono.projectkailash.datasource.database.entity.EditRecordTable_
import com.zalvono.projectkailash.datasource.database.entity.FolderImageTable_
import com.zalvono.projectkailash.datasource.database.entity.FolderTable_
import com.zalvono.projectkailash.datasource.database.entity.GeneralTagTable_
import com.zalvono.projectkailash.datasource.database.entity.GeocodingTable_
import com.zalvono.projectkailash.datasource.database.entity.ImageAddressTable_
import com.zalvono.projectkailash.datasource.database.entity.ImagePeopleRelationTable_
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.datasource.database.entity.LocalImageUriTable_
import com.zalvono.projectkailash.datasource.database.entity.NormalContentImageTable_
import com.zalvono.projectkailash.datasource.database.entity.PersonTable_
import com.zalvono.projectkailash.datasource.database.entity.PhotoRequestTable_
import com.zalvono.projectkailash.datasource.database.entity.SearchHistoryTable_
import com.zalvono.projectkailash.datasource.database.entity.SimilarTable_
import com.zalvono.projectkailash.datasource.database.entity.SmartContentAlbumTable_
import com.zalvono.projectkailash.datasource.database.entity.SmartContentImageTable_
import com.zalvono.projectkailash.datasource.database.entity.TagTable_
import com.zalvono.projectkailash.datasource.database.entity.UploadFavTable_
import com.zalvono.projectkailash.datasource.database.entity.UserInfoTable_
import com.zalvono.projectkailash.photobackup.entity.BackupRecordTable_
import com.zalvono.projectkailash.photobackup.entity.SkippedFilesTable_
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable_

import io.objectbox.EntityInfo

/**
 * Classifies the ObjectBox entities Store Salvage knows about: which ones the shadow store copies,
 * which ones are skipped and rebuilt, and which ones live in another store.
 */
object SalvagePolicy {

  /**
   * Report name for an entity: its ObjectBox db name, or the entity class's simple name when the
   * db name is missing.
   */
  fun reportName(info: EntityInfo<*>): String =
    info.dbName ?: info.entityClass.simpleName

  /** Copy/rebuild decision for each entity known to salvage, in declaration order. */
  val mainStore: Map<EntityInfo<*>, SalvageCopyPolicy> = mapOf(
    // copied
    ImageTable_.__INSTANCE to SalvageCopyPolicy.COPY_SKIP_TOLERANT,
    UploadFavTable_.__INSTANCE to SalvageCopyPolicy.COPY_ZERO_SKIP,
    WidgetSettingTable_.__INSTANCE to SalvageCopyPolicy.COPY_ZERO_SKIP,
    SearchHistoryTable_.__INSTANCE to SalvageCopyPolicy.COPY_ZERO_SKIP,
    LocalImageUriTable_.__INSTANCE to SalvageCopyPolicy.COPY_ZERO_SKIP,
    UserInfoTable_.__INSTANCE to SalvageCopyPolicy.COPY_ZERO_SKIP,

    AlbumTable_.__INSTANCE to SalvageCopyPolicy.COPY_SKIP_TOLERANT,
    FolderTable_.__INSTANCE to SalvageCopyPolicy.COPY_SKIP_TOLERANT,
    TagTable_.__INSTANCE to SalvageCopyPolicy.COPY_SKIP_TOLERANT,
    GeneralTagTable_.__INSTANCE to SalvageCopyPolicy.COPY_SKIP_TOLERANT,
    PersonTable_.__INSTANCE to SalvageCopyPolicy.COPY_SKIP_TOLERANT,
    ImagePeopleRelationTable_.__INSTANCE to SalvageCopyPolicy.COPY_SKIP_TOLERANT,
    SimilarTable_.__INSTANCE to SalvageCopyPolicy.COPY_SKIP_TOLERANT,
    GeocodingTable_.__INSTANCE to SalvageCopyPolicy.COPY_SKIP_TOLERANT,
    ConceptTable_.__INSTANCE to SalvageCopyPolicy.COPY_SKIP_TOLERANT,

    // skipped and rebuilt
    AddressTable_.__INSTANCE to SalvageCopyPolicy.SKIP_REBUILT,
    ImageAddressTable_.__INSTANCE to SalvageCopyPolicy.SKIP_REBUILT,
    AddressAggregationTable_.__INSTANCE to SalvageCopyPolicy.SKIP_REBUILT,
    AddressAggregationCityTable_.__INSTANCE to SalvageCopyPolicy.SKIP_REBUILT,
    AddressAggregationCountryTable_.__INSTANCE to SalvageCopyPolicy.SKIP_REBUILT,
    NormalContentImageTable_.__INSTANCE to SalvageCopyPolicy.SKIP_REBUILT,
    SmartContentAlbumTable_.__INSTANCE to SalvageCopyPolicy.SKIP_REBUILT,
    SmartContentImageTable_.__INSTANCE to SalvageCopyPolicy.SKIP_REBUILT,
    FolderImageTable_.__INSTANCE to SalvageCopyPolicy.SKIP_REBUILT,
    PhotoRequestTable_.__INSTANCE to SalvageCopyPolicy.SKIP_REBUILT,
    WidgetSnapshotImageTable_.__INSTANCE to SalvageCopyPolicy.SKIP_REBUILT,

    // kept in another store
    UploadQueueTable_.__INSTANCE to SalvageCopyPolicy.OTHER_STORE,
    BackupRecordTable_.__INSTANCE to SalvageCopyPolicy.OTHER_STORE,
    SkippedFilesTable_.__INSTANCE to SalvageCopyPolicy.OTHER_STORE,
    EditRecordTable_.__INSTANCE to SalvageCopyPolicy.OTHER_STORE,
    DownloadRecordTable_.__INSTANCE to SalvageCopyPolicy.OTHER_STORE,
  )

  /**
   * The [SalvageCopyPolicy.COPY_ZERO_SKIP] and [SalvageCopyPolicy.COPY_SKIP_TOLERANT] entities of
   * [policy]: every zero-skip entity first, then the skip-tolerant ones, each band sorted by dbName.
   */
  fun copyEntities(
    policy: Map<EntityInfo<*>, SalvageCopyPolicy> = mainStore,
  ): List<EntityInfo<*>> = policy.entries
    .filter { it.value == SalvageCopyPolicy.COPY_ZERO_SKIP || it.value == SalvageCopyPolicy.COPY_SKIP_TOLERANT }
    .sortedWith(compareBy({ it.value != SalvageCopyPolicy.COPY_ZERO_SKIP }, { it.key.dbName }))
    .map { it.key }

  /** Entities Store Salvage treats as critical. */
  val criticalEntities: Set<EntityInfo<*>> = setOf(
    UploadFavTable_.__INSTANCE,
    WidgetSettingTable_.__INSTANCE,
    SearchHistoryTable_.__INSTANCE,
  )

  /** Report names of [criticalEntities]. */
  val criticalEntityNames: Set<String> by lazy { criticalEntities.map { reportName(it) }.toHashSet() }
}
