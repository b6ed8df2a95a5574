/*
 * Supplies a ListView with one row per FfListBean: type title, the pinlv and qiangdu texts, and
 * two pictures from getFirstPic and getSecondPic. Rows are inflated once and then reused through a
 * ViewHolder stored as the view tag, so getView only rebinds text and images for the given
 * position.
 */
package com.talranex.massage.massager.program.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talranex.massage.MyApplication;
import com.talranex.massage.R;
import com.talranex.massage.bean.SiteUsePosBean;

import java.util.List;

public class SiteUseAdapter extends BaseAdapter {

    private Context mContext;
    private List<SiteUsePosBean.FfListBean> ffList;

    public SiteUseAdapter(Context context, List<SiteUsePosBean.FfListBean> ffList) {
        this.mContext = context;
        this.ffList = ffList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return ffList == null ? 0 : ffList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null and id 0 for every row, so callers must read items from the list they
        // passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when there is no row to reuse; otherwise the holder comes back from the
        // view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_site_use_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SiteUsePosBean.FfListBean ffListBean = ffList.get(position);
        holder.mTvType.setText(ffListBean.getZzTitle());
        holder.mTvRate.setText(ffListBean.getPinlv());
        holder.mTvPower.setText(ffListBean.getQiangdu());
        // Both images load with the application context, so the loads are not tied to the hosting
        // activity.
        Glide.with(MyApplication.getmContext()).load(ffListBean.getFirstPic()).into(holder.mIvType);
        Glide.with(MyApplication.getmContext()).load(ffListBean.getSecondPic()).into(holder.mIvPower);

        return convertView;
    }

    class ViewHolder {
        TextView mTvType;
        ImageView mIvType;
        TextView mTvRate;
        TextView mTvPower;
        ImageView mIvPower;

        public ViewHolder(View view) {
            mTvType = (TextView) view.findViewById(R.id.tv_type);
            mIvType = (ImageView) view.findViewById(R.id.iv_type);
            mTvRate = (TextView) view.findViewById(R.id.tv_rate);
            mTvPower = (TextView) view.findViewById(R.id.tv_power);
            mIvPower = (ImageView) view.findViewById(R.id.iv_power);
        }
    }
}
