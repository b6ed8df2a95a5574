/*
 * Submits a single free-text feedback entry through HttpService.suggest and closes the screen once
 * the server accepts it.
 */
package com.talranex.massage.usercenter.my.suggest;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talranex.massage.R;

import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

/**
 * 意见反馈
 */
public class SuggestActivity extends BaseActivity {
    private EditText etSuggest;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_suggest;
    }

    @Override
    protected int getTitleStringId() {
        return R.string.mine_feedback;
    }

    @Override
    protected boolean lightTheme() {
        return false;
    }

    @Override
    protected void init() {
        etSuggest = (EditText) findViewById(R.id.et_suggest);
        findViewById(R.id.btn_suggest_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so whitespace-only input counts as empty and never reaches the
                // server.
                String content = etSuggest.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(R.string.suggest_empty);
                    return;
                }
                // Each of the three callbacks dismisses the progress dialog before doing anything
                // else, so any reply closes it.
                showProgressDialog();
                HttpService.getInstance().suggest(content, new NetworkCallback() {
                    @Override
                    public void onResponse(Object response, ResponseCommonParamsBean params) {
                        dismissProgressDialog();
                        ToastUtils.show(R.string.suggest_success);
                        // Only success finishes the activity; on either error the typed text stays
                        // for another attempt.
                        finish();
                    }

                    @Override
                    public void onErrorResponse(ResponseCommonParamsBean params) {
                        dismissProgressDialog();
                        // Server-side rejections show the error string from the response
                        // parameters; transport failures show the generic network message.
                        ToastUtils.show(params.getErrorStr());
                    }

                    @Override
                    public void onErrorNetwork(String error) {
                        dismissProgressDialog();
                        ToastUtils.show(R.string.text_err_net);
                    }
                });
            }
        });
    }
}
