/*
 * Lets the user pick a nearby place: a Baidu map shows a position, and the places around a point,
 * fetched from a reverse-geocoding web service, fill a RecyclerView. A location result from
 * LocationService, or coordinates from the launching intent, goes to locateMyPosition, which posts
 * message 3011 to the main-thread handler; the handler draws the marker and calls reverseGeocode.
 * reverseGeocode picks a URL, requestPois fetches it, and a successful response passes through
 * handler case 3 into showPois and the adapter. When the map stops moving, the new centre is
 * looked up too, unless the reverseGeocodeOnMove flag asks to skip one.
 */
package com.galraria.forum.activity.Pai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.squareup.okhttp.Request;
import com.miterix.utilslibrary.SpUtils;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.activity.Pai.adapter.PoiChooseAdapter;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.api.ApiUrls;
import com.galraria.forum.entity.BaiduEntity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.pai.PaiLocationPoiEntity;
import com.galraria.forum.service.LocationService;
import com.galraria.forum.util.BaiduMapUtil;
import com.galraria.forum.util.PermissionUtil;
import com.galraria.forum.wedgit.AccountDeleteDialog;

import java.util.ArrayList;
import java.util.List;

public class PaiPublishChoosePoiActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.choosepoi_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.choosepoi_title)
    TextView choose_title;
    @BindView(R.id.baidu_mapView)
    TextureMapView mBaiduMapView;
    @BindView(R.id.btn_zoom_in)
    ImageButton btn_zoom_in;
    @BindView(R.id.btn_zoom_out)
    ImageButton btn_zoom_out;
    @BindView(R.id.btn_reset_location)
    ImageButton btn_reset_location;

    private LinearLayoutManager layoutManager;

    /**
     * Marker for the current position; locateMyPosition removes the old one each time it runs.
     */
    private Marker myMarker;

    /**
     * Coordinates from the launching intent; 0, the extra's default, means none was given, and
     * both must be non-zero to be used.
     */
    private double initLatitude;
    private double initLongitude;

    private BaiduMap baiduMap;

    private LocationService locationService;
    /**
     * Set by handler message 2 and read by message 1, which re-queries its coordinates.
     */
    private BaiduEntity baiduEntity;

    private PoiChooseAdapter adapter;

    private PaiPublishChoosePoiActivity activity = this;

    //中心点地址集合
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList = new ArrayList<>();
    /**
     * Last location accepted by the listener; initMap draws it instead of starting the service
     * when it is set and no intent coordinates were given.
     */
    private BDLocation lastLocation = null;
    /**
     * Read from the intent and only passed on to the adapter.
     */
    private String jsCallbackName;

    /**
     * Request code the result comes back under when this screen is opened through startForResult.
     */
    public static final int PaiPublishChoosePoiActivity_REQUESTCODE = 621;

    /**
     * When false, the next map-status-finish event skips the lookup and sets the flag back to
     * true, so exactly one move is ignored. For example, a zoom-in tap sets it false, the zoom's
     * finish event resets it without a request, and a later drag then queries the new centre.
     */
    private boolean reverseGeocodeOnMove = true;

    /**
     * Puts the coordinates under the keys latitude and lontitude, spelled as init reads them, and
     * starts with request code 621.
     */
    public static void startForResult(Activity activity1, int requestCode, double latitude, double lontitude, String callBackName) {
        Intent intent = new Intent(activity1, PaiPublishChoosePoiActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("lontitude", lontitude);
        intent.putExtra("jsCallbackName", callBackName);
        activity1.startActivityForResult(intent, PaiPublishChoosePoiActivity_REQUESTCODE);
    }

    //触发百度地图回调操作集合
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //主线程中，处理handler事件触发的GUI更新操作
                    try {
                        reverseGeocode(baiduEntity.getLatitude(), baiduEntity.getLongitude());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        baiduEntity = (BaiduEntity) msg.obj;
                        //重新定位地点
                        reverseGeocode(baiduEntity.getLatitude(), baiduEntity.getLongitude());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        //处理请求中心地点后，读取地点信息并显示到列表
                        PaiLocationPoiEntity entity = (PaiLocationPoiEntity) msg.obj;
                        // The coordinates read next come from the bundle built in handleEntity and
                        // default to empty strings when absent.
                        poiList = entity.getResult().getPois();
                        showPois(poiList, msg.getData().getString("latitude", ""), msg.getData().getString("longitude", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3011:
                    try {
                        // 更新我的位置地图标签
                        BDLocation location = msg.getData()
                                .getParcelable("my_location");
                        // Comes from the bundle built by getLocationBundle in locateMyPosition; if
                        // missing it reads as 0.
                        int iscalculate = msg.getData().getInt("iscalculate");
                        if (location != null) {
                            Marker markerRN = BaiduMapUtil.getInstance()
                                    .addMyLocationMarker(location, baiduMap, iscalculate, true);
                            myMarker = markerRN;
                            if (mLoadingView.isShowing()) {
                                mLoadingView.dismissLoadingView();
                            }
                            //重新加载位置
                            reverseGeocode(location.getLatitude(), location.getLongitude());
                            // Cleared after the marker is placed, so a map-status-finish event
                            // that follows does not start a second lookup for the same spot.
                            reverseGeocodeOnMove = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    /**
     * A null or server-error result ends at the failure dialog without stopping the service; any
     * other result stops it, so each start yields one accepted location.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {


        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                showLocationFailedDialog();
                return;
            }

            if (locationService != null) {
                locationService.stop();
            }


            //定位结果无效时，提示开启GPS或Wifi，否则提示定位失败
            if (location.getLocType() == BDLocation.TypeCriteriaException || location.getLongitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) {
                if (!isGpsEnabled() && !isWifiConnected()) {
                    showGpsDialog();
                } else {
                    showLocationFailedDialog();
                }
            } else {
                lastLocation = location;
                locateMyPosition(lastLocation);
            }
        }
    };


    @Override
    protected void onInitData() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks the views up in it, and
        // binding must come before initList, which uses choose_title and recyclerView.
        setContentView(R.layout.activity_paipublish_choosepoi);
        ButterKnife.bind(this);


        initLatitude = getIntent().getDoubleExtra("latitude", 0);
        initLongitude = getIntent().getDoubleExtra("lontitude", 0);
        jsCallbackName = getIntent().getStringExtra("jsCallbackName");

        initList();
        initFinishButton();

        // The loading view stays up until the first marker or place list dismisses it, or a
        // failure state replaces it.
        mLoadingView.showLoading(false);
        initMap();
    }

    private void initList() {

        choose_title.setText("所在位置");

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // The adapter receives the handler, so it can post messages to the cases above, and the
        // still empty poiList.
        adapter = new PoiChooseAdapter(poiList, activity, handler, this, jsCallbackName);
        recyclerView.setAdapter(adapter);

    }

    private void initFinishButton() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initMap() {
        baiduMap = mBaiduMapView.getMap();
        // Starts at zoom level 15 with the built-in my-location layer off; the position is drawn
        // as a marker instead.
        baiduMap.setMapStatus(MapStatusUpdateFactory
                .zoomTo(15));//设置地图显示级别
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(false);
        BaiduMapUtil.initMapView(mBaiduMapView, true, true);
        locationService = ((MyApplication) getApplication()).locationService;
        // The listener is registered here, removed in onStop and registered again in onRestart.
        locationService.registerListener(locationListener);
        // Listener and options are set before any start call below, so the first location reaches
        // locationListener.
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());

        //加载地图位置
        if (PermissionUtil.checkLocationPermission(this)) {
            // With location permission there are three ways to a first position: intent
            // coordinates are looked up at once and drawn as a network-type location so
            // locateMyPosition accepts them; else, with no stored location, the service starts and
            // the listener takes over; else the stored one is redrawn.
            if (initLatitude != 0 && initLongitude != 0) {
                reverseGeocode(initLatitude, initLongitude);
                BDLocation initLocation = new BDLocation();
                initLocation.setLatitude(initLatitude);
                initLocation.setLongitude(initLongitude);
                initLocation.setLocType(BDLocation.TypeNetWorkLocation);
                locateMyPosition(initLocation);
            } else if (lastLocation == null) {
                if (locationService != null) {
                    locationService.start();
                }
            } else {
                locateMyPosition(lastLocation);
            }
        }

        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zooming moves the map, so the flag makes the zoom's finish event skip the
                // lookup.
                reverseGeocodeOnMove = false;
                BaiduMapUtil.zoomIn(mBaiduMapView);
            }
        });
        btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reverseGeocodeOnMove = false;
                BaiduMapUtil.zoomOut(mBaiduMapView);
            }
        });
        btn_reset_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting the service lets the listener take a new location, which redraws the
                // marker and re-queries places.
                if (locationService != null) {
                    locationService.start();
                }
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             * @param status 地图状态改变开始时的地图状态
             */
            @Override
            public void onMapStatusChangeStart(MapStatus status) {

            }
            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {
            }

            @Override
            public void onMapStatusChange(MapStatus status) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // Looks up places at the map centre each time a move ends, unless one skip was
                // requested.
                if(reverseGeocodeOnMove){
                    reverseGeocode(status.target.latitude, status.target.longitude);
                }else{
                    reverseGeocodeOnMove = true;
                }
            }
        });

    }

    /**
     * 定位到我的位置
     */
    private void locateMyPosition(BDLocation location) {
        if (location == null) {
            return;
        }

        // The old marker is removed even when the new location has an unaccepted type, which
        // leaves no marker.
        if (myMarker != null) {
            myMarker.remove();
        }

        // Only network, offline and GPS fixes produce a marker.
        if (location != null
                && (location.getLocType() == BDLocation.TypeNetWorkLocation || location
                .getLocType() == BDLocation.TypeOffLineLocation
                || location.getLocType() == BDLocation.TypeGpsLocation)) {
            // The marker is drawn by message 3011 rather than here, so the drawing happens on the
            // main looper; nothing is sent if getLocationBundle returns null.
            Message msg = handler.obtainMessage(3011);
            Log.e("locateMyPosition", "longitude===>" + location.getLongitude() + "\nlatitude===>" + location.getLatitude() + "\naddrStr===>" + location.getAddrStr());
            Bundle bundle = BaiduMapUtil.getInstance().getLocationBundle(location);
            if (bundle != null) {
                bundle.putParcelable("my_location", location);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 根据经纬度寻找地点
     */
    private void reverseGeocode(double latitude, double longitude) {

        // Doubles joined with a comma, e.g. 31.2 and 121.5 give "31.2,121.5"; handleEntity later
        // splits this back off the end of the URL.
        String location = latitude + "," + longitude;
        String poiGCJUrl = ApiUrls.buildMapUrl("reverse_geocoding/v3/?ak=")
                + getResources().getString(R.string.location_baidu_appkey) + "&output=json&extensions_poi=true&location=" + location;

        String poiBDUrl = ApiUrls.buildMapUrl("geocoder/v2/?ak=")
                + getResources().getString(R.string.location_baidu_appkey) + "&output=json&pois=1&location=" + location;


        String uniqID = "poi_url";

        String poiUrl = SpUtils.getInstance().getString(uniqID, "");

        String url;
        String backUpUrl;

        // With no cached prefix, geocoder/v2 is tried first and reverse_geocoding/v3 is the
        // fallback; once a prefix is cached, only it is used, with the coordinates appended and no
        // fallback.
        if (TextUtils.isEmpty(poiUrl)) {
            url = poiBDUrl;
            backUpUrl = poiGCJUrl;
        } else {
            url = poiUrl + location;
            backUpUrl = "";
        }

        requestPois(url, backUpUrl);


    }

    /**
     * 请求获取对应地址
     */
    private void requestPois(final String url, final String backUpUrl) {
        // Requests are asynchronous, so after quick map moves several may be in flight, and the
        // last one to succeed fills the list.
        HttpUtils.getAsync(url, new ResultCallback2<PaiLocationPoiEntity>() {
            @Override
            public void onSuccess(PaiLocationPoiEntity response) {
                handleEntity(response);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // An error shows the failed state; tapping it retries the same URL and fallback.
                try {
                    mLoadingView.showFailed(false, errorCode);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading(false);
                            //重新获取地址集合
                            requestPois(url, backUpUrl);
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            public void handleEntity(PaiLocationPoiEntity entity) {
                // Status 0 counts as success; any other status tries the fallback once, passing an
                // empty fallback so the chain stops there.
                if (entity.getStatus() == 0) {
                    // Stores the URL without its coordinates; later lookups append their own.
                    SpUtils.getInstance().putString("poi_url", url.substring(0, url.lastIndexOf('=') + 1));
                    Message msg = handler.obtainMessage(3, entity);
                    Bundle bundle = new Bundle();
                    // The list gets the point that was looked up: the url ends with "lat,lng".
                    String[] point = url.substring(url.lastIndexOf('=') + 1).split(",");
                    // For a URL ending "&location=31.2,121.5", point is {"31.2", "121.5"} and the
                    // cached prefix ends at "&location=".
                    bundle.putString("latitude", point[0]);
                    bundle.putString("longitude", point[1]);
                    msg.setData(bundle);
                    // handleMessage is called directly, so case 3 runs at once on the thread
                    // delivering this callback rather than being queued.
                    handler.handleMessage(msg);
                } else {
                    if (!TextUtils.isEmpty(backUpUrl)) {
                        requestPois(backUpUrl, "");
                    }
                }
            }
        });

    }


    /**
     * 将地点列表显示到列表中
     */
    private void showPois(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> poiList, String latitude, String lontitude) {
        // Old items are cleared first, so an empty or failed response leaves an empty list under
        // the empty or failed state.
        adapter.clearPois();
        mLoadingView.dismissLoadingView();
        try {
            int poiSize = poiList.size();
            if (poiSize == 0) {
                mLoadingView.showEmpty(false);
            }
            if (poiSize > 0) {
                // Items go in at the adapter's current count, together with the looked-up point.
                adapter.addPois(poiList, adapter.getItemCount(), latitude, lontitude);
                mLoadingView.dismissLoadingView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while filling the list shows the failed state with code 888.
            mLoadingView.showFailed(false, 888);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 124 is handled: a grant starts the service; a denial shows failed
        // state 6666 and the failure dialog.
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (locationService != null) {
                    locationService.start();
                }
            } else {
                mLoadingView.showFailed(false, 6666);
                showLocationFailedDialog();
            }
        }
    }

    @Override
    protected void onRestart() {
        // Re-registers the listener that onStop removed but does not restart the service; a new
        // location needs the reset button or another start call.
        super.onRestart();
        if (locationService != null) {
            locationService.registerListener(locationListener);
        }
    }

    @Override
    public void onStop() {
        // Unregistering and stopping here keep location results from reaching this screen while it
        // is not visible.
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
        }
        super.onStop();
    }

    private void showLocationFailedDialog() {
        // Both buttons dismiss the dialog and finish the activity.
        final AccountDeleteDialog dialog = new AccountDeleteDialog(this);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.showInfo("定位失败，请检查是否打开定位权限", "确定", "取消");
    }

    private boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private boolean isWifiConnected() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connManager.getActiveNetworkInfo();
        // True only when the active network is Wi-Fi; a Wi-Fi link that is not the active network
        // gives false.
        return wifiNetworkInfo != null && wifiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void showGpsDialog() {

        String msg = "请检查是否开启GPS或Wifi";
        String ok_txt = "去设置";
        String cancel_txt = "取消";

        createGpsDialog().showInfo(msg, ok_txt, cancel_txt);
    }

    private AccountDeleteDialog createGpsDialog() {

        // Cancel only dismisses; confirm opens the system settings screen and keeps this activity
        // open.
        final AccountDeleteDialog dialog = new AccountDeleteDialog(this);

        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });

        return dialog;
    }
}
