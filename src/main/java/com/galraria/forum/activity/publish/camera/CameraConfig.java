/*
 * Holds the camera use-mode enum and maps known filter names to display labels.
 */
package com.galraria.forum.activity.publish.camera;

/**
 * 相机与相册的用途
 */
public class CameraConfig {

    public enum CAMERA_USE_MODE {PAI, PHOTO}

    /** 滤镜名的说明文字,没有说明时即名字本身 */
    public static String getFilterDesc(String name) {
        // Names other than the four listed come back unchanged; a null name throws, since a switch
        // on a String calls hashCode.
        switch (name) {
            case "none":
                return "原图";
            case "warm":
                return "暖阳";
            case "cool":
                return "清凉";
            case "gray":
                return "黑白";
            default:
                return name;
        }
    }
}
