/*
 * Lists health articles for one category, which arrives as a HealthClassifyBean extra. init reads
 * the category and builds a RecyclerView whose adapter holds the same healthList instance. Each
 * onResume fetches the articles through HttpService and replaces that list's contents in place
 * before notifying the adapter. The rebind then re-reads collect state from Cache.INSTANCE, so
 * toggles made on the detail screen show up when the user returns. Tapping a row opens
 * HealthDetailActivity with that bean, and the row's collect button follows the same login rule as
 * the detail screen.
 */
package com.talranex.massage.discovery.healthinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talranex.massage.MyApplication;
import com.talranex.massage.R;
import com.talranex.massage.bean.HealthClassifyBean;
import com.talranex.massage.usercenter.register.SelectCountryActivity;

import fenrolix.com.taxilibrary.Cache;
import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.bean.HealthInfoListBean;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkListCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.utils.common.CommonString;

import java.util.ArrayList;
import java.util.List;

public class HealthInfoActivity extends BaseActivity {
    /**
     * The adapter keeps this exact list reference. It must be cleared and refilled rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<HealthInfoListBean> healthList = new ArrayList<>();
    private RecyclerViewAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private HealthClassifyBean classifyBean;

    @Override
    public int getContentViewId() {
        return R.layout.activity_health_info;
    }

    @Override
    protected int getTitleStringId() {
        return R.string.mine_share_check;
    }

    @Override
    protected void init() {
        // Stops before initView so nothing below runs without an Intent to read the category from.
        if (getIntent() == null) {
            finish();
            return;
        }
        classifyBean = getIntent().getParcelableExtra("HealthClassifyBean");
        initView();
    }

    private void initView() {
        TextView tv = findViewById(R.id.tv_title);
        // The screen title is the category title. It replaces the text that getTitleStringId
        // supplies.
        tv.setText(classifyBean.getTitle());
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_healthinfo);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mAdapter = new RecyclerViewAdapter(mContext, healthList);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        // A progress dialog is shown before the request, and each of the three callbacks dismisses
        // it.
        showProgressDialog();
        // Requests the list with the fixed first argument 1 and the category's id.
        HttpService.getInstance().tempInformationList(1, classifyBean.getId(), new NetworkListCallback<HealthInfoListBean>() {
            @Override
            public void onResponse(List<HealthInfoListBean> list, ResponseCommonParamsBean responseCommonParamsBean) {
                HealthInfoActivity.this.dismissProgressDialog();
                // A null list leaves the rows already shown unchanged. An empty list clears them.
                if (list != null && HealthInfoActivity.this.healthList != null) {
                    HealthInfoActivity.this.healthList.clear();
                    HealthInfoActivity.this.healthList.addAll(list);

                    HealthInfoActivity.this.mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean responseCommonParamsBean) {

                HealthInfoActivity.this.dismissProgressDialog();
                // Server-side errors show a generic unknown-error message, not anything from the
                // response.
                ToastUtils.showLong(HealthInfoActivity.this.getResources().getString(R.string.text_err_unkown));
            }

            @Override
            public void onErrorNetwork(String errorMsg) {

                HealthInfoActivity.this.dismissProgressDialog();
                // Network failures show the fixed CommonString.ERROR_NETWORK text. errorMsg is not
                // displayed.
                ToastUtils.showLong(CommonString.ERROR_NETWORK);
            }
        });
    }


    @Override
    protected boolean lightTheme() {
        return false;
    }

    /**
     * Loading here instead of in init means the list is fetched again every time the screen
     * returns to the foreground, such as coming back from the detail screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * A static nested class, so it holds no reference to the activity beyond the context passed
     * in.
     */
    private static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        private List<HealthInfoListBean> list;
        private Context mContext;

        public RecyclerViewAdapter(Context mContext, List<HealthInfoListBean> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_healthinfo, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter.ViewHolder holder, int position) {
            final HealthInfoListBean bean = getValueAt(position);
            holder.titleTv.setText(bean.getTitle());
            // 收藏
            holder.checkBox.setChecked(Cache.INSTANCE.newsCollected(bean));
            holder.collectRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceInfo.isLogin) {
                        // Here check already holds the new state, unlike the detail screen, which
                        // reads the old state. For example, an unchecked box gives check true, so
                        // the bean gets its create time and is added, and then the box is checked.
                        boolean check = !holder.checkBox.isChecked();
                        if (check) {
                            bean.setCreateTime(System.currentTimeMillis());
                            Cache.INSTANCE.addNewsCollect(bean);
                        } else {
                            Cache.INSTANCE.deleteNewsCollect(bean);
                        }
                        holder.checkBox.setChecked(check);
                    } else {
                        // Without a login, the user goes to SelectCountryActivity and nothing in
                        // the cache changes.
                        mContext.startActivity(new Intent(mContext, SelectCountryActivity.class));
                    }
                }
            });
            holder.keywordsTv.setText(bean.getKeywords());
            // Glide loads with MyApplication.getmContext() instead of the adapter's context, with
            // the small placeholder until the image arrives.
            Glide.with(MyApplication.getmContext()).load(bean.getImg()).placeholder(R.drawable.def_img_s).into(holder.iv);
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HealthDetailActivity.class);
                    // Uses the same extra key HealthDetailActivity reads in onCreate.
                    intent.putExtra("HealthInfoListBean", bean);
                    mContext.startActivity(intent);
                }
            });
        }


        @Override
        public int getItemCount() {
            // Reads the shared list directly, so the count follows the clear and addAll done in
            // the activity.
            return list.size();
        }


        public HealthInfoListBean getValueAt(int position) {
            return list.get(position);
        }


        /**
         * Caches each row's child views once, at inflation.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final TextView titleTv;
            public final FrameLayout collectRoot;
            public final CheckBox checkBox;
            public final ImageView iv;
            public final TextView keywordsTv;


            public ViewHolder(View view) {
                super(view);
                mView = view;
                titleTv = view.findViewById(R.id.tv_healthinfo_item_title);
                collectRoot = view.findViewById(R.id.fl_find_health_info_collect_news_root);
                checkBox = view.findViewById(R.id.cbx_find_health_info_collect_news);
                iv = view.findViewById(R.id.iv_healthinfo_item);
                // The keywords go into the view with id tv_healthinfo_item_time, the same id the
                // detail screen uses for keywords.
                keywordsTv = view.findViewById(R.id.tv_healthinfo_item_time);
            }


        }
    }
}
