/*
 * A full-width popup that lists devices by name and address and marks those flagged as connected.
 * setDeviceList copies the given references into the popup's own list and refreshes the adapter,
 * which reads that list on every getView. When a listener is set, tapping a row flags that device
 * as connected, passes it on and dismisses the popup. Without a listener, a tap does nothing.
 */
package com.talranex.massage.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talranex.massage.R;

import java.util.ArrayList;
import java.util.List;

public class MassagerDeviceListPopupWindow extends PopupWindow {
    private Context mContext;
    /**
     * Holds the same Device objects the caller passed, so setConnected here is visible to the
     * caller; the adapter reads only this list.
     */
    private List<Device> deviceList = new ArrayList<>();
    private DeviceAdapter adapter;
    private OnDeviceClickListener onDeviceClickListener;

    public MassagerDeviceListPopupWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_massager_device_list, null);
        setAnimationStyle(android.R.style.Animation_Dialog);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable and focusable, so a tap outside or the back key closes the window.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        ListView lv = view.findViewById(R.id.listview);
        adapter = new DeviceAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onDeviceClickListener != null) {
                    Device device = deviceList.get(position);
                    // Other devices keep their flag, so several rows can show the marker.
                    device.setConnected(true);
                    onDeviceClickListener.onDeviceClick(device);
                    dismiss();
                }
            }
        });
    }

    public void setDeviceList(List<Device> deviceLists) {
        // Clearing before adding replaces the contents rather than appending; an empty list leaves
        // no rows.
        deviceList.clear();
        deviceList.addAll(deviceLists);
        adapter.notifyDataSetChanged();
    }

    public void setOnDeviceClickListener(OnDeviceClickListener onDeviceClickListener) {
        this.onDeviceClickListener = onDeviceClickListener;
    }

    public interface OnDeviceClickListener {
        void onDeviceClick(Device device);
    }

    /**
     * A plain holder; in this popup, isConnected is only ever set to true, when its row is tapped.
     */
    public static class Device {
        private String name, address;
        private boolean isConnected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public boolean isConnected() {
            return isConnected;
        }

        public void setConnected(boolean connected) {
            isConnected = connected;
        }
    }

    class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return deviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled with the holder kept in the view tag. Every field, marker
            // visibility included, is set each time, so a reused row shows no stale data.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_massager_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(deviceList.get(position).getName());
            holder.tvAddress.setText(deviceList.get(position).getAddress());
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the marker
            // shows.
            holder.ivSelect.setVisibility(deviceList.get(position).isConnected ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }

        class ViewHolder {
            TextView tvName, tvAddress;
            ImageView ivSelect;

            public ViewHolder(View itemView) {
                tvName = itemView.findViewById(R.id.tv_device_name);
                tvAddress = itemView.findViewById(R.id.tv_address);
                ivSelect = itemView.findViewById(R.id.iv_select);
            }
        }

    }

}
