/*
 * Checks that the Fresco pipeline config decodes bitmaps as RGB_565, at two bytes per pixel, and
 * that a resized load puts the requested 120×80 size into the request held by the view's
 * controller.
 */
package com.miterix.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void pipelineConfigDecodesRgb565AndResizedLoadsAskForTheSize() {
        ImagePipelineConfig config = ImageLoader.buildPipelineConfig(RuntimeEnvironment.getApplication());
        assertEquals(android.graphics.Bitmap.Config.RGB_565, config.getBitmapConfig());

        SimpleDraweeView view = new SimpleDraweeView(RuntimeEnvironment.getApplication());
        ImageLoader.displayResized(view, "http://127.0.0.1/a.png", 120, 80);
        PipelineDraweeController controller = (PipelineDraweeController) view.getController();
        // The check reads the controller's string form, so it depends on that text naming the
        // resize options.
        assertTrue(controller.toString().contains("resizeOptions=120x80"));
    }
}
