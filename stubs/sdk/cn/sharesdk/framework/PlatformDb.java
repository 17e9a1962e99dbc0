// Stand-in for ShareSDK's PlatformDb: the signed-in user's data, empty since no sign-in happens here.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> values = new HashMap<>();

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String get(String key) {
        return values.get(key);
    }
}
