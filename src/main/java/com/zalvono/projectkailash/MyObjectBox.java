package com.zalvono.projectkailash;

import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable_;
import com.zalvono.projectkailash.appwidget.datasource.WidgetSnapshotImageTable_;
import com.zalvono.projectkailash.datasource.database.entity.AddressAggregationCityTable_;
import com.zalvono.projectkailash.datasource.database.entity.AddressAggregationCountryTable_;
import com.zalvono.projectkailash.datasource.database.entity.AddressAggregationTable_;
import com.zalvono.projectkailash.datasource.database.entity.AddressTable_;
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable_;
import com.zalvono.projectkailash.datasource.database.entity.ConceptTable_;
import com.zalvono.projectkailash.datasource.database.entity.DownloadRecordTable_;
import com.zalvono.projectkailash.datasource.database.entity.EditRecordTable_;
import com.zalvono.projectkailash.datasource.database.entity.FolderImageTable_;
import com.zalvono.projectkailash.datasource.database.entity.FolderTable_;
import com.zalvono.projectkailash.datasource.database.entity.GeneralTagTable_;
import com.zalvono.projectkailash.datasource.database.entity.GeocodingTable_;
import com.zalvono.projectkailash.datasource.database.entity.ImageAddressTable_;
import com.zalvono.projectkailash.datasource.database.entity.ImagePeopleRelationTable_;
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_;
import com.zalvono.projectkailash.datasource.database.entity.LocalImageUriTable_;
import com.zalvono.projectkailash.datasource.database.entity.NormalContentImageTable_;
import com.zalvono.projectkailash.datasource.database.entity.PersonTable_;
import com.zalvono.projectkailash.datasource.database.entity.PhotoRequestTable_;
import com.zalvono.projectkailash.datasource.database.entity.SearchHistoryTable_;
import com.zalvono.projectkailash.datasource.database.entity.SimilarTable_;
import com.zalvono.projectkailash.datasource.database.entity.SmartContentAlbumTable_;
import com.zalvono.projectkailash.datasource.database.entity.SmartContentImageTable_;
import com.zalvono.projectkailash.datasource.database.entity.TagTable_;
import com.zalvono.projectkailash.datasource.database.entity.UploadFavTable_;
import com.zalvono.projectkailash.datasource.database.entity.UserInfoTable_;
import com.zalvono.projectkailash.photobackup.entity.BackupRecordTable_;
import com.zalvono.projectkailash.photobackup.entity.SkippedFilesTable_;
import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.EntityInfo;
import io.objectbox.ModelBuilder;

/**
 * Starting point for working with ObjectBox. Every store of the app (the main one and the upload,
 * photo backup, edit record and download record stores) is built from this one model, so each
 * store knows every entity, whichever of them it actually holds.
 */
public class MyObjectBox {

    /** Entity ids run from 1 to 28; 49 to 51 are the ids the three older entities were given. */
    private static final EntityInfo<?>[] ENTITIES = {
            ImageTable_.__INSTANCE,
            AddressTable_.__INSTANCE,
            AddressAggregationTable_.__INSTANCE,
            AddressAggregationCityTable_.__INSTANCE,
            AddressAggregationCountryTable_.__INSTANCE,
            ImageAddressTable_.__INSTANCE,
            AlbumTable_.__INSTANCE,
            NormalContentImageTable_.__INSTANCE,
            ConceptTable_.__INSTANCE,
            PersonTable_.__INSTANCE,
            GeocodingTable_.__INSTANCE,
            GeneralTagTable_.__INSTANCE,
            TagTable_.__INSTANCE,
            SmartContentImageTable_.__INSTANCE,
            SmartContentAlbumTable_.__INSTANCE,
            PhotoRequestTable_.__INSTANCE,
            FolderTable_.__INSTANCE,
            FolderImageTable_.__INSTANCE,
            LocalImageUriTable_.__INSTANCE,
            UserInfoTable_.__INSTANCE,
            SearchHistoryTable_.__INSTANCE,
            ImagePeopleRelationTable_.__INSTANCE,
            SimilarTable_.__INSTANCE,
            UploadQueueTable_.__INSTANCE,
            BackupRecordTable_.__INSTANCE,
            SkippedFilesTable_.__INSTANCE,
            EditRecordTable_.__INSTANCE,
            DownloadRecordTable_.__INSTANCE,
            UploadFavTable_.__INSTANCE,
            WidgetSettingTable_.__INSTANCE,
            WidgetSnapshotImageTable_.__INSTANCE
    };

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        for (EntityInfo<?> entity : ENTITIES) {
            builder.entity(entity);
        }
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        for (EntityInfo<?> entity : ENTITIES) {
            modelBuilder.entity(entity);
        }
        return modelBuilder.build();
    }
}
