/*
 * Supplies a ListView with one row per DwListBean showing its type title, title, picture and
 * description. Rows are recycled: a new row is inflated only when convertView is null, and its
 * ViewHolder is stored as the view tag so a reused row keeps its looked-up widgets.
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

public class SitePosAdapter extends BaseAdapter {
    private List<SiteUsePosBean.DwListBean> dwList;
    private Context mContext;

    public SitePosAdapter(Context context, List<SiteUsePosBean.DwListBean> dwList) {
        this.dwList = dwList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return dwList == null ? 0 : dwList.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_site_pos_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SiteUsePosBean.DwListBean dwListBean = dwList.get(position);
        holder.mTvType.setText(dwListBean.getZzTitle());
        holder.mTvAcupoint.setText(dwListBean.getTitle());

        // Matches the text backslash, r, backslash, n: a describe written as "Step 1" + that text
        // + "Step 2" shows on two lines. A null describe throws here.
        holder.mTvFindAcupoint.setText(dwListBean.getDescribe().replace("\\r\\n", "\r\n"));

        // Uses the application context, so the load is not tied to the hosting activity.
        Glide.with(MyApplication.getmContext()).load(dwListBean.getFirstPic()).into(holder.mIvAcupoint);

        return convertView;
    }

    class ViewHolder {
        TextView mTvType;
        ImageView mIvAcupoint;
        TextView mTvAcupoint;
        TextView mTvFindAcupoint;

        public ViewHolder(View view) {
            mTvType = (TextView) view.findViewById(R.id.tv_type);
            mIvAcupoint = (ImageView) view.findViewById(R.id.iv_acupoint);
            mTvAcupoint = (TextView) view.findViewById(R.id.tv_acupoint);
            mTvFindAcupoint = (TextView) view.findViewById(R.id.tv_find_acupoint);
        }
    }
}
