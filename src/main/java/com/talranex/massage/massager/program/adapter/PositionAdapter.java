/*
 * Shows body-position images on a recommendation screen and turns a tap into selecting that
 * position. Binding uses a remote picture when one is set and otherwise a bundled image. A tap
 * builds a PositionBean, sends it as a sticky event, on the first selection finishes every
 * activity ActivityManager holds, and then starts MassagerActivity. The global MyApplication
 * selected flag is what separates that first selection from later ones, and it is set only after
 * MassagerActivity has been started.
 */
package com.talranex.massage.massager.program.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talranex.massage.MyApplication;
import com.talranex.massage.R;
import com.talranex.massage.bean.PositionBean;
import com.talranex.massage.massager.MassagerActivity;
import com.talranex.massage.massager.model.ProgramBean;
import com.talranex.massage.util.ActivityManager;
import com.talranex.massage.util.eventbus.EventBusEvent;
import com.talranex.massage.util.eventbus.EventBusUtil;

import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

import java.util.List;

/**
 * 热门推荐 按摩部位 position
 *
 */

public class PositionAdapter extends RecyclerView.Adapter<PositionAdapter.ViewHolder> {
    private List<ProgramBean.DataBean.BuweiBean> datas; //数据源
    private Context context;

    public PositionAdapter(List<ProgramBean.DataBean.BuweiBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_item_position,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String web = datas.get(position).getFirstPic();
        // A null or empty picture URL both fall back to the bundled image from getImgRes.
        if(TextUtils.isEmpty(web)){
            // Integer.valueOf makes Glide load the value as a resource id rather than as a string
            // URL; DiskCacheStrategy.SOURCE caches the original fetched data.
            Glide.with(context).load(Integer.valueOf(datas.get(position).getImgRes())).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iv);
        }else{
            Glide.with(context).load(web).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iv);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item at the position captured when the row was bound.
                final ProgramBean.DataBean.BuweiBean buweiBean = datas.get(position);
                // The first click also stores MASSAGE_USE_1 as true.
                if (!PreferencesUtils.getBoolean("MASSAGE_USE_1", false)) {
                    PreferencesUtils.putBoolean("MASSAGE_USE_1", true);
                }
                selectPosition(buweiBean);
            }
        });
    }

    private void selectPosition(ProgramBean.DataBean.BuweiBean buweiBean) {

        String name = buweiBean.getName();
        // nameFlag must be a decimal integer string; anything else makes Integer.parseInt throw
        // NumberFormatException, and the tap ends before any event is sent.
        int position = Integer.parseInt(buweiBean.getNameFlag());
        int refId = buweiBean.getId();

        // The bean carries the parsed flag as id and the server id as refId, plus the paste image,
        // its resource and the symptoms.
        PositionBean positionBean = new PositionBean();
        positionBean.setId(position);
        positionBean.setName(name);
        positionBean.setRefId(refId);
        positionBean.setPasteimg(buweiBean.getPasteimg());
        positionBean.setPasteimgRes(buweiBean.getPasteimgRes());
        positionBean.setSymptoms(buweiBean.getSymptoms());

        EventBusEvent<PositionBean> event = new EventBusEvent<>();
        event.setData(positionBean);
        // Sent before any activity is finished or started, so the event already exists when
        // MassagerActivity starts.
        EventBusUtil.sendStickyEvent(event);

        // Close the open activities unless a position was already selected
        if (!MyApplication.isSelected()) {
            List<Activity> activitys = ActivityManager.getInstance().getActivitys();
            for (int i = 0; i < activitys.size(); i++) {
                activitys.get(i).finish();
            }
        }
        // Runs after the finish loop, started from the adapter's context with an intent built on
        // DeviceInfo.mContext.
        context.startActivity(new Intent(DeviceInfo.mContext, MassagerActivity.class));

        // Set last, so only the first selection clears the activity stack; later taps leave the
        // open activities in place.
        MyApplication.setIsSelected(true);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list can be shown before data exists.
        return datas == null ? 0 : datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_pos);
        }
    }
}
