/*
 * Wraps Fresco loading for SimpleDraweeView and builds the app's image pipeline configuration. The
 * display helpers set a URI or a controller directly on the view. buildPipelineConfig builds a
 * first config only to borrow its pools, caches, executors and experiment flags. It uses them to
 * assemble a decoder whose static bitmaps carry the screen density, then builds a second config
 * with the same settings plus that decoder and returns that one.
 */
package com.miterix.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.platform.PlatformDecoder;
import com.facebook.imagepipeline.platform.PlatformDecoderFactory;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.HashSet;
import java.util.Set;

public class ImageLoader {

    public static void display(SimpleDraweeView draweeView, String uri) {
        // Null or empty URIs leave whatever the view already shows.
        if (TextUtils.isEmpty(uri))return;
        draweeView.setImageURI(Uri.parse(""+uri));
    }

    public static void displayResized(SimpleDraweeView view, String uri, int width, int height) {
        // Animated sources decode only a preview frame, taken from the last frame, and autoplay is
        // turned off below.
        ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).setUseLastFrameForPreview(true).build();
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse("" + uri));
        // ResizeOptions asks Fresco to decode close to width by height instead of the full source
        // size, which lowers memory use.
        ImageRequestBuilder request = imageRequestBuilder.setResizeOptions(new ResizeOptions(width, height)).setImageDecodeOptions(decodeOptions);
        // Passing the old controller lets Fresco reuse it rather than allocate a new one for each
        // call.
        view.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request.build()).setOldController(view.getController()).setAutoPlayAnimations(false).build());
    }

    public static void displayResource(Context context, SimpleDraweeView draweeView, int resId) {
        draweeView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + resId));
    }

    public static ImagePipelineConfig buildPipelineConfig(final Context context) {
        // Every request is logged through RequestLoggingListener in both configs built below.
        Set<com.facebook.imagepipeline.listener.RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new com.facebook.imagepipeline.listener.RequestLoggingListener());
        // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888;
        // downsampling and network resize or rotate shrink images while they decode.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setRequestListeners(requestListeners)
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .build();

        /**
         * 构建默认解码器,把解码出的位图密度设为屏幕密度
         */
        PlatformDecoder platformDecoder = PlatformDecoderFactory.buildPlatformDecoder(config.getPoolFactory(), config.getExperiments().isGingerbreadDecoderEnabled());
        // The bitmap factory, memory cache and animated factory are built from the first config's
        // pools and suppliers so the custom decoder matches them.
        com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory platformBitmapFactory = com.facebook.imagepipeline.bitmaps.PlatformBitmapFactoryProvider.buildPlatformBitmapFactory(config.getPoolFactory(), platformDecoder);
        com.facebook.imagepipeline.cache.CountingMemoryCache<com.facebook.cache.common.CacheKey, com.facebook.imagepipeline.image.CloseableImage> memoryCache = com.facebook.imagepipeline.cache.BitmapCountingMemoryCacheFactory.get(config.getBitmapMemoryCacheParamsSupplier(), config.getMemoryTrimmableRegistry(), config.getBitmapMemoryCacheTrimStrategy());
        com.facebook.imagepipeline.animated.factory.AnimatedFactory animatedFactory = com.facebook.imagepipeline.animated.factory.AnimatedFactoryProvider.getAnimatedFactory(platformBitmapFactory, config.getExecutorSupplier(), memoryCache, config.getExperiments().shouldDownscaleFrameToDrawableDimensions());
        com.facebook.imagepipeline.decoder.ImageDecoder gifDecoder = null;
        com.facebook.imagepipeline.decoder.ImageDecoder webpDecoder = null;
        // The animated factory can be null; the GIF and WebP decoders then stay null and are
        // passed to the decoder as such.
        if (animatedFactory != null) {
            gifDecoder = animatedFactory.getGifDecoder(config.getBitmapConfig());
            webpDecoder = animatedFactory.getWebPDecoder(config.getBitmapConfig());
        }
        com.facebook.imagepipeline.decoder.DefaultImageDecoder decoderFactory = null;
        // Both branches differ only in whether config.getImageDecoderConfig() supplies an extra constructor argument.
        // The density override is identical in each.
        if (config.getImageDecoderConfig() == null) {
            decoderFactory = new com.facebook.imagepipeline.decoder.DefaultImageDecoder(gifDecoder, webpDecoder, platformDecoder) {
                @Override
                public com.facebook.imagepipeline.image.CloseableImage decode(EncodedImage encodedImage, int length, com.facebook.imagepipeline.image.QualityInfo qualityInfo, ImageDecodeOptions options) {
                    com.facebook.imagepipeline.image.CloseableImage image = super.decode(encodedImage, length, qualityInfo, options);
                    // Only static bitmaps are retagged; animated images and other types pass
                    // through unchanged.
                    if (image instanceof com.facebook.imagepipeline.image.CloseableStaticBitmap) {
                        Bitmap bitmap = ((com.facebook.imagepipeline.image.CloseableStaticBitmap) image).getUnderlyingBitmap();
                        if (bitmap != null) {
                            // densityDpi is read on each decode, so a density change after startup
                            // is picked up.
                            bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                        }
                    }
                    return image;
                }
            };
        } else {
            decoderFactory = new com.facebook.imagepipeline.decoder.DefaultImageDecoder(gifDecoder, webpDecoder, platformDecoder, config.getImageDecoderConfig().getCustomImageDecoders()) {
                @Override
                public com.facebook.imagepipeline.image.CloseableImage decode(EncodedImage encodedImage, int length, com.facebook.imagepipeline.image.QualityInfo qualityInfo, ImageDecodeOptions options) {
                    com.facebook.imagepipeline.image.CloseableImage image = super.decode(encodedImage, length, qualityInfo, options);
                    if (image instanceof com.facebook.imagepipeline.image.CloseableStaticBitmap) {
                        Bitmap bitmap = ((com.facebook.imagepipeline.image.CloseableStaticBitmap) image).getUnderlyingBitmap();
                        if (bitmap != null) {
                            bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                        }
                    }
                    return image;
                }
            };
            // Registers the custom format checkers on the shared ImageFormatChecker, which affects
            // format detection process-wide and not just this config.
            com.facebook.imageformat.ImageFormatChecker.getInstance().setCustomImageFormatCheckers(config.getImageDecoderConfig().getCustomImageFormats());
        }
        // This builder repeats the first one's settings; a change to either must be mirrored, or
        // the decoder's pools and the returned config drift apart.
        config = ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setRequestListeners(requestListeners)
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setImageDecoder(decoderFactory)
                .build();
        return config;
    }

    public static void init(Context context, String accessKey) {
    }
}
