/*
 * Binds seven required views of PaiPublishChoosePoiActivity by id and type: the finish row, the
 * place list, the title, the map view, and the zoom-in, zoom-out and reset-location buttons;
 * unbind nulls them and the stored target.
 */
package com.galraria.forum.activity.Pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.galraria.forum.R;

public class PaiPublishChoosePoiActivity_ViewBinding implements Unbinder {
  private PaiPublishChoosePoiActivity target;

  public PaiPublishChoosePoiActivity_ViewBinding(PaiPublishChoosePoiActivity target, View source) {
    this.target = target;

    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.choosepoi_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.choose_title = Utils.findRequiredViewAsType(source, R.id.choosepoi_title, "field 'choose_title'", TextView.class);
    // The layout must hold a TextureMapView here, matching the field type the activity uses for
    // getMap and the zoom calls.
    target.mBaiduMapView = Utils.findRequiredViewAsType(source, R.id.baidu_mapView, "field 'mBaiduMapView'", TextureMapView.class);
    target.btn_zoom_in = Utils.findRequiredViewAsType(source, R.id.btn_zoom_in, "field 'btn_zoom_in'", ImageButton.class);
    target.btn_zoom_out = Utils.findRequiredViewAsType(source, R.id.btn_zoom_out, "field 'btn_zoom_out'", ImageButton.class);
    target.btn_reset_location = Utils.findRequiredViewAsType(source, R.id.btn_reset_location, "field 'btn_reset_location'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PaiPublishChoosePoiActivity target = this.target;
    // Throws on a second call, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that reads these fields, such as initMap's use of mBaiduMapView,
    // meets null.
    target.rl_finish = null;
    target.recyclerView = null;
    target.choose_title = null;
    target.mBaiduMapView = null;
    target.btn_zoom_in = null;
    target.btn_zoom_out = null;
    target.btn_reset_location = null;
  }
}
