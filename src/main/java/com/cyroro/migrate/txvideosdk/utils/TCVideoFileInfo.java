/*
 * Holds one video file path; being Serializable, the whole object can be put into an Intent as an
 * extra.
 */
package com.cyroro.migrate.txvideosdk.utils;

import java.io.Serializable;

/**
 * 视频文件信息, 通过Intent的"single_video"传给TCVideoEditorActivity
 */
public class TCVideoFileInfo implements Serializable {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
