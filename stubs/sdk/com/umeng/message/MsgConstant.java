// Stand-in for the Umeng push SDK's MsgConstant: the notification sound and vibration switches.
package com.umeng.message;

public class MsgConstant {
    public static final int NOTIFICATION_PLAY_SDK_ENABLE = 1;
    public static final int NOTIFICATION_PLAY_SDK_DISABLE = 2;
}
