/*
 * Declares dagger.android injectors for the app's fragments, dialogs and bottom sheets, one per
 * type. For each abstract method below, Dagger's annotation processor generates a subcomponent
 * that only injects members into an instance of the method's return type. It registers that
 * subcomponent's factory in a map keyed by that class. None of these methods is ever called;
 * Dagger reads the declarations at compile time, and a fragment reaches its injector only when it
 * requests injection at runtime.
 */
package com.zalvono.projectkailash.di

import com.zalvono.projectkailash.freeupspace.FreeUpCompleteFragment
import com.zalvono.projectkailash.freeupspace.FreeUpEasyModeFragment
import com.zalvono.projectkailash.freeupspace.FreeUpPathPickerFragment
import com.zalvono.projectkailash.freeupspace.FreeUpPreviewFragment
import com.zalvono.projectkailash.freeupspace.FreeUpSortDialogFragment
import com.zalvono.projectkailash.photobackup.ui.BatteryOptimizationInfoDialog
import com.zalvono.projectkailash.photobackup.ui.PBProgressFragment
import com.zalvono.projectkailash.photobackup.ui.SleepBackupPromoteSheet
import com.zalvono.projectkailash.ui.album.AddToAlbumFragment
import com.zalvono.projectkailash.ui.album.AlbumFragment
import com.zalvono.projectkailash.ui.dateeditor.EditDateSheet
import com.zalvono.projectkailash.ui.devmode.DebuggerActivity
import com.zalvono.projectkailash.ui.folder.FolderFragment
import com.zalvono.projectkailash.ui.lightbox.FavoritePromotionDialogFragment
import com.zalvono.projectkailash.ui.main.AlbumOwnerChangedDialog
import com.zalvono.projectkailash.ui.main.DeletionSettingsDialog
import com.zalvono.projectkailash.ui.main.HomeFragment
import com.zalvono.projectkailash.ui.more.MoreTabFragment
import com.zalvono.projectkailash.ui.photochooser.ChooseSourceFragment
import com.zalvono.projectkailash.ui.promte.NotificationPromoteDialogFragment
import com.zalvono.projectkailash.ui.settings.AlbumSortSettingsFragment
import com.zalvono.projectkailash.ui.settings.PhotoSortSettingsFragment
import com.zalvono.projectkailash.ui.settings.PrefCacheFragment
import com.zalvono.projectkailash.ui.settings.PrefDeletionSettingsFragment
import com.zalvono.projectkailash.ui.settings.PrefDeveloperModeFragment
import com.zalvono.projectkailash.ui.settings.PrefGeneralSettingsFragment
import com.zalvono.projectkailash.ui.settings.PrefGenerateThumbnailFragment
import com.zalvono.projectkailash.ui.settings.PrefShareAnalyticsFragment
import com.zalvono.projectkailash.ui.settings.SetRatingsFragment
import com.zalvono.projectkailash.ui.shareext.ChooseUploadDestFragment
import com.zalvono.projectkailash.ui.shareext.DestinationShortcutFragment
import com.zalvono.projectkailash.ui.sharetab.ShareTabFragment
import com.zalvono.projectkailash.ui.smartalbum.MergePeopleDialogFragment
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumGridFragment
import com.zalvono.projectkailash.ui.smartalbum.mapview.MapViewFragment
import com.zalvono.projectkailash.ui.timeline.TimelineFragment

import com.zalvono.projectkailash.ui.main.PromoteSimilarDialog
import com.zalvono.projectkailash.ui.main.AppWidgetGreetingDialog
import com.zalvono.projectkailash.ui.promte.PhotoRequestPromoteDialogFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Abstract because Dagger needs only the method signatures. The generated subcomponents become
 * children of whichever component includes this module, so every injected fragment can receive any
 * binding that parent exposes. Two methods returning the same type would make the build fail with
 * a duplicate binding.
 */
@Module
abstract class FragmentModule {

    /**
     * The scope annotation is copied onto the generated subcomponent, and one subcomponent
     * instance is created per injection call. Bindings annotated FragmentScoped are therefore
     * shared within a single fragment instance and rebuilt for the next one. The same pairing
     * repeats for every method in this class.
     */
    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun albumFragment(): AlbumFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun folderFragment(): FolderFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun timelineFragment(): TimelineFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun homeFragment(): HomeFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun favoritePromotionDialogFragment(): FavoritePromotionDialogFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun notificationPromoteDialogFragment(): NotificationPromoteDialogFragment

    /**
     * The method name has no effect on injection: Dagger keys the injector by the return type, so
     * this one serves PhotoSortSettingsFragment even though the name says dialog.
     */
    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun photoSortSettingsDialog(): PhotoSortSettingsFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun albumSortSettingsDialog(): AlbumSortSettingsFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun moreTabFragment(): MoreTabFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun chooseSourceFragment(): ChooseSourceFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun sleepBackupPromoteSheet(): SleepBackupPromoteSheet

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun batteryOptimizationInfoDialog(): BatteryOptimizationInfoDialog

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun chooseUploadDestFragment(): ChooseUploadDestFragment

    /**
     * Serves DestinationShortcutFragment; only the return type matters, not the method name.
     */
    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun addToDefaultFolderFragment(): DestinationShortcutFragment

    /**
     * A nested class is keyed by its own class, DebuggerActivity.DebuggerFragment, so injecting
     * the enclosing activity does not cover it.
     */
    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun debuggerFragment(): DebuggerActivity.DebuggerFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun mapViewFragment(): MapViewFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun smartAlbumGridFragment(): SmartAlbumGridFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun addToAlbumFragment(): AddToAlbumFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun deletionSettingsDialog(): DeletionSettingsDialog

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun shareTabFragment(): ShareTabFragment

    /**
     * The runtime lookup uses the exact class of the instance being injected. A subclass of any
     * fragment listed here therefore needs its own method, or injection fails for lack of a bound
     * factory.
     */
    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun freeUpEasyModeFragment(): FreeUpEasyModeFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun freeUpPathPickerFragment(): FreeUpPathPickerFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun freeUpPreviewFragment(): FreeUpPreviewFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun freeUpSortDialogFragment(): FreeUpSortDialogFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun freeUpCompleteFragment(): FreeUpCompleteFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun editDateSheet(): EditDateSheet

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun prefDeveloperModeFragment(): PrefDeveloperModeFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun albumOwnerChangedDialog(): AlbumOwnerChangedDialog

    /**
     * Injector for PromoteSimilarDialog, whatever the method name suggests.
     */
    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun promoteConceptAlbumDialog(): PromoteSimilarDialog

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun appWidgetGreetingDialog(): AppWidgetGreetingDialog

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun photoRequestPromoteDialogFragment(): PhotoRequestPromoteDialogFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun prefGeneralSettingsFragment(): PrefGeneralSettingsFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun prefCacheFragment(): PrefCacheFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun prefShareAnalyticsFragment(): PrefShareAnalyticsFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun prefGenerateThumbnailFragment(): PrefGenerateThumbnailFragment
    
    /**
     * Unlike its neighbours, this method is public rather than internal; Dagger reads the
     * signature the same way, so the injector it generates is unaffected.
     */
    @FragmentScoped
    @ContributesAndroidInjector
    abstract fun prefDeletionSettingsFragment(): PrefDeletionSettingsFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun pbProgressFragment(): PBProgressFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun setRatingsFragment(): SetRatingsFragment

    /**
     * A dialog fragment is matched by its own class like any other fragment, so it needs its own
     * entry even when it is shown from a fragment listed here.
     */
    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun mergePeopleDialogFragment(): MergePeopleDialogFragment
}
