/*
 * Supplies a ListView with one row per ZzlistBean, each row showing a title, a picture and a
 * nested MyListView of text items. The nested items come from splitting the bean's describe text
 * at '|' and dropping empty pieces. A fresh MyAdapter over those pieces is set on every bind, so a
 * recycled row never keeps the previous row's items. Outer and inner adapters both inflate through
 * the outer mContext.
 */
package com.talranex.massage.massager.program.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talranex.massage.R;
import com.talranex.massage.massager.model.ProgramBean;
import com.talranex.massage.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class SiteTypeAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument; getCount has no null check, so a null list throws.
     */
    private List<ProgramBean.DataBean.BuweiBean.ZzlistBean> zzlist = new ArrayList<>();
    private Context mContext;

    public SiteTypeAdapter(Context context, List<ProgramBean.DataBean.BuweiBean.ZzlistBean> zzlist) {
        this.mContext = context;
        this.zzlist = zzlist;
    }

    @Override
    public int getCount() {
        return zzlist.size();
    }

    @Override
    public Object getItem(int position) {
        return zzlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
     // Inflates only when there is no row to reuse; otherwise the holder comes back from the view
     // tag.
     if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_site_info_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ProgramBean.DataBean.BuweiBean.ZzlistBean zzlistBean = zzlist.get(position);
        viewHolder.mTvType.setText(zzlistBean.getTitle());
        Glide.with(mContext).load(zzlistBean.getFirstPic()).into(viewHolder.mIvType);
        List<String> types = new ArrayList<>();

        // The regex [||] is a character class holding only '|', so it splits at each single bar:
        // "heat||press|" gives "heat", "", "press" (split drops the trailing empty piece), and the
        // loop then removes the middle empty string, leaving two items. A null describe throws.
        String[] typeArr = zzlistBean.getDescribe().split("[||]");
        for (int i = 0; i < typeArr.length; i++) {
            if (!TextUtils.isEmpty(typeArr[i])) {
                types.add(typeArr[i]);
            }
        }

        // Each row's nested list gets its own items.
        viewHolder.mLvType.setAdapter(new MyAdapter(types));

        return convertView;
    }

    class ViewHolder {
        TextView mTvType;
        ImageView mIvType;
        MyListView mLvType;

        public ViewHolder(View view) {

            mTvType = (TextView) view.findViewById(R.id.tv_type);
            mIvType = (ImageView) view.findViewById(R.id.iv_type);
            mLvType = (MyListView) view.findViewById(R.id.lv_type);
        }
    }

    /**
     * Inner adapter over one row's items for the nested list view.
     */
    class MyAdapter extends BaseAdapter {
        /**
         * Built fresh for each bind in getView and used by this adapter only.
         */
        private List<String> types;

        MyAdapter(List<String> types) {
            this.types = types;
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null and id 0 for every item; the text is read straight from types.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ViewHolder here means MyAdapter's own holder, which finds tv_type inside
            // lv_site_info_type, not the outer row's holder.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_site_info_type, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.textView.setText(types.get(position));

            return convertView;
        }

        class ViewHolder {
            TextView textView;

            public ViewHolder(View view) {
                textView = (TextView) view.findViewById(R.id.tv_type);
            }
        }
    }
}
