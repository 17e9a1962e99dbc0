// Stand-in for ShareSDK's Platform: there is no sign-in or sharing service here, so asking for the user or sharing reports an error.
package cn.sharesdk.framework;

public class Platform {
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    /**
     * The flag is ignored here, while ShareSDK uses it to turn off sign-in through the installed
     * client app.
     */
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

    public void share(ShareParams params) {
        if (listener != null) listener.onError(this, 9, new IllegalStateException(name + " sharing is not available"));
    }

    /** What is shared; kept, never sent anywhere. */
    public static class ShareParams {
        private String title, text, url, imageUrl;
        private android.graphics.Bitmap imageData;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(android.graphics.Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
