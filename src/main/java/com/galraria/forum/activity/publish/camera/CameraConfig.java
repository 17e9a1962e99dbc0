package com.galraria.forum.activity.publish.camera;

/**
 * 相机与相册的用途
 */
public class CameraConfig {

    public enum CAMERA_USE_MODE {PAI, PHOTO}
}
