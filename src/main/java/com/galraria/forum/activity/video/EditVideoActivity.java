/*
 * Lets the user choose a time window of a local video and cut it out, then hands the result on to
 * a publish screen or to event-bus listeners. init reads the intent extras and loadVideoInfo
 * measures the video on a pool thread from a frame bitmap. Back on the UI thread it sizes the
 * preview, configures the two-handle seek bar and builds a horizontal strip of frame thumbnails,
 * which are generated lazily on the same pool. The cut's start comes from the thumbnail cell under
 * the seek bar's left handle and its length from the seek bar. crop either trims straight into the
 * crop directory or trims to a temp file and transcodes it, finishing through a static Handler
 * that posts the result on the bus.
 */
package com.galraria.forum.activity.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.miterix.utilslibrary.LogUtil;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.activity.Pai.PaiPublishActivity;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.AppConfig;
import com.galraria.forum.event.js.JsPickVideoEvent;
import com.galraria.forum.event.publish.VideoCropEvent;
import com.galraria.forum.entity.js.JsUploadOptions;
import com.galraria.forum.entity.photo.FileEntity;
import com.galraria.forum.entity.video.VideoImageEntity;
import com.galraria.forum.util.CacheDirUtils;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.VideoUtils;
import com.galraria.forum.util.FilePathUtils;
import com.galraria.forum.util.StringUtils;
import com.galraria.forum.video.edit.TwoSideSeekBar;
import com.galraria.forum.wedgit.listVideo.widget.TextureVideoView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles taps on the commit button and the close area. Both listeners are attached only after the
 * video has been measured, so taps before that do nothing.
 */
public class EditVideoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.video_view)
    TextureVideoView videoView;
    @BindView(R.id.seekbar)
    TwoSideSeekBar seekBar;

    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private LinearLayoutManager layoutManager;
    /**
     * One entry per strip cell, holding the cache path its thumbnail jpeg will have and a flag
     * that is set once the file exists or a generation job has started.
     */
    private List<VideoImageEntity> thumbImages;
    private ThumbnailAdapter thumbAdapter;
    private int thumbWidth, thumbHeight;
    private FileEntity videoFile;
    private String videoName;
    private String fromSource;
    /**
     * Passed through unchanged into the VideoCropEvent of the transcode branch; it is -1 when the
     * extra is absent.
     */
    private int addPosition = -1;
    /**
     * X coordinate, in RecyclerView pixels, of the seek bar's left handle. computeTimeAtPosition
     * uses it to find the cell under the handle.
     */
    private float leftPosition;
    /**
     * Stored from onPositionChange and passed to computeTimeAtPosition, whose result depends only
     * on the left value.
     */
    private float rightPosition = 0;

    /**
     * Set by every onScrolled call and cleared when the scroll goes idle. While it is true,
     * onBindViewHolder schedules no thumbnail jobs and already-queued jobs return at once.
     * onDestroy also sets it so that queued jobs bail out.
     */
    private boolean isScrolling = false;
    /**
     * Shared by the initial measuring task and every thumbnail job. It is shut down on commit, so
     * onBindViewHolder checks isShutdown before submitting anything.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(12);
    /**
     * Taken from the dimensions of a frame bitmap, not from container metadata. They size the
     * preview and are passed on to the publish screen and the crop event.
     */
    private int videoWidth, videoHeight;
    private ProgressDialog progressDialog;
    /**
     * Chosen inside crop and kept as a field because the nested transcode callback reads it again.
     */
    private String outputDir;
    /**
     * When true, setupSeekBar passes the options' max duration to the seek bar and crop posts a
     * JsPickVideoEvent that carries the type, callback name and webview tag below.
     */
    private boolean isFromJs = false;
    private JsUploadOptions jsUploadOptions;
    private int jsType;
    private String jsCallbackName = null;
    private String webViewTag = null;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_video);
        ButterKnife.bind(this);
        // messageHandler is static and is replaced on every init, so the transcode callback always
        // sends to the handler of the latest instance. It is created here on the UI thread and
        // therefore delivers on the main looper.
        messageHandler = new PreviewHandler(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        videoFile = getIntent().getParcelableExtra("video");
        fromSource = getIntent().getStringExtra("FROM_FORUM");
        addPosition = getIntent().getIntExtra("ADD_POSITION", -1);
        isFromJs = getIntent().getBooleanExtra("ISFROMJS", false);
        jsUploadOptions = (JsUploadOptions) getIntent().getSerializableExtra("JsUploadOptions");
        jsCallbackName = getIntent().getStringExtra("JSCALLBACKNAME");
        webViewTag = getIntent().getStringExtra("WEBVIEW_TAG");
        jsType = getIntent().getIntExtra("JSTYPE", 0);
        // Without a video extra the activity finishes before any dialog or background work is set
        // up.
        if (videoFile == null) {
            finish();
            return;
        }
        LogUtil.info("file path====>" + videoFile.getPath());
        // Creating the dialog once lets crop reuse it, since crop only creates one if none exists.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        loadVideoInfo();
    }

    private void loadVideoInfo() {
        // The dialog cannot be cancelled, so the screen stays blocked until the measuring task
        // dismisses it or finishes the activity.
        progressDialog.setTitle("正在处理视频...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The media-store lookup uses the video id; when it gives nothing, the code tries
                // the path-based extraction below.
                Bitmap bitmap = VideoUtils.getVideoThumbnail(getContentResolver(), videoFile.getVideoId());
                // Not in the media store: the size comes from the file's first frame.
                if (bitmap == null) {
                    bitmap = VideoUtils.getVideoThumbnail(videoFile.getPath());
                }
                // Without any frame the size is unknown, so the activity gives up. The return
                // keeps the UI setup below from ever running.
                if (bitmap == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(mContext, "处理失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                    return;
                }
                // The preview layout relies only on the ratio of these two values, but the raw
                // numbers also go out with the crop result.
                videoWidth = bitmap.getWidth();
                videoHeight = bitmap.getHeight();
                // setupVideoView must run before setupThumbnails because it sets videoName, which
                // names every thumbnail file. The click listeners come last so that commit cannot
                // run before the seek bar and the strip exist.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupVideoView();
                        setupSeekBar();
                        setupThumbnails();
                        btnCommit.setOnClickListener(EditVideoActivity.this);
                        rlFinish.setOnClickListener(EditVideoActivity.this);
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void setAppTheme() {
        // Passes false, so the status bar icons are not drawn in the dark style.
        setStatusBarIconDark(false);
    }

    private void setupVideoView() {
        // replace removes every ".mp4" in the name, not only a trailing one. For example
        // "/sd/clip.mp4" gives "clip", and the thumbnails become "clip_0.jpeg", "clip_1.jpeg" and
        // so on.
        videoName = new File(videoFile.getPath()).getName().replace(".mp4", "");
        LogUtil.d("initVideoSize", "video_name==>" + videoName);
        LogUtil.info("width====>" + videoView.getWidth() + "height====>" + videoView.getHeight());

        // The height left for the preview after the status bar and two fixed bands of 50dp and
        // 95dp.
        int maxHeight = AppUtils.getScreenHeight(this) - AppUtils.getStatusBarHeight(this) -
                AppUtils.dp2px(mContext, 50.0F) - AppUtils.dp2px(mContext, 95.0F);
        LogUtil.info("maxHeight=====>" + maxHeight);
        thumbWidth = AppUtils.dp2px(this, 100.0F);
        //缩略图长宽比跟视频长宽比保持一致
        thumbHeight = (int) ((float) thumbWidth * ((float) videoHeight / videoWidth));
        //缩略图高度大于宽度时交换长宽
        if (thumbHeight > thumbWidth) {
            // Example at density 3 with a 1080x1920 frame: thumbWidth 300 gives thumbHeight 533,
            // so after the swap the values are 533 and 300.
            int temp = thumbHeight;
            thumbHeight = thumbWidth;
            thumbWidth = temp;
        }
        LogUtil.info("thumbWidth===>" + thumbWidth + "thumbHeight===>" + thumbHeight);
        int maxWidth = AppUtils.getScreenWidth(this);
        Log.d("video", "width====>" + videoWidth + "height======>" + videoHeight);

        //控制VideoView显示的大小，不拉伸图像
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        // Compares the video's height-to-width ratio with the box's. Example with a 1080x1600 box
        // (ratio 1.48): a 1080x1920 video (ratio 1.78) is height-limited to 900x1600, while a
        // 1920x1080 video (ratio 0.56) is width-limited to 1080x607.
        if ((float) videoHeight / videoWidth > (float) maxHeight / maxWidth) {
            layoutParams.height = maxHeight;
            layoutParams.width = (int) ((float) maxHeight * ((float) videoWidth / videoHeight));
        } else {
            layoutParams.width = maxWidth;
            layoutParams.height = (int) ((float) maxWidth * ((float) videoHeight / videoWidth));
        }
        Log.d("video", "targetWidth=====>" + layoutParams.width + "targetHeight======>" + layoutParams.height);
        videoView.setLayoutParams(layoutParams);
        videoView.setVideoPath(videoFile.getPath());
        // Playback starts at once; later seeks from the seek bar and from scrolling move it to the
        // start of the window.
        videoView.start();
    }

    private void setupThumbnails() {
        thumbImages = new ArrayList<>();
        File file = new File(AppConfig.VIDEO_THUMB_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The directory is created first so that the refresh and the later thumbnail saves have a
        // place to work in.
        AppUtils.refreshDir(AppConfig.VIDEO_THUMB_DIR);
        // Duration is in milliseconds and is compared with the seek bar's default total multiplied
        // by 1000. Longer videos get one cell per grid step plus two; shorter ones get a fixed 12
        // cells.
        if (videoFile.getDuration() > seekBar.getmDefaultTotalDuration() * 1000) {
            // The count must match getItemCount, which repeats this expression, because
            // onBindViewHolder indexes thumbImages by adapter position. Example: a 60000 ms video
            // with a 1000 ms grid step gives 62 cells.
            for (int i = 0; i < (int) ((videoFile.getDuration() / seekBar.getDurationPerGrid()) + 2); i++) {
                thumbImages.add(new VideoImageEntity(AppConfig.VIDEO_THUMB_DIR + videoName + "_" + i + ".jpeg"));
            }
        } else {
            for (int i = 0; i < 12; i++) {
                thumbImages.add(new VideoImageEntity(AppConfig.VIDEO_THUMB_DIR + videoName + "_" + i + ".jpeg"));
            }
        }
        thumbAdapter = new ThumbnailAdapter();
        recyclerView.setAdapter(thumbAdapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a scroll settles, the preview seeks to the cell now under the left handle
                // and the seek bar progress restarts. The full rebind then schedules thumbnails
                // for any cells that were skipped while scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                    videoView.seekTo(computeTimeAtPosition(leftPosition, rightPosition));
                    seekBar.startProgress();
                    thumbAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on any movement, including programmatic scrolls, so thumbnail generation
                // is paused until the state goes idle.
                isScrolling = true;
            }
        });
        thumbAdapter.notifyDataSetChanged();
    }

    private void setupSeekBar() {
        // The initial left x is 30dp, so a crop made without moving the handles reads the cell
        // under that x.
        leftPosition = AppUtils.dp2px(this, 30.0F);
        if (isFromJs) {
            // Durations are converted from milliseconds to whole seconds by truncation; for
            // example 61500 ms becomes 61.
            seekBar.setTotalAndMaxDuration((int) (videoFile.getDuration() / 1000), jsUploadOptions.getVideoMaxDuration());
        } else {
            seekBar.setTotalDuration((int) (videoFile.getDuration() / 1000));
        }
        seekBar.setOnVideoStateChangeListener(new TwoSideSeekBar.OnVideoStateChangeListener() {
            @Override
            public void onPositionChange(float leftPos, float rightPos) {
                // Both handle positions are kept so that the scroll-idle callback, onReplayVideo
                // and crop all read the latest window.
                leftPosition = leftPos;
                rightPosition = rightPos;
                videoView.seekTo(computeTimeAtPosition(leftPosition, rightPosition));
            }

            @Override
            public void onPauseVideo() {
                // Checking isPlaying first avoids calling pause on a preview that is already
                // paused.
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }

            @Override
            public void onReplayVideo() {
                // Rewinds the preview to the start of the window, computed the same way as for
                // crop.
                videoView.seekTo(computeTimeAtPosition(leftPosition, rightPosition));
            }
        });
    }

    private int computeTimeAtPosition(float left, float right) {
        // Probes the strip at the handle's x and at half the RecyclerView's height to find the
        // cell under the handle.
        View child = recyclerView.findChildViewUnder(left, recyclerView.getHeight() / 2f);
        int currentPosition = recyclerView.getChildAdapterPosition(child);
        // The time is (adapter position − 1) × grid step in milliseconds. Example: a handle over
        // position 5 with a 1000 ms step gives 4000 ms. A handle over position 0 gives a negative
        // time, which crop clamps to zero.
        int currentTime = (currentPosition - 1) * seekBar.getDurationPerGrid();
        Log.d("currentTime", "currentTime====>" + currentTime);
        return currentTime;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // After shutdown the pool accepts no new thumbnail jobs, but jobs already queued
                // still run. crop does not depend on this pool because it uses its own thread.
                executor.shutdown();
                LogUtil.info("currentTime====>" + computeTimeAtPosition(leftPosition, rightPosition) + "current length===>" + seekBar.getCropTime());
                crop();
                break;
            case R.id.rl_finish:
                finish();
                break;

        }
    }

    public void crop() {
        // Progress and playback are stopped before any file work starts.
        seekBar.stopProgress();
        videoView.stopPlayback();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        progressDialog.setTitle("正在处理视频...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long startTime = computeTimeAtPosition(leftPosition, rightPosition);
                    // A negative start, from the leading cell, is clamped to zero. The end of the
                    // cut is the start plus cropTime, both in milliseconds.
                    startTime = startTime < 0 ? 0 : startTime;
                    long cropTime = seekBar.getCropTime();
                    Log.d("crop", "startTime======>" + startTime + "cropTime=====>" + cropTime);
                    File file = new File(AppConfig.VIDEO_CROP_DIR);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The direct path is taken for an empty source, for JS callers and for camera
                    // captures. It produces a single trimmed file in the crop directory named by
                    // the current time.
                    if (StringUtils.isEmpty(fromSource) || isFromJs || "from_camera".equals(fromSource)) {
                        String targetFilePath = AppConfig.VIDEO_CROP_DIR + "crop_" + System.currentTimeMillis() + ".mp4";
                        new PLShortVideoTrimmer(mContext, videoFile.getPath(),
                                targetFilePath).trim(startTime, startTime + cropTime, PLShortVideoTrimmer.TRIM_MODE.FAST,
                                new PLVideoSaveListener() {
                                    @Override
                                    public void onSaveVideoSuccess(String s) {
                                        // The crop directory is refreshed before the new path is
                                        // announced.
                                        AppUtils.refreshDir(AppConfig.VIDEO_CROP_DIR);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.dismiss();
                                            }
                                        });
                                        LogUtil.info("bitmap width====>" + videoWidth + "height===>" + videoHeight);
                                        LogUtil.info("targetFilePaht===>" + targetFilePath);
                                        // A JS caller receives the path in a JsPickVideoEvent; in
                                        // both branches a bare VideoCropEvent is also posted.
                                        if (isFromJs) {
                                            MyApplication.getBus().post(new JsPickVideoEvent(jsType, jsCallbackName, webViewTag, jsUploadOptions, targetFilePath));
                                            MyApplication.getBus().post(new VideoCropEvent());
                                        } else {
                                            MyApplication.getBus().post(new VideoCropEvent());
                                            Intent intent = new Intent(mContext, PaiPublishActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // All of the incoming extras are copied to the publish
                                            // screen first, so the values set below override any
                                            // key with the same name.
                                            if (getIntent().getExtras() != null) {
                                                intent.putExtras(getIntent().getExtras());
                                            }
                                            intent.putExtra("VIDEO_PATH", targetFilePath);
                                            intent.putExtra("width", videoWidth);
                                            intent.putExtra("height", videoHeight);
                                            intent.putExtra("need_start_photo_select_activity", false);
                                            mContext.startActivity(intent);
                                        }
                                        finish();
                                    }

                                    @Override
                                    public void onProgressUpdate(float v) {

                                    }

                                    // On failure the activity stays open with its listeners
                                    // attached, so commit can be pressed again.
                                    @Override
                                    public void onSaveVideoFailed(int i) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.dismiss();
                                                Toast.makeText(mContext, "裁剪失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onSaveVideoCanceled() {

                                    }
                                });
                    } else {
                        // The edit-info source writes into its own directory; every other source
                        // writes into the compress directory.
                        if ("from_edit_info".equals(fromSource)) {
                            outputDir = AppConfig.EDIT_INFO_VIDEO_DIR;
                        } else {
                            outputDir = AppConfig.VIDEO_COMPRESS_DIR;
                        }
                        CacheDirUtils.ensureDir(outputDir);
                        // The temp and final names use two separate clock reads, and their
                        // different prefixes keep them distinct even when the readings match.
                        String tempPath = outputDir + "temp_" + System.currentTimeMillis() + "comp.mp4";
                        String cropPath = outputDir + "crop_" + System.currentTimeMillis() + "comp.mp4";

                        new PLShortVideoTrimmer(mContext, videoFile.getPath(),
                                tempPath).trim(startTime, startTime + cropTime, PLShortVideoTrimmer.TRIM_MODE.FAST,
                                new PLVideoSaveListener() {
                                    @Override
                                    public void onSaveVideoSuccess(String s) {
                                        // The trim callback runs the transcode only if the temp
                                        // file was really written; otherwise it reports failure.
                                        if (new File(tempPath).exists()) {
                                            PLShortVideoTranscoder transcoder = new PLShortVideoTranscoder(getApplicationContext(),
                                                    tempPath, cropPath);
                                            PLMediaFile mediaFile = new PLMediaFile(tempPath);
                                            int startWidth, startHeight;
                                            // With a 90 or 270 degree rotation in the trimmed
                                            // file, the output size is given with width and height
                                            // swapped. Example: a 1080x1920 frame with rotation 90
                                            // is transcoded at 1920x1080.
                                            if (mediaFile.getVideoRotation() == 90 || mediaFile.getVideoRotation() == 270) {
                                                startWidth = videoHeight;
                                                startHeight = videoWidth;
                                            } else {
                                                startWidth = videoWidth;
                                                startHeight = videoHeight;
                                            }
                                            // The encoding bitrate is derived from the trimmed
                                            // file's own bitrate through VideoUtils.
                                            transcoder.transcode(startWidth, startHeight, VideoUtils.getEncodingBitrate(mediaFile.getVideoBitrate()),
                                                    new PLVideoSaveListener() {
                                                        @Override
                                                        public void onSaveVideoSuccess(String str) {
                                                            // Creates the output directory again if it is
                                                            // missing, even though crop has already ensured it.
                                                            File savedir = new File(outputDir);
                                                            if (!savedir.exists()) {
                                                                try {
                                                                    savedir.mkdirs();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    progressDialog.dismiss();
                                                                }
                                                            });
                                                            String str2 = cropPath;
                                                            if (!str2.startsWith("file://")) {
                                                                str2 = "file://" + str2;
                                                            }
                                                            // The temp trim is removed once the transcoded copy
                                                            // exists.
                                                            File file = new File(tempPath);
                                                            if (file.exists()) {
                                                                file.delete();
                                                            }
                                                            LogUtil.info("压缩结束后视频地址====>" + cropPath);
                                                            MyApplication.getmSeletedImg().add(str2);
                                                            VideoCropEvent publishEntity = new VideoCropEvent();
                                                            publishEntity.setVideoPath(cropPath);
                                                            publishEntity.setPosition(addPosition);
                                                            publishEntity.setWidth(videoWidth);
                                                            publishEntity.setHeight(videoHeight);
                                                            publishEntity.setVideoId(videoFile.getVideoId());
                                                            // Only code 1 is acted on by PreviewHandler, which
                                                            // posts the event on the bus and finishes the
                                                            // activity on the main thread.
                                                            Message message = new Message();
                                                            message.what = 1;
                                                            message.obj = publishEntity;
                                                            messageHandler.sendMessage(message);
                                                        }

                                                        @Override
                                                        public void onProgressUpdate(float v) {

                                                        }

                                                        @Override
                                                        public void onSaveVideoFailed(int i) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    progressDialog.dismiss();
                                                                    Toast.makeText(mContext, "视频压缩失败", Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onSaveVideoCanceled() {

                                                        }
                                                    });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressDialog.dismiss();
                                                    Toast.makeText(mContext, "处理失败", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onProgressUpdate(float v) {

                                    }

                                    @Override
                                    public void onSaveVideoFailed(int i) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.dismiss();
                                                Toast.makeText(mContext, "裁剪失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onSaveVideoCanceled() {

                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Cells are sized from the seek bar's cell size, so the strip lines up with the handles.
     * Missing thumbnails are produced on the shared pool and written to the paths stored in
     * thumbImages.
     */
    class ThumbnailAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbnailHolder(LayoutInflater.from(mContext).inflate(R.layout.item_edit_video, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            thumbnailHolder.thumbImage.setLayoutParams(new LinearLayout.LayoutParams(seekBar.getSingleWidth(), seekBar.getSingleHeight()));
            VideoImageEntity entity = thumbImages.get(position);

            // The loader is always pointed at the cache path. A missing file simply shows nothing
            // until notifyItemChanged rebinds the cell after the file is saved.
            com.miterix.imageloader.ImageLoader.displayResized(thumbnailHolder.thumbImage,
                    "file://" + entity.getImagePath(),
                    seekBar.getSingleWidth(), seekBar.getSingleHeight());
            if (!TextUtils.isEmpty(entity.getImagePath()) && new File(entity.getImagePath()).exists()) {
                Log.e("onBindViewHolder", "position=>" + position + "图片存在");
                // Marking an existing file as handled stops later rebinds from scheduling a job
                // for it.
                entity.setAsync(true);
            } else {
                Log.e("onBindViewHolder", "position=>" + position + "图片不存在");

                // Generation is scheduled at most once per entry, and never after commit has shut
                // the pool down or while the strip is moving.
                if (!entity.isAsync() && !executor.isShutdown() && !isScrolling) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            //滑动时不生成缩略图
                            if (isScrolling) {
                                return;
                            }
                            // The flag is set before the slow extraction so that a rebind in the
                            // meantime does not queue a duplicate. If extraction fails the flag
                            // stays set, so that cell is not retried.
                            entity.setAsync(true);
                            MediaMetadataRetriever retriever = null;
                            try {
                                Log.e("doInBackground", position + "--start==>" + System.currentTimeMillis());
                                retriever = new MediaMetadataRetriever();
                                //视频截取的地址
                                retriever.setDataSource(videoFile.getPath());
                                Bitmap originBitmap;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                                    // The frame time is position × grid step milliseconds,
                                    // multiplied by 1000 to get the microseconds the retriever
                                    // expects. Example: position 3 with a 1000 ms step asks for
                                    // 3,000,000 µs.
                                    originBitmap = retriever.getScaledFrameAtTime((long) (position * seekBar.getDurationPerGrid() * 1000),
                                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 100, 100);
                                } else {
                                    originBitmap = retriever.getFrameAtTime((long) (position * seekBar.getDurationPerGrid() * 1000),
                                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                }
                                if (originBitmap!=null){
                                    // The scale targets twice the cell width. Example: 60px cells
                                    // and a 100px-wide frame give a scale of 1.2.
                                    float scale = seekBar.getSingleWidth() * 2.0F / originBitmap.getWidth();
                                    Bitmap bitmap = FilePathUtils.scaleBitmap(originBitmap, scale, originBitmap.getWidth(), originBitmap.getHeight());
                                    // The file name matches the path stored in thumbImages, so the
                                    // rebind finds the saved file.
                                    boolean saveSuccess = FilePathUtils.saveBitmap(bitmap, AppConfig.VIDEO_THUMB_DIR, videoName + "_" + position + ".jpeg");
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                    if (saveSuccess) {
                                        // messageHandler delivers on the main looper, so the cell
                                        // is rebound on the UI thread. The Runnable arrives with
                                        // what 0, which PreviewHandler's check ignores.
                                        messageHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                thumbAdapter.notifyItemChanged(position);
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (retriever != null) {
                                    // release() declares IOException since API 29.
                                    try {
                                        retriever.release();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Repeats the cell-count expression from setupThumbnails, so the item count and the
            // list size agree.
            if (videoFile.getDuration() > seekBar.getmDefaultTotalDuration() * 1000) {
                return (int) (videoFile.getDuration() / seekBar.getDurationPerGrid() + 2);
            } else {
                return 12;
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Only defers to the default behaviour; pending thumbnail jobs are not cancelled on
            // recycle.
            super.onViewRecycled(holder);
        }

        class ThumbnailHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView thumbImage;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                // Looks the image view up once per holder so that binding does not search the
                // layout again.
                thumbImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_crop);
            }
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the flag makes any thumbnail job still queued return before it touches the
        // retriever.
        isScrolling = true;
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // The whole thumbnail directory is deleted, so each visit regenerates its frames.
        CacheDirUtils.deleteDir(new File(AppConfig.VIDEO_THUMB_DIR));
        if (seekBar != null) {
            seekBar.release();
        }
        if (executor != null) {
            // shutdownNow drops queued jobs and interrupts running ones, unlike the plain shutdown
            // used on commit.
            executor.shutdownNow();
        }
        if (messageHandler != null) {
            // Passing null removes every pending callback and message, including a queued finish
            // message from the transcode branch.
            messageHandler.removeCallbacksAndMessages(null);

        }
    }

    /**
     * Static, so it outlives an instance and is reassigned on every init; the weak activity
     * reference inside it keeps it from holding a finished screen.
     */
    private static Handler messageHandler;

    private static class PreviewHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public PreviewHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }


        /**
         * Normal dispatch runs first, so posted Runnables still execute; only messages with code 1
         * carry a crop result to post on the bus before closing the screen.
         */
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                VideoCropEvent entity = (VideoCropEvent) msg.obj;
                MyApplication.getBus().post(entity);
                activityRef.get().finish();
            }
        }
    }
}
