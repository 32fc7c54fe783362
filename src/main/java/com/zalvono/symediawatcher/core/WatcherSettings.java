package com.zalvono.symediawatcher.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalvono.symediawatcher.R;
import com.zalvono.symediawatcher.common.FileUtils;
import com.zalvono.symediawatcher.common.MediaStoreSource;
import com.zalvono.symediawatcher.common.MediaUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Backup settings the watcher reads, stored by the app. Folders are sy paths
 * ("external_primary:/DCIM/Camera/"): watchingFolderSet is what is backed up, uiSelectedFolderSet
 * what the user picked in custom mode, and knownFolderSet every folder seen so far. The sets are
 * stored only when assigned back through their setters.
 */
public abstract class WatcherSettings {
    public abstract boolean isWatcherEnabled();

    public abstract void setWatcherEnabled(boolean enabled);

    public abstract boolean isUploadWifiOnly();

    public abstract void setUploadWifiOnly(boolean wifiOnly);

    public abstract boolean isUploadPhotoOnly();

    public abstract void setUploadPhotoOnly(boolean photoOnly);

    public abstract boolean isUploadChargeOnly();

    public abstract void setUploadChargeOnly(boolean chargeOnly);

    public abstract boolean isBackupCustomDCIMChecked();

    public abstract void setBackupCustomDCIMChecked(boolean checked);

    public abstract BackupSourceMode getBackupSourceMode();

    public abstract void setBackupSourceMode(BackupSourceMode mode);

    public abstract Set<String> getWatchingFolderSet();

    public abstract void setWatchingFolderSet(Set<String> folderSet);

    public abstract Set<String> getUiSelectedFolderSet();

    public abstract void setUiSelectedFolderSet(Set<String> folderSet);

    public abstract Set<String> getKnownFolderSet();

    public abstract void setKnownFolderSet(Set<String> folderSet);

    public abstract int getAutoRestartServiceCount();

    public abstract void setAutoRestartServiceCount(int count);

    public abstract void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    /**
     * Custom mode restarts from the user's selection but keeps the known folders, so only newly
     * appeared folders are added. Other modes forget both sets, so every folder is added again
     * under the current mode's rules.
     */
    public void refreshCurrentBackupFolderSet() {
        if (getBackupSourceMode().isCustom()) {
            setWatchingFolderSet(new HashSet<>(getUiSelectedFolderSet()));
        } else {
            setKnownFolderSet(new HashSet<>());
            setWatchingFolderSet(new HashSet<>());
        }
        refreshBackupFolderSet(MediaStoreSource.EXTERNAL_IMAGE);
        refreshBackupFolderSet(MediaStoreSource.EXTERNAL_VIDEO);
    }

    /**
     * Adds the source's folders that are not known yet.
     */
    public void refreshBackupFolderSet(MediaStoreSource source) {
        Set<String> knownFolderSet = getKnownFolderSet();
        Set<String> untrackedFolderSet = new HashSet<>();
        for (String path : MediaUtils.listAllFolders(source)) {
            if (!knownFolderSet.contains(path)) {
                untrackedFolderSet.add(path);
            }
        }
        if (!untrackedFolderSet.isEmpty()) {
            updateBackupFolderSet(untrackedFolderSet);
        }
    }

    /**
     * DCIM folders are watched unless the mode is custom with DCIM unchecked; other folders only
     * in ALL mode. Every path becomes known either way, so a later refresh never adds it again.
     */
    private void updateBackupFolderSet(Set<String> untrackedFolderSet) {
        Set<String> knownFolderSet = new HashSet<>(getKnownFolderSet());
        Set<String> watchingFolderSet = new HashSet<>(getWatchingFolderSet());
        BackupSourceMode mode = getBackupSourceMode();
        for (String path : untrackedFolderSet) {
            if (MediaUtils.isDCIMPath(path)) {
                if (!mode.isCustom() || isBackupCustomDCIMChecked()) {
                    watchingFolderSet.add(path);
                }
            } else if (mode.isAll()) {
                watchingFolderSet.add(path);
            }
            knownFolderSet.add(path);
        }
        setWatchingFolderSet(watchingFolderSet);
        setKnownFolderSet(knownFolderSet);
    }

    public String getSelectionCustomDisplayString() {
        return getSelectionCustomDisplayString(isBackupCustomDCIMChecked(), getUiSelectedFolderSet());
    }

    /**
     * Folder names sorted case-insensitively, after "DCIM" when DCIM is checked; DCIM folders are
     * then left out because the single "DCIM" entry covers them.
     */
    public String getSelectionCustomDisplayString(boolean dcimChecked, Set<String> selectFolderSet) {
        List<String> list = new ArrayList<>();
        if (dcimChecked) {
            list.add("DCIM");
        }
        List<String> sorted = new ArrayList<>(selectFolderSet);
        sorted.sort((a, b) -> FileUtils.getFolderName(a).toLowerCase(Locale.ROOT)
                .compareTo(FileUtils.getFolderName(b).toLowerCase(Locale.ROOT)));
        for (String path : sorted) {
            if (dcimChecked && MediaUtils.isDCIMPath(path)) continue;
            list.add(FileUtils.getFolderName(path));
        }
        return TextUtils.join(", ", list);
    }

    /**
     * id is the stored form read back by fromId; displayId is a string resource.
     */
    public enum BackupSourceMode {
        DCIM(1, R.string.backup_dcim),
        ALL(2, R.string.backup_all),
        CUSTOM(3, R.string.backup_custom);

        private final int id;
        private final int displayId;

        BackupSourceMode(int id, int displayId) {
            this.id = id;
            this.displayId = displayId;
        }

        public int getId() {
            return id;
        }

        public int getDisplayId() {
            return displayId;
        }

        public boolean isDCIM() {
            return this == DCIM;
        }

        public boolean isAll() {
            return this == ALL;
        }

        public boolean isCustom() {
            return this == CUSTOM;
        }

        /**
         * Any unknown id falls back to DCIM.
         */
        public static BackupSourceMode fromId(int id) {
            switch (id) {
                case 2:
                    return ALL;
                case 3:
                    return CUSTOM;
                default:
                    return DCIM;
            }
        }
    }
}
