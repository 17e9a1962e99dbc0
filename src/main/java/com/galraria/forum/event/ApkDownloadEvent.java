/*
 * Immutable event with a single flag, fixed in the constructor, that picks between restarting and
 * stopping.
 */
package com.galraria.forum.event;

/**
 * 安装包下载:重新开始或停止
 */
public class ApkDownloadEvent {

    private final boolean restart;

    public ApkDownloadEvent(boolean restart) {
        this.restart = restart;
    }

    public boolean isRestart() {
        return restart;
    }
}
