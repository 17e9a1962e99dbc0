// Stand-in for the Qiniu short video SDK's PLVideoEditSetting: the file an editor works on.
package com.qiniu.pili.droid.shortvideo;

public class PLVideoEditSetting {
    private String sourceFilepath;

    public void setSourceFilepath(String path) {
        sourceFilepath = path;
    }
}
