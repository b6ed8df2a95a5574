/*
 * Shows the user's collected hospitals as rows with name, address, a checked collect box, a
 * navigation link and the distance from the current position. Tapping the collect area deletes the
 * hospital from Cache and drops the row from the adapter. Navigation and distance both read the
 * app-wide MyApplication.myLocation. When that is null, navigation shows a snackbar instead of a
 * map dialog, and the distance shows a placeholder text.
 */
package com.talranex.massage.usercenter.my.collect;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.talranex.massage.MyApplication;
import com.talranex.massage.R;
import com.talranex.massage.util.JumpThirdAppUtil;

import fenrolix.com.taxilibrary.Cache;
import fenrolix.com.taxilibrary.bean.MyLocation;
import fenrolix.com.taxilibrary.bean.MyPoiInfo;
import fenrolix.com.taxilibrary.view.BaseAdapter;
import fenrolix.com.taxilibrary.view.BaseHolder;

public class CollectHospitalAdapter extends BaseAdapter<MyPoiInfo, CollectHospitalAdapter.HospitalHolder> {
    public CollectHospitalAdapter(Context context) {
        super(context);
    }

    @Override
    public HospitalHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        // The store adapter uses the same item_nearby layout, so these view ids must match that
        // layout.
        return new HospitalHolder(parent, R.layout.item_nearby);
    }

    @Override
    public int getCustomViewType(int position) {
        // There is only one row type, so every position reports 0.
        return 0;
    }

    @Override
    public void bindCustomViewHolder(HospitalHolder holder, final int position) {

        final MyPoiInfo bean = getItem(position);
        holder.addressTv.setText(getItem(position).getAddress());
        holder.nameTv.setText(getItem(position).getName());
        // Every row here is already a collected item, so the box is always set checked;
        // un-collecting is done by removing the row, not by keeping an unchecked box.
        holder.collect.setChecked(true);
        holder.collectRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache entry is deleted first, then the row is removed using the bean
                // captured at bind time rather than the bound position.
                Cache.INSTANCE.deleteHospitalCollect(bean);
                CollectHospitalAdapter.this.removeItem(bean);
            }
        });
        holder.navTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLocation locInfo = null;
                if (bean != null) {
                    // The builder takes longitude before latitude, the reverse of the
                    // distanceBetween call below.
                    locInfo = new MyLocation.Builder(bean.getLongitude(), bean.getLatitude(), 2).building(bean.getName()).build();
                }
                // A start point is required for navigation, so without a known current location
                // only a message is shown.
                if (MyApplication.myLocation != null) {
                    JumpThirdAppUtil.checkNavMapdialog(context, MyApplication.myLocation, locInfo);
                } else {
                    Snackbar.make(v, "获取当前位置失败", Snackbar.LENGTH_LONG).show();
                }

            }
        });
        if (MyApplication.myLocation == null) {
            holder.distanceTv.setText("未知");
        } else {
            // Tenths of a kilometre, shown as kilometres with one decimal.
            float[] meters = new float[1];
            Location.distanceBetween(MyApplication.myLocation.getLat(), MyApplication.myLocation.getLon(),
                    bean.getLatitude(), bean.getLongitude(), meters);
            // Example: 2345 m / 100 = 23.45, truncated to 23, then 23 / 10.0 shows "2.3"; any
            // distance under 100 m shows "0.0".
            int dis = (int) (meters[0] / 100);
            holder.distanceTv.setText(dis / 10.0 + "");
        }
    }


    /**
     * The field initialisers run after the BaseHolder constructor returns, so getView can find
     * these views in the layout that constructor inflated.
     */
    class HospitalHolder extends BaseHolder {
        public ImageView photo = getView(R.id.iv_suggest_image_view);
        public TextView nameTv = getView(R.id.tv_nearby_item_name);
        public CheckBox collect = getView(R.id.cb_nearby_item_collect);
        public TextView addressTv = getView(R.id.tv_nearby_item_address);
        public TextView distanceTv = getView(R.id.tv_nearby_item_distance);
        public TextView navTv = getView(R.id.tv_nearby_item_nav);
        public FrameLayout collectRoot = getView(R.id.cb_nearby_item_collect_root);

        public View mView;

        public HospitalHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }
    }
}
