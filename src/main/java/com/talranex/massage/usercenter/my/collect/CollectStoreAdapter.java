/*
 * Shows the user's collected stores in the same row layout and with the same navigation and
 * distance logic as the hospital list. Removing a collected store works differently: the row is
 * dropped from the adapter, and then the whole remaining list is written back to Cache. The
 * fragment can rebuild the store list from Cache on resume, and the store collection is kept in
 * step with what the adapter still holds.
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
import fenrolix.com.taxilibrary.utils.basic.LogUtil;
import fenrolix.com.taxilibrary.view.BaseAdapter;
import fenrolix.com.taxilibrary.view.BaseHolder;

public class CollectStoreAdapter extends BaseAdapter<MyPoiInfo, CollectStoreAdapter.StoreHolder> {
    /**
     * Tag for the debug log lines in the collect click handler.
     */
    private static final String TAG = "CollectStoreAdapter";

    public CollectStoreAdapter(Context context) {
        super(context);
    }

    @Override
    public StoreHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new StoreHolder(parent, R.layout.item_nearby);
    }

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    @Override
    public void bindCustomViewHolder(StoreHolder holder, final int position) {

        final MyPoiInfo bean = getItem(position);
        holder.addressTv.setText(getItem(position).getAddress());
        holder.nameTv.setText(getItem(position).getName());
        // Every row is a collected store, so the box is always shown checked.
        holder.collect.setChecked(true);
        // The remaining store list is written back to the cache at once, so the fragment's
        // onResume reload does not bring the removed store back.
        holder.collectRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These three log lines only read state for debugging and change nothing.
                LogUtil.d(TAG, "bindCustomViewHolder     boolean " + !holder.collect.isChecked());
                LogUtil.d(TAG, "bindCustomViewHolder     getItemCount " + getItemCount());
                LogUtil.d(TAG, "bindCustomViewHolder     position    " + position);
                // The removal must come before the save, so that getDataList no longer contains
                // this store when it is persisted.
                CollectStoreAdapter.this.removeItem(bean);
                // The stored collection is replaced as a whole by the adapter's list, unlike the
                // hospital adapter, which deletes a single entry.
                Cache.INSTANCE.saveStoreIsCollectString(getDataList());
            }
        });
        holder.navTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLocation locInfo = null;
                if (bean != null) {
                    // Longitude comes first in the builder's argument order.
                    locInfo = new MyLocation.Builder(bean.getLongitude(), bean.getLatitude(), 2).building(bean.getName()).build();
                }
                // Without a known current position there is no start point, so only a message is
                // shown.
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
            // Example: 987 m / 100 = 9.87, truncated to 9, then shown as "0.9" km.
            int dis = (int) (meters[0] / 100);
            holder.distanceTv.setText(dis / 10.0 + "");
        }
    }


    /**
     * The field initialisers run after the BaseHolder constructor, so the views already exist in
     * the inflated item_nearby layout.
     */
    class StoreHolder extends BaseHolder {
        public ImageView photo = getView(R.id.iv_suggest_image_view);
        public TextView nameTv = getView(R.id.tv_nearby_item_name);
        public CheckBox collect = getView(R.id.cb_nearby_item_collect);
        public TextView addressTv = getView(R.id.tv_nearby_item_address);
        public TextView distanceTv = getView(R.id.tv_nearby_item_distance);
        public TextView navTv = getView(R.id.tv_nearby_item_nav);
        public FrameLayout collectRoot = getView(R.id.cb_nearby_item_collect_root);

        public View mView;

        public StoreHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }
    }
}
