/*
 * Fills one daily-task row, inflated into this layout, from a task bean. The action button's state
 * lives in its tag: 0 after inflation, 1 when a reward can be claimed, 2 when done. A click hands
 * that tag and the bean to the registered callback.
 */
package com.talranex.massage.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talranex.massage.R;
import com.talranex.massage.bean.TaskBean;

/**
 * 每日任务条目
 */
public class DailyTaskView extends LinearLayout {

    private View mRootView;
    private ImageView mIvIcon;
    private TextView mTvTitle,mTvTitle2;
    private TextView mTvCount;
    private TextView mTvTotal;
    private TextView mTvDesc;
    private TextView mTvGo;
    private Context mContext;
    private OnClickCallBack clickCallBack;

    public void setClickCallBack(OnClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public DailyTaskView(Context context) {
        this(context, null);
    }

    public DailyTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    private void init() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_daily_task, this);
        mIvIcon = findViewById(R.id.iv_icon);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle2 = findViewById(R.id.tv_title2);
        mTvCount = findViewById(R.id.tv_count);
        mTvTotal = findViewById(R.id.tv_total);
        mTvDesc = findViewById(R.id.tv_desc);
        mTvGo = findViewById(R.id.tv_go);
        // The click handler casts the tag to Integer, so the tag needs a value before any click.
        mTvGo.setTag(0);
    }

    public void setmTvCount(String count) {
        mTvCount.setText(count);
    }

    public void setmTvTotal(String total) {
        mTvTotal.setText(total);
    }

    public void setmIvIcon(String icon) {
        Glide.with(mContext).load(icon).into(mIvIcon);
    }

    public void setmTvTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setmTvTitle2(String title2) {
        mTvTitle2.setText(title2);
    }

    public void setmTvDesc(String desc) {
        mTvDesc.setText(desc);
    }

    public void setmTvGo(String go) {
        mTvGo.setText(go);
    }

    public void setComplete() {
        mTvGo.setTextColor(Color.WHITE);
        mTvGo.setBackgroundResource(R.drawable.btn_red_task_complete_bg);
        mTvGo.setText("已完成");
        mTvGo.setTag(2);
    }

    public void setHave() {
        mTvGo.setTextColor(Color.WHITE);
        mTvGo.setText("领取");
        mTvGo.setTag(1);
    }

    public void setOnClick(OnClickListener onClickListener) {
        mTvGo.setOnClickListener(onClickListener);
    }


    public void setData(TaskBean.ReturnListBean bean) {
        setmIvIcon(bean.getImage());
        setmTvCount("" + bean.getTaskCount());
        setmTvTotal("/" + bean.getCount());
        setmTvDesc(bean.getDescribe());
        setmTvTitle(bean.getTitle());
        setmTvTitle2("");
        // The task counts as done when count equals liqucount; otherwise it is claimable while
        // liqucount is below taskCount. Example: count 3, taskCount 2, liqucount 1 gives tag 1,
        // and liqucount 3 gives tag 2. If neither holds, the button keeps whatever state it had
        // before.
        if (bean.getCount() == bean.getLiqucount()) {
            setComplete();
        } else if (bean.getLiqucount() < bean.getTaskCount()) {
            setHave();
        }

        // Titles containing this text hide the count and total; visibility is not restored for
        // other titles, so a reused view stays hidden.
        if (bean.getTitle().contains("推荐新人")){
            mTvCount.setVisibility(GONE);
            mTvTotal.setVisibility(GONE);
            mTvTitle2.setText("不限次数");
        }

        // This replaces any listener set through setOnClick, so whichever of the two runs last
        // wins.
        mTvGo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is read at click time, so a later setComplete or setHave changes the
                // code that is passed.
                if (clickCallBack != null)
                    clickCallBack.onClick((Integer) view.getTag(), bean);
            }
        });

    }

    public interface OnClickCallBack {
        void onClick(int code,TaskBean.ReturnListBean bean);
    }
}
