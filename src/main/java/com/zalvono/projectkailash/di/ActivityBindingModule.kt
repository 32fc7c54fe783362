/*
 * Registers each activity that gets its dependencies through dagger.android. For every abstract
 * method marked @ContributesAndroidInjector, Dagger generates a subcomponent and an injector
 * factory for the returned activity type. AndroidSupportInjectionModule in AppComponent collects
 * these into a map keyed by activity class. At runtime an activity asks that map for its injector,
 * receives a fresh subcomponent, and has its fields filled from the app graph plus any
 * @ActivityScoped bindings. App code calls none of these methods; the declarations exist only to
 * drive code generation.
 */
package com.zalvono.projectkailash.di

import com.zalvono.projectkailash.appwidget.albums.configuration.AlbumChooserActivity
import com.zalvono.projectkailash.appwidget.albums.configuration.AlbumConfigurationActivity
import com.zalvono.projectkailash.appwidget.albums.configuration.AlbumPeopleChooserActivity
import com.zalvono.projectkailash.appwidget.common.FrameStyleChooserActivity
import com.zalvono.projectkailash.appwidget.throwbacks.configuration.ThrowbacksConfigurationActivity
import com.zalvono.projectkailash.freeupspace.FreeUpSpaceActivity
import com.zalvono.projectkailash.photobackup.ui.BackupDestActivity
import com.zalvono.projectkailash.photobackup.ui.PBChooseSourceActivity
import com.zalvono.projectkailash.photobackup.ui.PBInitializeActivity
import com.zalvono.projectkailash.photobackup.ui.PBStatusActivity
import com.zalvono.projectkailash.photobackup.ui.PBStatusEntryActivity
import com.zalvono.projectkailash.photobackup.ui.SkippedFileListActivity
import com.zalvono.projectkailash.photobackup.ui.SleepBackupActivity
import com.zalvono.projectkailash.photobackup.ui.SleepBackupEntryActivity
import com.zalvono.projectkailash.ui.BaseActivity
import com.zalvono.projectkailash.ui.album.AddToAlbumActivity
import com.zalvono.projectkailash.ui.album.AlbumContentActivity
import com.zalvono.projectkailash.ui.album.ConditionInfoActivity
import com.zalvono.projectkailash.ui.album.MemberListActivity
import com.zalvono.projectkailash.ui.delete.DeleteActivity
import com.zalvono.projectkailash.ui.editor.EditorActivity
import com.zalvono.projectkailash.ui.folder.FolderChooserActivity
import com.zalvono.projectkailash.ui.folder.FolderContentActivity
import com.zalvono.projectkailash.ui.lightbox.LightboxActivity
import com.zalvono.projectkailash.ui.lightbox.Photo360Activity
import com.zalvono.projectkailash.ui.lightbox.PhotoInfoActivity
import com.zalvono.projectkailash.ui.lightbox.Video360Activity
import com.zalvono.projectkailash.ui.lightbox.preview.ui.PreviewLightboxActivity
import com.zalvono.projectkailash.ui.lightbox.settings.LightboxSettingsActivity
import com.zalvono.projectkailash.ui.lightbox.similar.ui.grid.SimilarGridViewActivity
import com.zalvono.projectkailash.ui.login.LoginActivity
import com.zalvono.projectkailash.ui.main.CertificateManageActivity
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.projectkailash.ui.more.outofsyncchanges.OutOfSyncChangesActivity
import com.zalvono.projectkailash.ui.photochooser.PhotoChooserActivity
import com.zalvono.projectkailash.ui.photorequest.EditPhotoRequestActivity
import com.zalvono.projectkailash.ui.publicshare.AccountPermissionActivity
import com.zalvono.projectkailash.ui.publicshare.InviteUsersActivity
import com.zalvono.projectkailash.ui.publicshare.InviteeListActivity
import com.zalvono.projectkailash.ui.publicshare.PublicShareActivity
import com.zalvono.projectkailash.ui.search.SearchActivity
import com.zalvono.projectkailash.ui.settings.PrefSettingsActivity
import com.zalvono.projectkailash.ui.smartalbum.ConfirmFaceActivity
import com.zalvono.projectkailash.ui.smartalbum.PersonActivity
import com.zalvono.projectkailash.ui.smartalbum.RenamePersonActivity
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumActivity
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumContentActivity
import com.zalvono.projectkailash.ui.splash.SplashActivity
import com.zalvono.projectkailash.ui.tageditor.EditTagActivity
import com.zalvono.projectkailash.ui.wizard.WizardActivity
import com.zalvono.projectkailash.upload.picker.UploadPhotoPickerActivity
import com.zalvono.projectkailash.upload.queue.UploadQueueActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The warning is suppressed because nothing calls these methods; Dagger reads them only during
 * annotation processing.
 */
@Suppress("unused")
@Module
abstract class ActivityBindingModule {
    /**
     * The injector map is looked up by exact runtime class, so this entry serves only instances
     * whose class is BaseActivity itself. Each subclass below needs its own method, and an
     * activity left out of this list fails at injection time because no injector factory is bound
     * for its class.
     */
    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun baseActivity(): BaseActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun splashActivity(): SplashActivity

    /**
     * No modules are listed in the annotation, so each subcomponent sees only the bindings
     * inherited from AppComponent's modules plus the activity instance, which dagger.android binds
     * into it.
     */
    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun loginActivity(): LoginActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun wizardActivity(): WizardActivity

    /**
     * Adding or renaming an activity class means changing its entry here. The method name becomes
     * part of the generated subcomponent's class name, while the injector itself is keyed by the
     * return type.
     */
    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun mainActivity(): MainActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun prefSettingsActivity(): PrefSettingsActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun addToAlbumActivity(): AddToAlbumActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun albumContentActivity(): AlbumContentActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun memberListActivity(): MemberListActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun conditionInfoActivity(): ConditionInfoActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun photoInfoActivity(): PhotoInfoActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun lightboxActivity(): LightboxActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun photo360Activity(): Photo360Activity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun video360Activity(): Video360Activity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun lightboxSettingsActivity(): LightboxSettingsActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun similarGridViewActivity(): SimilarGridViewActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun outOfSyncChangesActivity(): OutOfSyncChangesActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun deleteActivity(): DeleteActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun folderChooserActivity(): FolderChooserActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun photoChooserActivity(): PhotoChooserActivity

    /**
     * Only the returned class decides which activity this injector serves; how the method is named
     * makes no difference to the lookup.
     */
    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun FolderContentActivity(): FolderContentActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun smartAlbumActivity(): SmartAlbumActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun smartAlbumContentActivity(): SmartAlbumContentActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun personActivity(): PersonActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun renamePersonActivity(): RenamePersonActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun confirmFaceActivity(): ConfirmFaceActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun publicShareActivity(): PublicShareActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun accountPermissionActivity(): AccountPermissionActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun inviteUsersActivity(): InviteUsersActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun inviteeListActivity(): InviteeListActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun editTagActivity(): EditTagActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun searchActivity(): SearchActivity

    /**
     * The photo backup screens follow. Each PB activity is registered on its own, even though they
     * share a package, because the lookup follows neither packages nor supertypes.
     */
    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun pbInitializeActivity(): PBInitializeActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun pbStatusActivity(): PBStatusActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun pbChooseSourceActivity(): PBChooseSourceActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun sleepBackupEntryActivity(): SleepBackupEntryActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun sleepBackupActivity(): SleepBackupActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun backupDestActivity(): BackupDestActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun skippedFileListActivity(): SkippedFileListActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun pbStatusEntryActivity(): PBStatusEntryActivity

    /**
     * The upload picker and the upload queue are separate classes, so each needs its own entry,
     * just like the screens above.
     */
    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun uploadPhotoPickerActivity(): UploadPhotoPickerActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun uploadQueueActivity(): UploadQueueActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun editorActivity(): EditorActivity

    /**
     * This method provides the injector for PreviewLightboxActivity; the return type, not the
     * method name, decides which activity it serves.
     */
    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun uploadLargeViewActivity(): PreviewLightboxActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun certificateManageActivity(): CertificateManageActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun freeUpSpaceActivity(): FreeUpSpaceActivity

    /**
     * The widget configuration and chooser activities are injected the same way as the app
     * screens, each through its own scoped subcomponent.
     */
    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun albumPeopleChooserActivity(): AlbumPeopleChooserActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun albumConfigurationActivity(): AlbumConfigurationActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun albumChooserActivity(): AlbumChooserActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun throwbacksConfigurationActivity(): ThrowbacksConfigurationActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun frameStyleChooserActivity(): FrameStyleChooserActivity

    /**
     * New activities are added as another scoped method like this one, and the order of methods
     * has no effect on the generated map.
     */
    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun editPhotoRequestActivity(): EditPhotoRequestActivity
}
