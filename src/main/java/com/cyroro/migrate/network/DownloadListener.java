/*
 * Callbacks for a file download, reporting progress, the resulting file or a failure.
 */
package com.cyroro.migrate.network;

import java.io.File;

public interface DownloadListener {
    void onFailure(BaseException exception, Throwable throwable);

    void onSuccess(File file);

    void onProgress(float progress);
}
