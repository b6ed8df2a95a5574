/*
 * Lists collected health-info articles with their title, image, a collect box that is always
 * checked, and a creation time shown relative to now. Tapping the collect box deletes the article
 * from Cache and removes the row. Tapping the row opens HealthDetailActivity with the bean
 * attached. The relative time is worked out from the device clock when the row is bound, so it
 * only changes when the row is rebound.
 */
package com.talranex.massage.usercenter.my.collect;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talranex.massage.R;
import com.talranex.massage.discovery.healthinfo.HealthDetailActivity;

import fenrolix.com.taxilibrary.Cache;
import fenrolix.com.taxilibrary.bean.HealthInfoListBean;
import fenrolix.com.taxilibrary.utils.basic.TimeUtils;
import fenrolix.com.taxilibrary.view.BaseAdapter;
import fenrolix.com.taxilibrary.view.BaseHolder;

import java.text.SimpleDateFormat;

public class CollectNewsAdapter extends BaseAdapter<HealthInfoListBean, CollectNewsAdapter.NewsHolder> {
    public CollectNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public NewsHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        // Rows use item_find_healthinfo, whose ids the holder fields below must match.
        return new NewsHolder(parent, R.layout.item_find_healthinfo);
    }


    /**
     * The field initialisers run after the BaseHolder constructor has inflated the layout, so each
     * getView lookup finds its view.
     */
    class NewsHolder extends BaseHolder {

        public final View view = getView(R.id.rl_healthinfo_item_root);
        public final TextView titleTv = getView(R.id.tv_healthinfo_item_title);
        public final FrameLayout collectRoot = getView(R.id.fl_find_health_info_collect_news_root);
        public final CheckBox checkBox = getView(R.id.cbx_find_health_info_collect_news);
        public final ImageView iv = getView(R.id.iv_healthinfo_item);
        TextView tvCreate = getView(R.id.tv_healthinfo_item_time);

        public NewsHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }
    }

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    @Override
    public void bindCustomViewHolder(NewsHolder holder, final int position) {
        final HealthInfoListBean bean = getItem(position);
        holder.checkBox.setChecked(true);
        holder.collectRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cache.INSTANCE.deleteNewsCollect(bean);
                // The cache deletion goes by the bean, but the row removal goes by the position
                // captured when this row was bound.
                CollectNewsAdapter.this.removeItem(position);
            }
        });


        holder.titleTv.setText(bean.getTitle());
        // createTime is treated as epoch milliseconds on the same clock as
        // System.currentTimeMillis.
        long elapsed = System.currentTimeMillis() - bean.getCreateTime();
        String createStr = null;
        // older than 7 days
        if (elapsed > DateUtils.WEEK_IN_MILLIS) {
            // Anything older than a full week is shown as an absolute date in yyyy-MM-dd form
            // instead of a relative time.
            createStr = TimeUtils.getTime(bean.getCreateTime(), new SimpleDateFormat("yyyy-MM-dd"));
        } else if (elapsed >= DateUtils.DAY_IN_MILLIS) {
            // Integer division truncates. Example: 3.5 days elapsed gives 3 followed by the
            // day_ago string.
            createStr = elapsed / DateUtils.DAY_IN_MILLIS + context.getResources().getString(R.string.day_ago);
        } else if (elapsed >= DateUtils.HOUR_IN_MILLIS) {
            // Example: 90 minutes elapsed is at least one hour, and 5400000 / 3600000 gives 1 plus
            // hour_ago.
            createStr = elapsed / DateUtils.HOUR_IN_MILLIS + context.getResources().getString(R.string.hour_ago);
        } else {
            // Under one minute this shows 0. A createTime later than now makes elapsed negative,
            // which also lands here, e.g. -120000 ms gives -2.
            createStr = elapsed / DateUtils.MINUTE_IN_MILLIS + context.getResources().getString(R.string.minute_ago);
        }
        holder.tvCreate.setText(createStr);
        // The placeholder drawable is shown until Glide finishes loading the image.
        Glide.with(getContext())
                .load(bean.getImg())
                .placeholder(R.drawable.def_img_s)
                .into(holder.iv);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HealthDetailActivity.class);
                // The detail screen has to read the bean back under this same key.
                intent.putExtra("HealthInfoListBean", bean);
                getContext().startActivity(intent);
            }
        });

    }
}
