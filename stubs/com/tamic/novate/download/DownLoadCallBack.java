/* Stand-in for the Novate HTTP library (not served by any registry): only the members this app calls. */
package com.tamic.novate.download;

import com.tamic.novate.Throwable;

/**
 * Callback of a file download, called on the main thread. progress is a percentage; onSucess gets
 * the saved file's full path, its folder (ending in a separator), its name and its size.
 */
public abstract class DownLoadCallBack {

    public void onStart(String key) {
    }

    public void onProgress(String key, int progress, long fileSizeDownloaded, long totalSize) {
    }

    public void onCancel() {
    }

    public abstract void onError(Throwable e);

    public abstract void onSucess(String fileLoadPath, String path, String name, long fileSize);
}
