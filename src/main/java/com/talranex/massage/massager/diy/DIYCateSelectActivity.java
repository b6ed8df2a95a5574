/*
 * Shows a three-column grid of body sites fetched from the server, from which the user picks one
 * to start a new DIY program. initData requests the list through HttpService.getSitePic, parses
 * the JSON reply into IntentProgramBean objects, appends them to datas and notifies the adapter
 * that initView built over that same list. Each cell loads the site picture with Glide and shows
 * its name, and a tap opens EditProgramActivity in add mode with the site's details as extras.
 */
package com.talranex.massage.massager.diy;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talranex.massage.MyApplication;
import com.talranex.massage.R;
import com.talranex.massage.massager.base.MsgBaseActivity;
import com.talranex.massage.massager.model.IntentProgramBean;
import com.talranex.massage.util.MyLogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DIYCateSelectActivity extends MsgBaseActivity {
    private RecyclerView mRecyclerview;

    /**
     * Shared with the adapter created in initView; the network callback appends to this same list
     * rather than replacing it.
     */
    private List<IntentProgramBean> datas = new ArrayList<>();
    private CommonAdapter<IntentProgramBean> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_diyprogram;
    }

    @Override
    protected String setTitle() {
        return getResources().getString(R.string.select_site);
    }

    @Override
    protected void initData() {
        // The dialog is dismissed on each of the three callback paths.
        showProgressDialog();
        // The site list is requested in the app's current language, turned into a string.
        HttpService.getInstance().getSitePic("" + MyApplication.language, new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean commonParamsBean) {
                // Empty data arrives as null and means an empty list.
                if (response == null) response = "[]";
                MyLogUtil.e(response.toString());
                dismissProgressDialog();
                Gson gson = new Gson();
                // The list is appended to, so a repeated call would duplicate entries.
                List<IntentProgramBean> sites = gson.fromJson(response.toString(), new TypeToken<List<IntentProgramBean>>() {
                }.getType());
                datas.addAll(sites);

                // adapter is assigned in initView, so this relies on initView having run before a
                // response arrives.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean commonParamsBean) {
                // Server-side errors only close the dialog; network failures below also show a
                // toast.
                dismissProgressDialog();
            }

            @Override
            public void onErrorNetwork(String err) {
                dismissProgressDialog();
                ToastUtils.show(getResources().getString(R.string.network_error));
            }
        });
    }

    @Override
    protected void initView() {
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The adapter holds the datas reference itself, so appending to datas and notifying is how
        // the grid gets new rows.
        adapter = new CommonAdapter<IntentProgramBean>(mContext, R.layout.rv_diy_cate_select, datas) {
            @Override
            protected void convert(ViewHolder holder, final IntentProgramBean model, int position) {

                // Loaded with the application context, not the activity's own.
                Glide.with(MyApplication.getmContext())
                        .load(model.getPicUrl())
                        .into((ImageView) holder.getView(R.id.iv_category));
                holder.setText(R.id.tv_category, model.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the editor in add mode; POSITION carries the site's nameFlag, and
                        // pasteimg and symptoms are passed through for the editor to read.
                        Intent intent = new Intent(mContext,EditProgramActivity.class);
                        intent.putExtra(EditProgramActivity.TYPE,EditProgramActivity.TYPE_ADD);
                        intent.putExtra("POSITION",model.getNameFlag() );
                        intent.putExtra("pasteimg", model.getPasteimg());
                        intent.putExtra("symptoms", model.getSymptoms());
                        startActivity(intent);
                    }
                });


            }
        };

        mRecyclerview.setAdapter(adapter);
    }

    @Override
    protected String setRightTitle() {
        return null;
    }

    @Override
    protected void onRightClick() {

    }
}
