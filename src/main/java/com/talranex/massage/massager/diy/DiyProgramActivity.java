/*
 * Shows the user's custom massage programs from the server in two tabs, one for programs not yet
 * uploaded and one for uploaded ones. Each onResume calls initData, which fetches the list, sorts
 * it by status into localDatas and uploadDatas, and copies the selected tab's bucket into datas,
 * the list the adapter draws. Row buttons share one listener that records the tapped program in
 * editBean and id. It then opens the editor or a confirmation dialog, and a confirmed upload or
 * delete sends that id and reloads through initData. The fetch callback uses adapter,
 * mRecyclerview and mLlNoProgram, which are only assigned in initView.
 */
package com.talranex.massage.massager.diy;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talranex.massage.MyApplication;
import com.talranex.massage.R;
import com.talranex.massage.massager.base.MsgBaseActivity;
import com.talranex.massage.massager.model.DIYProgramBean;
import com.talranex.massage.massager.model.IntentProgramBean;
import com.talranex.massage.massager.program.RankingActivity;
import com.talranex.massage.util.MyLogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DiyProgramActivity extends MsgBaseActivity {

    /**
     * Server id of the program whose row button was tapped last; uploadProgram and deleteProgram
     * send this value, so editOnClick must set it before either dialog is confirmed.
     */
    private int id;
    private CommonAdapter<DIYProgramBean> adapter;
    /**
     * Backing list handed to the adapter; tab switches and reloads clear and refill this same
     * instance, because the adapter keeps a reference to it.
     */
    private List<DIYProgramBean> datas = new ArrayList<>();
    private List<DIYProgramBean> uploadDatas = new ArrayList<>();
    private List<DIYProgramBean> localDatas = new ArrayList<>();
    private ArrayList<IntentProgramBean> listExtra;
    /**
     * Tag of the visible tab, 1 or 2; starts at 1 to match the first tab that initView adds.
     */
    private int selectedTab = 1;
    private AlertDialog delDialog;
    private AlertDialog uploadDialog;
    private DIYProgramBean editBean;
    private RecyclerView mRecyclerview;
    private LinearLayout mLlNoProgram;
    @Override
    protected void onRightClick() {
        startActivity(new Intent(mContext, RankingActivity.class));
    }

    @Override
    protected String setRightTitle() {
        return getResources().getString(R.string.title_top);
    }

    @Override
    protected String setTitle() {
        return getResources().getString(R.string.title_diy);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_diy_program;
    }

    @Override
    protected void initData() {
        // Network and server errors are ignored here, so the lists keep whatever the last
        // successful load put in them.
        HttpService.getInstance().getUserDiyProgram(new NetworkCallback() {
            @Override
            public void onResponse(Object o, ResponseCommonParamsBean baseBean) {
                // Empty data arrives as null and means no programs.
                if (o == null) o = "[]";
                MyLogUtil.e("自定义方案------>" + o.toString());
                // The response text must be a JSON array of programs; the null case above yields
                // "[]", which parses to an empty list and shows the placeholder.
                List<DIYProgramBean> list = new Gson().fromJson(o.toString(), new TypeToken<List<DIYProgramBean>>() {
                }.getType());
                // Both buckets are cleared before refilling, because this runs on every onResume
                // and after each upload or delete; without the clear, entries would be duplicated.
                localDatas.clear();
                uploadDatas.clear();
                // The placeholder depends on the total count only, so if just the other tab has
                // programs, the selected tab shows an empty list instead of the placeholder.
                if(list.size()<=0){
                    showNoData(true);
                }else{
                    showNoData(false);
                    // status 0 means the program has not been uploaded yet
                    for (DIYProgramBean diyProgramBean : list) {
                        if (diyProgramBean.getStatus() == 0) {
                            localDatas.add(diyProgramBean);
                        } else {
                            uploadDatas.add(diyProgramBean);
                        }
                    }
                }
                datas.clear();
                // selectedTab survives refreshes, so a reload after upload or delete keeps showing
                // the tab the user had selected (1 = not uploaded, 2 = uploaded).
                if(selectedTab==1){
                    datas.addAll(localDatas);
                }else{
                    datas.addAll(uploadDatas);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean baseBean) {

            }

            @Override
            public void onErrorNetwork(String msg) {

            }
        });
    }

    /**
     * Switches between the list and the no-program layout; exactly one of the two is visible after
     * each call.
     */
    private void showNoData(boolean isShow) {
        if(isShow){
            mRecyclerview.setVisibility(View.GONE);
            mLlNoProgram.setVisibility(View.VISIBLE);
        }else{
            mRecyclerview.setVisibility(View.VISIBLE);
            mLlNoProgram.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // The tab tags 1 and 2 are the same values that selectedTab holds and that initData
        // checks.
        TabLayout.Tab tabUnUpload = tabLayout.newTab();
        tabUnUpload.setText(getResources().getString(R.string.text_upload_no));
        tabUnUpload.setTag(1);
        tabLayout.addTab(tabUnUpload);
        TabLayout.Tab tabUploaded = tabLayout.newTab();
        tabUploaded.setText(getResources().getString(R.string.text_upload_ok));
        tabUploaded.setTag(2);
        tabLayout.addTab(tabUploaded);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                datas.clear();
                // The tag was stored as an Integer by setTag, so this cast unboxes it; any tag
                // other than 1 or 2 would leave datas empty.
                selectedTab = (int) tab.getTag();
                switch (selectedTab) {
                    case 1:
                        datas.addAll(localDatas);
                        break;
                    case 2:
                        datas.addAll(uploadDatas);
                        break;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Both dialogs are built once and reused, so their OK buttons act on whichever id
        // editOnClick stored most recently.
        delDialog = new AlertDialog.Builder(mContext)
                .setTitle(getResources().getString(R.string.delete))
                .setMessage(getResources().getString(R.string.text_delete_tip))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteProgram();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .create();
        uploadDialog = new AlertDialog.Builder(mContext)
                .setTitle(getResources().getString(R.string.upload))
                .setMessage(getResources().getString(R.string.text_upload_tip))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadProgram();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .create();
        findViewById(R.id.tv_add_program).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DIYCateSelectActivity.class);
                startActivity(intent);
            }
        });

        // These views must be found before any fetch callback arrives, since initData's callback
        // calls showNoData on them.
        mRecyclerview = findViewById(R.id.recyclerview);
        mLlNoProgram = findViewById(R.id.ll_no_program);

        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // Assigning the field inside the setAdapter call keeps adapter set as soon as the list is
        // attached; initData and the tab listener notify it.
        mRecyclerview.setAdapter(adapter = new CommonAdapter<DIYProgramBean>(mContext, R.layout.rv_diy_user, datas) {

            @Override
            protected void convert(ViewHolder holder, DIYProgramBean diyBean, int position) {
                // Buwei is parsed as an int and mapped to a body-site label, for example "5"
                // becomes the position_yao string; a non-numeric value throws
                // NumberFormatException.
                holder.setText(R.id.tv_category, getSiteStr(Integer.parseInt(diyBean.getBuwei())));
                holder.setText(R.id.tv_program_name, diyBean.getName());
                Glide.with(MyApplication.getmContext()).load(diyBean.getSiteImageStr()).into((ImageView) holder.getView(R.id.iv_category));
                View uploadView = holder.getView(R.id.iv_upload);
                // Positions are re-tagged on every bind, so a recycled view points at its current
                // row when editOnClick reads the tag.
                uploadView.setTag(position);
                uploadView.setOnClickListener(editOnClick);
                View delView = holder.getView(R.id.iv_del);
                delView.setTag(position);
                delView.setOnClickListener(editOnClick);
                View editView = holder.getView(R.id.iv_edit);
                editView.setTag(position);
                editView.setOnClickListener(editOnClick);
                // Only status 1 hides upload and edit; delete stays visible for every status.
                uploadView.setVisibility(diyBean.getStatus() == 1 ? View.GONE : View.VISIBLE);
                editView.setVisibility(diyBean.getStatus() == 1 ? View.GONE : View.VISIBLE);
                // Tapping the row itself opens the program in show mode rather than edit mode.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, EditProgramActivity.class);
                        intent.putExtra(EditProgramActivity.TYPE, EditProgramActivity.TYPE_SHOW);
                        intent.putExtra("DIY_BEAN", diyBean);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * One listener serves the edit, delete and upload icons; it stores the row's bean and id
     * first, so every later action targets that row.
     */
    private View.OnClickListener editOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping delete on the third visible row reads tag 2, takes datas.get(2) and copies
            // its id into the field that deleteProgram will send.
            editBean = datas.get((int) v.getTag());
            id = editBean.getId();
            switch (v.getId()) {
                case R.id.iv_edit:
                    Intent intent = new Intent(mContext, EditProgramActivity.class);
                    intent.putExtra(EditProgramActivity.TYPE, EditProgramActivity.TYPE_EDIT);
                    intent.putExtra("DIY_BEAN", editBean);
                    startActivity(intent);
                    break;
                case R.id.iv_del:
                    delDialog.show();
                    break;
                case R.id.iv_upload:
                    uploadDialog.show();
                    break;
            }
        }
    };

    /**
     * Maps body-site codes 2 through 9 to string resources; any other code, including 1, returns
     * the empty string, which leaves the row's category label blank.
     */
    private String getSiteStr(int position) {
        String siteStr = "";
        switch (position) {
            case 2:
                siteStr = getResources().getString(R.string.position_zhou);
                break;
            case 3:
                siteStr = getResources().getString(R.string.position_jian);
                break;
            case 4:
                siteStr = getResources().getString(R.string.position_xi);
                break;
            case 5:
                siteStr = getResources().getString(R.string.position_yao);
                break;
            case 6:
                siteStr = getResources().getString(R.string.position_tun);
                break;
            case 7:
                siteStr = getResources().getString(R.string.position_datui);
                break;
            case 8:
                siteStr = getResources().getString(R.string.position_xiaotui);
                break;
            case 9:
                siteStr = getResources().getString(R.string.position_geda);
                break;
        }
        return siteStr;
    }

    private void uploadProgram() {
        // Uploads the program stored in id by editOnClick.
        HttpService.getInstance().uploadDiyProgram(id, new NetworkCallback() {
            @Override
            public void onResponse(Object o, ResponseCommonParamsBean baseBean) {
                // Only response code 1 counts as success, which shows a toast and reloads so the
                // tabs reflect the new status; any other code in a normal response does nothing.
                if (baseBean.getCode() == 1) {
                    ToastUtils.show(getResources().getString(R.string.text_upload_success));
                    initData();
                }
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean baseBean) {
                // A server error shows the failure toast, but a network error is silent.
                ToastUtils.show(getResources().getString(R.string.text_upload_fail));
            }

            @Override
            public void onErrorNetwork(String msg) {

            }
        });
    }

    private void deleteProgram() {
        // Deletes the program stored in id by editOnClick.
        HttpService.getInstance().deleteDiyProgram(id, new NetworkCallback() {
            @Override
            public void onResponse(Object o, ResponseCommonParamsBean baseBean) {
                // Reloads after any normal response without checking its code; both error paths
                // leave the lists unchanged.
                initData();
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean baseBean) {

            }

            @Override
            public void onErrorNetwork(String msg) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up programs created or edited in the screens this activity opens,
        // once the user returns to it.
        initData();
    }
}
