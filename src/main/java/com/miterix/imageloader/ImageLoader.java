package com.miterix.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.c;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.c.h;
import com.facebook.imagepipeline.common.b;
import com.facebook.imagepipeline.common.d;
import com.facebook.imagepipeline.f.e;
import com.facebook.imagepipeline.platform.f;
import com.facebook.imagepipeline.platform.g;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.HashSet;
import java.util.Set;

/**
 * Static helpers that load images into SimpleDraweeView instances.
 */
public class ImageLoader {

    public static void display(SimpleDraweeView draweeView, String uri) {
        // A null or empty uri leaves the view unchanged, so it keeps its previous image.
        if (TextUtils.isEmpty(uri))return;
        draweeView.setImageURI(Uri.parse(""+uri));
    }

    public static void displayResized(SimpleDraweeView view, String uri, int width, int height) {
        b decodeOptions = b.b().b(true).a(true).j();
        // A null uri is not skipped here; it becomes the string "null" before parsing.
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.a(Uri.parse("" + uri));
        ImageRequestBuilder request = imageRequestBuilder.a(new d(width, height)).a(decodeOptions);
        view.setController(c.b().b(request.o()).b(view.getController()).a(false).i());
    }

    public static void displayResource(Context context, SimpleDraweeView draweeView, int resId) {
        draweeView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + resId));
    }

    /**
     * The first build only supplies arguments for the decoders below. The returned config is a
     * second build with the same settings plus the decoder factory.
     */
    public static h buildPipelineConfig(final Context context) {
        Set<com.facebook.imagepipeline.g.c> requestListeners = new HashSet<>();
        requestListeners.add(new com.facebook.imagepipeline.g.d());
        // RGB_565 has no alpha channel and uses two bytes per pixel instead of four.
        h config = h.a(context)
                .a(Bitmap.Config.RGB_565)
                .a(requestListeners)
                .a(true)
                .b(true)
                .a();

        /**
         * 构建默认解码器,把解码出的位图密度设为屏幕密度
         */
        f platformDecoder = g.a(config.u(), config.A().o());
        com.facebook.imagepipeline.a.f platformBitmapFactory = com.facebook.imagepipeline.a.g.a(config.u(), platformDecoder);
        com.facebook.imagepipeline.b.h<com.facebook.cache.common.b, com.facebook.imagepipeline.f.c> memoryCache = com.facebook.imagepipeline.b.a.a(config.b(), config.r(), config.c());
        com.facebook.imagepipeline.animated.a.a animatedFactory = com.facebook.imagepipeline.animated.a.b.a(platformBitmapFactory, config.k(), memoryCache, config.A().p());
        com.facebook.imagepipeline.decoder.b gifDecoder = null;
        com.facebook.imagepipeline.decoder.b webpDecoder = null;
        // Without an animated factory, the GIF and WebP decoders are passed on as null.
        if (animatedFactory != null) {
            gifDecoder = animatedFactory.a(config.a());
            webpDecoder = animatedFactory.b(config.a());
        }
        com.facebook.imagepipeline.decoder.a decoderFactory = null;
        // Both branches differ only in whether config.z() supplies an extra constructor argument.
        // The density override is identical in each.
        if (config.z() == null) {
            decoderFactory = new com.facebook.imagepipeline.decoder.a(gifDecoder, webpDecoder, platformDecoder) {
                @Override
                public com.facebook.imagepipeline.f.c a(e encodedImage, int length, com.facebook.imagepipeline.f.h qualityInfo, b options) {
                    com.facebook.imagepipeline.f.c image = super.a(encodedImage, length, qualityInfo, options);
                    if (image instanceof com.facebook.imagepipeline.f.d) {
                        Bitmap bitmap = ((com.facebook.imagepipeline.f.d) image).f();
                        if (bitmap != null) {
                            // The bitmap's density matches the screen, so drawing it does not
                            // rescale it for a density mismatch.
                            bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                        }
                    }
                    return image;
                }
            };
        } else {
            decoderFactory = new com.facebook.imagepipeline.decoder.a(gifDecoder, webpDecoder, platformDecoder, config.z().a()) {
                @Override
                public com.facebook.imagepipeline.f.c a(e encodedImage, int length, com.facebook.imagepipeline.f.h qualityInfo, b options) {
                    com.facebook.imagepipeline.f.c image = super.a(encodedImage, length, qualityInfo, options);
                    if (image instanceof com.facebook.imagepipeline.f.d) {
                        Bitmap bitmap = ((com.facebook.imagepipeline.f.d) image).f();
                        if (bitmap != null) {
                            bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                        }
                    }
                    return image;
                }
            };
            com.facebook.c.d.a().a(config.z().b());
        }
        // Repeats the first build's settings, so the decoder factory is the only difference.
        config = h.a(context)
                .a(Bitmap.Config.RGB_565)
                .a(requestListeners)
                .a(true)
                .b(true)
                .a(decoderFactory)
                .a();
        return config;
    }

    public static void init(Context context, String accessKey) {
    }
}
