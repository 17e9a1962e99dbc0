// Stand-in for the Qiniu short video SDK's PLShortVideoEditor: its built-in filters by name and the chosen one; no GL renderer, so the preview shows nothing.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;

public class PLShortVideoEditor {
    private static final PLBuiltinFilter[] FILTERS = {new PLBuiltinFilter("none"), new PLBuiltinFilter("warm"), new PLBuiltinFilter("cool"), new PLBuiltinFilter("gray")};
    private final PLVideoEditSetting setting;
    private String filter;
    private boolean playing;

    public PLShortVideoEditor(GLSurfaceView surface, PLVideoEditSetting setting) {
        this.setting = setting;
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        return FILTERS;
    }

    public void setBuiltinFilter(String name) {
        filter = name;
    }

    public void startPlayback() {
        playing = true;
    }

    public void stopPlayback() {
        playing = false;
    }
}
