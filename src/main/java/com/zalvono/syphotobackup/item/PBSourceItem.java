/*
 * Holds one backup source folder as a kind plus a customized folder path. The static factories fix
 * the kind, and the DCIM factory uses the primary storage's DCIM root as its path. Display names
 * come from the last path segment, except for DCIM rows. The showFullPath flag is set by the list
 * after construction.
 */
package com.zalvono.syphotobackup.item;

import com.zalvono.syphotobackup.util.FileUtils;
import com.zalvono.syphotobackup.util.PBUtils;

/**
 * A backup source folder as listed on the release-space screen.
 */
public class PBSourceItem {
    public enum SourceFolderType {
        DCIM, DCIM_SUBFOLDER, NON_DCIM
    }

    private final SourceFolderType type;
    private final String folderPath;
    /**
     * Starts false. It is the only field that changes after construction.
     */
    private boolean showFullPath;

    public PBSourceItem(SourceFolderType type, String folderPath) {
        this.type = type;
        this.folderPath = folderPath;
    }

    public SourceFolderType getType() {
        return type;
    }

    public String getFolderPath() {
        return folderPath;
    }

    /** Set when a neighbouring row has the same folder name. */
    public boolean isShowFullPath() {
        return showFullPath;
    }

    public void setShowFullPath(boolean showFullPath) {
        this.showFullPath = showFullPath;
    }

    public boolean isDCIM() {
        return type == SourceFolderType.DCIM;
    }

    public boolean isDCIMSubFolder() {
        return type == SourceFolderType.DCIM_SUBFOLDER;
    }

    /** DCIM rows always show "DCIM". */
    public String getFolderName() {
        // For a DCIM_SUBFOLDER at "external_primary:/DCIM/Camera/", this gives "Camera".
        return isDCIM() ? PBUtils.dcimName : FileUtils.getFolderName(folderPath);
    }

    public static PBSourceItem getDCIMInstance() {
        return new PBSourceItem(SourceFolderType.DCIM, PBUtils.getDcimPath());
    }

    public static PBSourceItem getDCIMSubFolderInstance(String path) {
        return new PBSourceItem(SourceFolderType.DCIM_SUBFOLDER, path);
    }

    public static PBSourceItem getNonDCIMInstance(String path) {
        return new PBSourceItem(SourceFolderType.NON_DCIM, path);
    }
}
