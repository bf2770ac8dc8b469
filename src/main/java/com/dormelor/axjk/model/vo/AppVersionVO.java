/*
 * Describes the latest app release: version number, download link, update notes and two flags for
 * whether to prompt for and whether to force an upgrade. It implements Serializable with a fixed
 * serialVersionUID, so it can be written and read back by Java serialization.
 */
package com.dormelor.axjk.model.vo;

import java.io.Serializable;

/**
 * 最新APP版本信息
 */
public class AppVersionVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String downloadUrl;         // 下载链接
    /**
     * Boxed Boolean, so callers unboxing it get a NullPointerException when it was never set.
     */
    private Boolean forcedUpgradeFlag;    // 是否强制升级（false 无需强制升级 / true 需要强制升级）
    /**
     * Independent of forcedUpgradeFlag; this class does not tie the two together.
     */
    private Boolean tipFlag;              // 是否提示升级（false 无需提示升级 / true 需要提示升级）
    private String updateContent;       // 升级内容
    private String versionNo;           // 版本号

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Boolean getForcedUpgradeFlag() {
        return forcedUpgradeFlag;
    }

    public Boolean getTipFlag() {
        return tipFlag;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setForcedUpgradeFlag(Boolean forcedUpgradeFlag) {
        this.forcedUpgradeFlag = forcedUpgradeFlag;
    }

    public void setTipFlag(Boolean tipFlag) {
        this.tipFlag = tipFlag;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
