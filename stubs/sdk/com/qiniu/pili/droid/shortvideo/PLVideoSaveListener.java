// Stand-in for the Qiniu short video SDK's PLVideoSaveListener: result of a trim or transcode.
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String path);

    void onProgressUpdate(float percentage);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();
}
