// Stand-in for ShareSDK's Platform: there is no sign-in service here, so asking for the user reports an error.
package cn.sharesdk.framework;

public class Platform {
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void SSOSetting(boolean disableSSO) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        if (listener != null) listener.onError(this, 8, new IllegalStateException(name + " sign-in is not available"));
    }

    public PlatformDb getDb() {
        return db;
    }
}
