/*
 * Builds the view model map that a ViewModelProvider.Factory can draw on, and names
 * MyViewModelFactory as the factory implementation. Each @Binds @IntoMap method adds one entry to
 * a Dagger map multibinding. The entry's key is the class given in ViewModelKey, and its value is
 * the method's parameter, upcast to ViewModel. Dagger merges all entries into one map at compile
 * time. Consumers may inject the map with plain values or with Provider values; in the latter
 * case, a view model is constructed only when its provider is asked for one.
 */
package com.zalvono.projectkailash.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zalvono.projectkailash.appwidget.albums.configuration.AlbumChooserViewModel
import com.zalvono.projectkailash.appwidget.albums.configuration.AlbumConfigurationViewModel
import com.zalvono.projectkailash.appwidget.albums.configuration.AlbumPeopleChooserViewModel
import com.zalvono.projectkailash.appwidget.throwbacks.configuration.ThrowbacksConfigurationViewModel
import com.zalvono.projectkailash.freeupspace.FreeUpSpaceViewModel
import com.zalvono.projectkailash.photobackup.ui.BackupDestViewModel
import com.zalvono.projectkailash.photobackup.ui.PBChooseSourceViewModel
import com.zalvono.projectkailash.photobackup.ui.PBInitializeViewModel
import com.zalvono.projectkailash.photobackup.ui.PBStatusViewModel
import com.zalvono.projectkailash.photobackup.ui.SkippedFileListViewModel
import com.zalvono.projectkailash.ui.album.AddToAlbumViewModel
import com.zalvono.projectkailash.ui.album.AlbumContentViewModel
import com.zalvono.projectkailash.ui.album.AlbumViewModel
import com.zalvono.projectkailash.ui.album.ConditionInfoViewModel
import com.zalvono.projectkailash.ui.album.MemberListViewModel
import com.zalvono.projectkailash.ui.dateeditor.EditDateViewModel
import com.zalvono.projectkailash.ui.delete.DeleteViewModel
import com.zalvono.projectkailash.ui.editor.EditorViewModel
import com.zalvono.projectkailash.ui.folder.FolderViewModel
import com.zalvono.projectkailash.ui.lightbox.LightboxViewModel
import com.zalvono.projectkailash.ui.lightbox.PhotoInfoViewModel
import com.zalvono.projectkailash.ui.lightbox.preview.ui.PreviewLightboxViewModel
import com.zalvono.projectkailash.ui.lightbox.similar.ui.grid.GridViewViewModel
import com.zalvono.projectkailash.ui.login.LoginViewModel
import com.zalvono.projectkailash.ui.main.MainViewModel
import com.zalvono.projectkailash.ui.more.MoreTabViewModel
import com.zalvono.projectkailash.ui.more.outofsyncchanges.OutOfSyncChangesViewModel
import com.zalvono.projectkailash.ui.photochooser.PhotoChooserViewModel
import com.zalvono.projectkailash.ui.photorequest.PhotoRequestViewModel
import com.zalvono.projectkailash.ui.publicshare.AccountPermissionViewModel
import com.zalvono.projectkailash.ui.publicshare.InviteUsersViewModel
import com.zalvono.projectkailash.ui.publicshare.InviteeListViewModel
import com.zalvono.projectkailash.ui.publicshare.PublicShareViewModel
import com.zalvono.projectkailash.ui.search.SearchViewModel
import com.zalvono.projectkailash.ui.settings.DeletionSettingsViewModel
import com.zalvono.projectkailash.ui.sharetab.ShareTabViewModel
import com.zalvono.projectkailash.ui.smartalbum.ConfirmFaceViewModel
import com.zalvono.projectkailash.ui.smartalbum.PersonViewModel
import com.zalvono.projectkailash.ui.smartalbum.RenamePersonViewModel
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumContentViewModel
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumGridViewModel
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumViewModel
import com.zalvono.projectkailash.ui.smartalbum.mapview.MapViewViewModel
import com.zalvono.projectkailash.ui.tageditor.EditTagViewModel
import com.zalvono.projectkailash.ui.timeline.TimelineViewModel
import com.zalvono.projectkailash.ui.wizard.WizardViewModel
import com.zalvono.projectkailash.upload.picker.UploadPhotoPickerViewModel
import com.zalvono.projectkailash.upload.queue.UploadQueueViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    /**
     * Any injection site that asks for ViewModelProvider.Factory receives MyViewModelFactory, so
     * that class needs its own binding in the graph or the component fails to compile.
     */
    @Binds
    internal abstract fun bindViewModelFactory(factory: MyViewModelFactory) : ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(AlbumConfigurationViewModel::class)
    internal abstract fun albumConfigurationViewModel(viewModel: AlbumConfigurationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AlbumPeopleChooserViewModel::class)
    internal abstract fun albumPeopleChooserViewModel(viewModel: AlbumPeopleChooserViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AlbumChooserViewModel::class)
    internal abstract fun albumChooserViewModel(viewModel: AlbumChooserViewModel): ViewModel

    /**
     * Entries may sit in any order, because the map is assembled from all of them at compile time.
     * Two entries with the same ViewModelKey make the build fail rather than one replacing the
     * other.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ThrowbacksConfigurationViewModel::class)
    internal abstract fun throwbacksConfigurationViewModel(viewModel: ThrowbacksConfigurationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SmartAlbumViewModel::class)
    internal abstract fun smartAlbumViewModel(viewModel: SmartAlbumViewModel): ViewModel

    /**
     * No scope is added here. Whether repeated lookups share one FolderViewModel therefore depends
     * only on how FolderViewModel itself is bound, and on ViewModelProvider keeping the instance
     * it got from the factory in its store.
     */
    @Binds
    @IntoMap
    @ViewModelKey(FolderViewModel::class)
    internal abstract fun folderViewModel(viewModel: FolderViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AlbumViewModel::class)
    internal abstract fun albumViewModel(viewModel: AlbumViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AlbumContentViewModel::class)
    internal abstract fun albumContentViewModel(viewModel: AlbumContentViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DeletionSettingsViewModel::class)
    internal abstract fun deletionSettingsViewModel(viewModel: DeletionSettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    internal abstract fun loginViewModel(viewModel: LoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SearchViewModel::class)
    internal abstract fun searchViewModel(viewModel: SearchViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PublicShareViewModel::class)
    internal abstract fun publicShareViewModel(viewModel: PublicShareViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(InviteUsersViewModel::class)
    internal abstract fun inviteUsersViewModel(viewModel: InviteUsersViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(InviteeListViewModel::class)
    internal abstract fun inviteeListViewModel(viewModel: InviteeListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AccountPermissionViewModel::class)
    internal abstract fun accountPermissionViewModel(viewModel: AccountPermissionViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SmartAlbumGridViewModel::class)
    internal abstract fun smartAlbumGridViewModel(viewModel: SmartAlbumGridViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SmartAlbumContentViewModel::class)
    internal abstract fun smartAlbumContentViewModel(viewModel: SmartAlbumContentViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TimelineViewModel::class)
    internal abstract fun timelineViewModel(viewModel: TimelineViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UploadPhotoPickerViewModel::class)
    internal abstract fun uploadPhotoPickerViewModel(viewModel: UploadPhotoPickerViewModel): ViewModel

    /**
     * The name pBStatusViewModel only labels the binding and is never called, so renaming any of
     * these methods changes nothing at runtime.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PBStatusViewModel::class)
    internal abstract fun pBStatusViewModel(viewModel: PBStatusViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PBInitializeViewModel::class)
    internal abstract fun pBInitializeViewModel(viewModel: PBInitializeViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PBChooseSourceViewModel::class)
    internal abstract fun pBChooseSourceViewModel(viewModel: PBChooseSourceViewModel): ViewModel

    /**
     * A plain get on the map with PhotoInfoViewModel::class matches only that exact class; a
     * subclass of it would need its own entry.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PhotoInfoViewModel::class)
    internal abstract fun photoInfoViewModel(viewModel: PhotoInfoViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UploadQueueViewModel::class)
    internal abstract fun uploadQueueViewModel(viewModel: UploadQueueViewModel): ViewModel

    /**
     * Bound for PreviewLightboxViewModel; the method name plays no part, and lookups must use
     * PreviewLightboxViewModel::class as the key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PreviewLightboxViewModel::class)
    internal abstract fun uploadLargeViewViewModel(viewModel: PreviewLightboxViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MapViewViewModel::class)
    internal abstract fun mapViewViewModel(viewModel: MapViewViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PersonViewModel::class)
    internal abstract fun personViewModel(viewModel: PersonViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ConfirmFaceViewModel::class)
    internal abstract fun confirmFaceViewModel(viewModel: ConfirmFaceViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WizardViewModel::class)
    internal abstract fun wizardViewModel(viewModel: WizardViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel::class)
    internal abstract fun mainViewModel(viewModel: MainViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LightboxViewModel::class)
    internal abstract fun lightboxViewModel(viewModel: LightboxViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GridViewViewModel::class)
    internal abstract fun gridViewViewModel(viewModel: GridViewViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PhotoChooserViewModel::class)
    internal abstract fun photoChooserViewModel(viewModel: PhotoChooserViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FreeUpSpaceViewModel::class)
    internal abstract fun freeUpSpaceViewModel(viewModel: FreeUpSpaceViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EditorViewModel::class)
    internal abstract fun editorViewModel(viewModel: EditorViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RenamePersonViewModel::class)
    internal abstract fun renamePersonViewModel(viewModel: RenamePersonViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddToAlbumViewModel::class)
    internal abstract fun addToAlbumViewModel(viewModel: AddToAlbumViewModel): ViewModel

    /**
     * ViewModelKey receives a Kotlin class literal; the ViewModelKey annotation, not this module,
     * sets how that literal becomes the map's key type.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DeleteViewModel::class)
    internal abstract fun deleteViewModel(viewModel: DeleteViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ShareTabViewModel::class)
    internal abstract fun shareTabViewModel(viewModel: ShareTabViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OutOfSyncChangesViewModel::class)
    internal abstract fun outOfSyncChangesViewModel(viewModel: OutOfSyncChangesViewModel): ViewModel

    /**
     * Dagger does not report a view model missing from this map; the gap shows only when a factory
     * looks the class up at runtime and finds no entry.
     */
    @Binds
    @IntoMap
    @ViewModelKey(EditDateViewModel::class)
    internal abstract fun editDateViewModel(viewModel: EditDateViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SkippedFileListViewModel::class)
    internal abstract fun skippedFileListViewModel(viewModel: SkippedFileListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EditTagViewModel::class)
    internal abstract fun editTagViewModel(viewModel: EditTagViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PhotoRequestViewModel::class)
    internal abstract fun photoRequestViewModel(viewModel: PhotoRequestViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MoreTabViewModel::class)
    internal abstract fun moreTabViewModel(viewModel: MoreTabViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BackupDestViewModel::class)
    internal abstract fun backupDestViewModel(viewModel: BackupDestViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MemberListViewModel::class)
    internal abstract fun memberListViewModel(viewModel: MemberListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ConditionInfoViewModel::class)
    internal abstract fun conditionInfoViewModel(viewModel: ConditionInfoViewModel): ViewModel
}
