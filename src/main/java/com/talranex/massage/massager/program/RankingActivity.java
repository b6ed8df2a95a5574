/*
 * Shows a ranking list of programs. initView builds a vertical RecyclerView whose
 * DIYProgramAdapter holds the same list object as fangAnBeanList. initData requests the ranking
 * for MyApplication.language, parses the JSON reply into that list and tells the adapter to
 * redraw. Because the list is shared by reference, items reach the screen only by being added to
 * fangAnBeanList, never by handing a new list to the adapter. Every outcome closes the progress
 * dialog; a token-invalid error also opens SelectCountryActivity.
 */
package com.talranex.massage.massager.program;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talranex.massage.MyApplication;
import com.talranex.massage.R;
import com.talranex.massage.massager.base.MsgBaseActivity;
import com.talranex.massage.massager.model.ProgramBean;
import com.talranex.massage.massager.program.adapter.DIYProgramAdapter;
import com.talranex.massage.usercenter.register.SelectCountryActivity;
import com.talranex.massage.util.MyLogUtil;

import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.AppErrorEnums;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends MsgBaseActivity {

    private RecyclerView recyclerView;
    private DIYProgramAdapter diyAdapter;
    /**
     * Created once here and passed to the adapter in initView; the callback appends to it, so it
     * must stay the same object for the screen to update.
     */
    private List<ProgramBean.DataBean.FangAnBean> fangAnBeanList =  new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking;
    }

    @Override
    protected String setTitle() {
        return getResources().getString(R.string.title_top);
    }

    @Override
    protected String setRightTitle() {
        return null;
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {

        // The language value is concatenated with "", so whatever its type it is sent as its text
        // form.
        HttpService.getInstance().getRanking(MyApplication.language+"",new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean responseCommonParamsBean) {
                dismissProgressDialog();
                // Empty data arrives as null and means an empty list.
                if (response == null) response = "[]";
                String str = response.toString();
                MyLogUtil.e(str);
                // The Java literal matches the text sequence of two backslashes, r, two
                // backslashes, n in the reply; a field written that way between "A" and "B"
                // becomes A, a real line break, then B.
                str = str.replace("\\\\r\\\\n", "\r\n");
                //推荐方案
                Type type = new TypeToken<List<ProgramBean.DataBean.FangAnBean>>() {
                }.getType();
                // For the "[]" fallback Gson yields an empty list, so addAll adds nothing and the
                // screen stays empty without error.
                List<ProgramBean.DataBean.FangAnBean> fangAnList = new Gson().fromJson(str, type);
                // Appends rather than replaces, and uses diyAdapter, so initView must have run
                // before the reply arrives.
                fangAnBeanList.addAll(fangAnList);
                diyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean responseCommonParamsBean) {
                MyLogUtil.e(responseCommonParamsBean.getCode()+"   "+responseCommonParamsBean.getErrorStr());
                dismissProgressDialog();
                // Only the token-invalid code gets a message and a redirect; any other server
                // error is just logged and the dialog closed.
                if (responseCommonParamsBean.getCode() == AppErrorEnums.APP_TOKEN_INVALID.getCode()) {
                    ToastUtils.show("登录失效，请重新登录");
                    startActivity(new Intent(mContext, SelectCountryActivity.class));
                }
            }

            @Override
            public void onErrorNetwork(String s) {
                dismissProgressDialog();
                ToastUtils.show("网络错误，请重试");
            }
        });


    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Passes fangAnBeanList itself, so items added later in initData appear after
        // notifyDataSetChanged.
        diyAdapter = new DIYProgramAdapter(mContext,fangAnBeanList);

        recyclerView.setAdapter(diyAdapter);
    }
}
