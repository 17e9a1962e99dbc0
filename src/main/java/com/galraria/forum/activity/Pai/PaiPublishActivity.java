/*
 * Composes and publishes a pai post made of text, photos or one video, an optional topic and an
 * optional location. photos ends with an "ADD" placeholder cell while there is room. Taps on that
 * cell and the startup flow open PhotoActivity, and its result goes through addPhoto. publish
 * collects local paths into images, and upload then sends them one at a time to UpLoadService.
 * Each "pai_publish" bus event appends a URL and triggers the next upload; once every image has a
 * URL, publishPai sends everything. The publish button stays disabled from submit until the server
 * answers or an upload fails.
 */
package com.galraria.forum.activity.Pai;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.activity.adapter.PhotoGridAdapter;
import com.galraria.forum.activity.photo.PhotoActivity;
import com.galraria.forum.api.ApiRequest;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.AppConfig;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.galraria.forum.entity.my.PhotoInfoEntity;
import com.galraria.forum.event.upload.AvatarUploadEvent;
import com.galraria.forum.event.upload.AvatarUploadFailedEvent;
import com.galraria.forum.service.UpLoadService;
import com.galraria.forum.wedgit.CircleIndicator;
import com.galraria.forum.wedgit.MyScrollView;
import com.galraria.forum.wedgit.PasteEditText;
import com.galraria.forum.wedgit.SquareGridView;
import com.galraria.forum.wedgit.topicview.TopicView;
import com.miterix.imageloader.ImageLoader;
import com.miterix.recyclerview_drag.touch.DragTouchHelper;
import com.miterix.recyclerview_drag.touch.ItemMoveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态:文字、图片格子(添加、删除、长按拖动换位)或带来的视频(VIDEO_PATH、width、height)、话题、位置;图片逐张经 UpLoadService 上传,再带着地址发布到服务器;
 * need_start_photo_select_activity 为真时先去相册选图
 */
public class PaiPublishActivity extends BaseActivity {

    /**
     * REQUEST_PHOTO tags picker results in onActivityResult; MAX_PHOTOS caps the grid at 12
     * entries.
     */
    private static final int REQUEST_PHOTO = 1, MAX_PHOTOS = 12;

    LinearLayout llRoot;
    Toolbar toolbar;
    TextView tvTitle;
    Button btnBack;
    Button btnPublish;
    PasteEditText paiPublishEtInput;
    SquareGridView photoGrid;
    TopicView topicView;
    TextView tvTopic;
    LinearLayout llFace;
    ImageView imvFace;
    LinearLayout llHideKeyBoard;
    TextView tvAddress;
    ImageView imvDelAddress;
    ViewPager emojiViewPager;
    CircleIndicator circleIndicator;
    MyScrollView scrollView;
    RelativeLayout rlVideo;
    SimpleDraweeView sdvCover;
    ImageView imvPlay;
    LinearLayout llAt;
    TextView tvHotTopic;

    private final ApiRequest<BaseResultEntity<Object>> api = new ApiRequest<>();
    /**
     * Holds the grid entries in display order and is handed to the adapter; an entry whose url is
     * "ADD" is the placeholder, never a real photo.
     */
    final List<PhotoInfoEntity> photos = new ArrayList<>();
    private PhotoGridAdapter adapter;
    /**
     * Stays empty until getPaiTags answers with a non-empty array; the topic dialog and the hot
     * topic both read from it.
     */
    private JSONArray tags = new JSONArray();
    /**
     * null means no topic has been chosen, and it is passed to publishPai as it is.
     */
    private Integer tagId;
    /**
     * address is "" when no location is set; videoPath is non-null only when a video came in the
     * intent; content is filled at publish time.
     */
    private String address = "", videoPath, content;
    /**
     * Both are null when no location is set; setAddress fills them from the chosen point.
     */
    private Double latitude, longitude;
    /**
     * images holds the local paths to upload. urls collects the uploaded URLs in the same order,
     * so urls.size() is the index of the next image.
     */
    private List<String> images, urls;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_publish);
        ButterKnife.bind(this);
        // Registered here for the upload events and unregistered in onDestroy.
        MyApplication.getBus().register(this);
        // The placeholder starts as the only entry, so the grid opens with just the add cell.
        PhotoInfoEntity add = new PhotoInfoEntity();
        add.setUrl("ADD");
        photos.add(add);
        adapter = new PhotoGridAdapter(R.layout.item_photo_grid, AppConfig.screenWidth, photos, new Handler(Looper.getMainLooper()));
        photoGrid.setAdapter(adapter);
        DragTouchHelper dragHelper = new DragTouchHelper();
        dragHelper.setLongPressDragEnabled(true);
        // A long press drags a cell, and the adapter moves it; returning true accepts every move.
        dragHelper.setDragListener(new ItemMoveListener() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                adapter.onItemMove(photoGrid.findViewHolderForAdapterPosition(fromPosition), fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(int position) {
                adapter.onItemDismiss(position);
            }
        });
        dragHelper.attachToRecyclerView(photoGrid);
        photoGrid.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                // A listener is set whenever a child view attaches, and it reads the adapter
                // position at click time, so moves and inserts leave no stale index.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = photoGrid.getChildAdapterPosition(view);
                        // The position is negative while the view has no adapter position; only
                        // the ADD cell opens the picker.
                        if (position >= 0 && "ADD".equals(photos.get(position).getUrl())) {
                            startActivityForResult(new Intent(mContext, PhotoActivity.class), REQUEST_PHOTO);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        setListeners();
    }

    @Override
    protected void onInitData() {
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("VIDEO_PATH");
        // A video hides the photo grid and shows its cover, sized from the width and height
        // extras, which default to 0.
        if (videoPath != null) {
            photoGrid.setVisibility(View.GONE);
            rlVideo.setVisibility(View.VISIBLE);
            ImageLoader.displayResized(sdvCover, "file://" + videoPath, intent.getIntExtra("width", 0), intent.getIntExtra("height", 0));
        }
        if (intent.getStringExtra("photo_path") != null) {
            addPhoto(intent.getStringExtra("photo_path"));
        }
        // Defaults to true, so the picker opens at once unless the caller passes false.
        if (intent.getBooleanExtra("need_start_photo_select_activity", true)) {
            startActivityForResult(new Intent(this, PhotoActivity.class), REQUEST_PHOTO);
        }
        api.getPaiTags(new ResultCallback2<BaseResultEntity<Object>>() {
            @Override
            public void onSuccess(BaseResultEntity<Object> response) {
                // A failed or empty answer keeps the previous tags; the first tag becomes the
                // hot-topic suggestion, wrapped in #.
                if (response.getRet() == 0 && !((JSONArray) response.getData()).isEmpty()) {
                    tags = (JSONArray) response.getData();
                    tvHotTopic.setText("#" + tags.getJSONObject(0).getString("name") + "#");
                }
            }
        });
    }

    private void setListeners() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        llHideKeyBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissKeyboard();
            }
        });
        tvHotTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the tags have loaded.
                if (!tags.isEmpty()) {
                    chooseTopic(0);
                }
            }
        });
        tvTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built from the current tags, so the chosen index maps straight
                // back into tags.
                String[] names = new String[tags.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = tags.getJSONObject(i).getString("name");
                }
                new AlertDialog.Builder(mContext).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chooseTopic(which);
                    }
                }).show();
            }
        });
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing coordinate is sent as 0 to the location picker.
                PaiPublishChoosePoiActivity.startForResult(PaiPublishActivity.this, 0, latitude == null ? 0 : latitude, longitude == null ? 0 : longitude, null);
            }
        });
        imvDelAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty coordinates clear address, set both coordinates to null and hide this
                // delete icon, while the label goes back to 所在位置.
                setAddress("所在位置", "", "");
            }
        });
    }

    /**
     * index must be within tags; this sets both the id sent on publish and the topic shown.
     */
    private void chooseTopic(int index) {
        tagId = tags.getJSONObject(index).getInteger("tag_id");
        topicView.setTopic(tags.getJSONObject(index).getString("name"));
    }

    /** 经纬度为空即不显示位置 */
    private void setAddress(String poiName, String lat, String lng) {
        // address follows lat alone and longitude follows lng alone. For example, ("Park", "31.2",
        // "121.5") stores address Park and both numbers. Double.valueOf throws
        // NumberFormatException on a non-numeric coordinate.
        tvAddress.setText(poiName);
        address = TextUtils.isEmpty(lat) ? "" : poiName;
        latitude = TextUtils.isEmpty(lat) ? null : Double.valueOf(lat);
        longitude = TextUtils.isEmpty(lng) ? null : Double.valueOf(lng);
        imvDelAddress.setVisibility(address.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** 加在添加格子之前;满 12 张时添加格子去掉 */
    private void addPhoto(String path) {
        PhotoInfoEntity photo = new PhotoInfoEntity();
        photo.setLoaclUrl("file://" + path);
        // For example, 11 photos plus ADD make 12 entries. The new photo goes in at index 11, the
        // grid reaches 13 entries, and the last entry, ADD, is removed, so no more photos can be
        // picked from the grid.
        adapter.insertPhoto(photo, photos.size() - 1);
        if (photos.size() > MAX_PHOTOS) {
            adapter.removePhoto(photos.size() - 1);
        }
    }

    private void publish() {
        // The text is trimmed, so whitespace alone counts as empty.
        content = paiPublishEtInput.getText().toString().trim();
        images = new ArrayList<>();
        for (PhotoInfoEntity photo : photos) {
            if (!"ADD".equals(photo.getUrl())) {
                images.add(photo.getLoaclUrl().substring("file://".length()));
            }
        }
        // Any one of text, a photo or a video is enough to publish.
        if (content.isEmpty() && images.isEmpty() && videoPath == null) {
            Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled to stop a second submit; it is re-enabled when publishPai answers or an upload
        // fails.
        btnPublish.setEnabled(false);
        // A fresh list is made for each publish, so a retry uploads every image again.
        urls = new ArrayList<>();
        upload();
    }

    /** 传下一张图;都传完了就发布 */
    private void upload() {
        // Uploads one image at a time. With 3 images, the first call uploads images[0], and each
        // success event adds a URL and calls upload again. The fourth call, with 3 URLs, falls
        // through to publishing.
        if (urls.size() < images.size()) {
            // from_type pai_publish marks the resulting events as this screen's, and onEvent
            // filters on it.
            startService(new Intent(mContext, UpLoadService.class).putExtra("type", 1).putExtra("path", images.get(urls.size())).putExtra("from_type", "pai_publish"));
            return;
        }
        // video_cover_time defaults to 0 when the intent lacks it.
        api.publishPai(content, tagId, address, latitude, longitude, urls, videoPath, getIntent().getLongExtra("video_cover_time", 0), new ResultCallback2<BaseResultEntity<Object>>() {
            @Override
            public void onSuccess(BaseResultEntity<Object> response) {
                btnPublish.setEnabled(true);
                Toast.makeText(mContext, response.getRet() == 0 ? "发布成功" : response.getText(), Toast.LENGTH_SHORT).show();
                // Only success closes the screen; on failure the draft stays for another try.
                if (response.getRet() == 0) {
                    finish();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                btnPublish.setEnabled(true);
                Toast.makeText(mContext, "发布失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onEvent(AvatarUploadEvent event) {
        // Upload events from other screens share the bus and are ignored.
        if (!"pai_publish".equals(event.getFromType())) {
            return;
        }
        if (event.isSuccess()) {
            urls.add(event.getFileUrl());
            upload();
        } else {
            // A reported failure is handled like a failure event: the button comes back on and the
            // message is shown.
            onEvent(new AvatarUploadFailedEvent("图片上传失败"));
        }
    }

    public void onEvent(AvatarUploadFailedEvent event) {
        // urls keeps what was already uploaded, but the next publish starts a new list.
        btnPublish.setEnabled(true);
        Toast.makeText(mContext, event.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns nothing to add.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PHOTO) {
            addPhoto(data.getStringExtra("photo_path"));
        } else if (requestCode == PaiPublishChoosePoiActivity.PaiPublishChoosePoiActivity_REQUESTCODE) {
            // Longitude is read from the extra key lontitude.
            setAddress(data.getStringExtra("poi_name"), data.getStringExtra("latitude"), data.getStringExtra("lontitude"));
        }
    }
}
