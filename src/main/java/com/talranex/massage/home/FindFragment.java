/*
 * Shows health categories as a scrolling list. onCreateView inflates the fragment's own layout and
 * binds a RecyclerView adapter to classifyBeenList; onViewCreated then shows the progress dialog
 * and asks HttpService.getFind for the categories. A successful response is parsed with fastjson
 * into HealthClassifyBean records that replace the list's contents, after which the adapter
 * redraws; every callback closes the dialog. Each row shows a title, a description and an image,
 * and a tap opens HealthInfoActivity with the tapped record.
 */
package com.talranex.massage.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.talranex.massage.MyApplication;
import com.talranex.massage.R;
import com.talranex.massage.bean.HealthClassifyBean;
import com.talranex.massage.discovery.healthinfo.HealthInfoActivity;
import com.talranex.massage.util.MyLogUtil;

import fenrolix.com.taxilibrary.DeviceInfo;
import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends AbsFragment {

    private static final String TAG = "FindFragment";

    /**
     * A JSON array of thirteen category records, each with id, name, title, keywords, description,
     * a seq number and an imgUrl; seq values repeat (two records each have 5, 7 and 8) and do not
     * follow array order.
     */
    private static final String classifyArrayStr = "[\n" +
            "        {\n" +
            "            \"description\": \"减肥瘦身,美丽一生,减肥资讯 瘦身资讯 ,减肥瘦身健康知识,减肥瘦身信息专题\",\n" +
            "            \"id\": 11,\n" +
            "            \"keywords\": \"减肥瘦身\",\n" +
            "            \"name\": \"减肥瘦身\",\n" +
            "            \"seq\": 1,\n" +
            "            \"title\": \"减肥瘦身\",\n" +
            "            \"imgUrl\": \"http://203.0.113.10:8080/health/dis_btn_jfss.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"description\": \"女性保养 女性健康资讯 女性生活 女性健康 注意女性健康 女性专题 女性健康网\",\n" +
            "            \"id\": 5,\n" +
            "            \"keywords\": \"女性保养\",\n" +
            "            \"name\": \"女性保养\",\n" +
            "            \"seq\": 3,\n" +
            "            \"title\": \"女性保养\",\n" +
            "            \"imgUrl\": \"http://203.0.113.10:8080/health/dis_btn_nxby.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"description\": \"孕婴手册 孕妇健康 怀孕健康知识 育儿健康 孕婴专题 孕婴健康专题\",\n" +
            "            \"id\": 6,\n" +
            "            \"keywords\": \"孕婴手册\",\n" +
            "            \"name\": \"孕婴手册\",\n" +
            "            \"seq\": 5,\n" +
            "            \"title\": \"孕婴手册\",\n" +
            "            \"imgUrl\": \"http://203.0.113.10:8080/health/dis_btn_yysc.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"description\": \"健康饮食 食品健康 饮食健康 生活饮食 食品知识   饮食专题 \",\n" +
            "            \"id\": 3,\n" +
            "            \"keywords\": \"健康饮食\",\n" +
            "            \"name\": \"健康饮食\",\n" +
            "            \"seq\": 7,\n" +
            "            \"title\": \"健康饮食\",\n" +
            "            \"imgUrl\": \"http://203.0.113.10:8080/health/dis_btn_ysjk.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"description\": \"老人健康 老人护理 老人生活 长寿知识 老人专题\",\n" +
            "            \"id\": 1,\n" +
            "            \"keywords\": \"老人健康\",\n" +
            "            \"name\": \"老人健康\",\n" +
            "            \"seq\": 8,\n" +
            "            \"title\": \"老人健康\",\n" +
            "            \"imgUrl\": \"http://203.0.113.10:8080/health/dis_btn_lrjk.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"description\": \"孩子健康 孩子教育 孩子生活 孩子成长 孩子健康专题\",\n" +
            "            \"id\": 2,\n" +
            "            \"keywords\": \"孩子健康\",\n" +
            "            \"name\": \"孩子健康\",\n" +
            "            \"seq\": 8,\n" +
            "            \"title\": \"孩子健康\",\n" +
            "            \"imgUrl\": \"http://203.0.113.10:8080/health/dis_btn_hzjk.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"description\": \"四季养生 春节养生 夏季养生 秋季养生 冬季养生 养生健康知识 养生专题 \",\n" +
            "            \"id\": 10,\n" +
            "            \"keywords\": \"四季养生\",\n" +
            "            \"name\": \"四季养生\",\n" +
            "            \"seq\": 10,\n" +
            "            \"title\": \"四季养生\",\n" +
            "            \"imgUrl\": \"http://203.0.113.10:8080/health/dis_btn_sjys.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"description\": \"夫妻关系 夫妻情感 两性情感 健康情感 夫妻生活 夫妻专题 两性专题\",\n" +
            "            \"id\": 13,\n" +
            "            \"keywords\": \"夫妻情感\",\n" +
            "            \"name\": \"夫妻情感\",\n" +
            "            \"seq\": 5,\n" +
            "            \"title\": \"夫妻情感\",\n" +
            "            \"imgUrl\": \"http://203.0.113.10:8080/health/dis_btn_fqqg.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"description\": \"男性健康 男性健康知识 男性健康资讯 男性专题 男性健康专题\",\n" +
            "            \"id\": 4,\n" +
            "            \"keywords\": \"男性健康\",\n" +
            "            \"name\": \"男性健康\",\n" +
            "            \"seq\": 4,\n" +
            "            \"title\": \"男性健康\",\n" +
            "            \"imgUrl\": \"http://203.0.113.10:8080/health/dis_btn_nxjk.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"description\": \"私密生活 两性健康 两性健康知识 两性专题 性生活知识 私密资讯 \",\n" +
            "            \"id\": 7,\n" +
            "            \"keywords\": \"私密生活\",\n" +
            "            \"name\": \"私密生活\",\n" +
            "            \"seq\": 2,\n" +
            "            \"title\": \"私密生活\",\n" +
            "            \"imgUrl\": \"http://203.0.113.10:8080/health/dis_btn_smsh.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"description\": \"医疗护理 生活健康  预防疾病 疾病治疗 医疗知识 护理知识 \",\n" +
            "            \"id\": 12,\n" +
            "            \"keywords\": \"医疗护理\",\n" +
            "            \"name\": \"医疗护理\",\n" +
            "            \"seq\": 7,\n" +
            "            \"title\": \"医疗护理\",\n" +
            "            \"imgUrl\": \"http://203.0.113.10:8080/health/dis_btn_ylhl.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"description\": \"育儿宝典 婴儿护理 教育 健康知识 育儿知识 \",\n" +
            "            \"id\": 8,\n" +
            "            \"keywords\": \"育儿宝典\",\n" +
            "            \"name\": \"育儿宝典\",\n" +
            "            \"seq\": 6,\n" +
            "            \"title\": \"育儿宝典\",\n" +
            "            \"imgUrl\": \"http://203.0.113.10:8080/health/dis_btn_yebd.png\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"description\": \"心理健康 心理疾病 心理医疗 心理咨询 健康知识 \",\n" +
            "            \"id\": 9,\n" +
            "            \"keywords\": \"心理健康\",\n" +
            "            \"name\": \"心理健康\",\n" +
            "            \"seq\": 11,\n" +
            "            \"title\": \"心理健康\",\n" +
            "            \"imgUrl\": \"http://203.0.113.10:8080/health/dis_btn_xljk.png\"\n" +
            "        }\n" +
            "    ]";

    /**
     * Shared by reference with the adapter: initData clears and refills this same list object, so
     * the adapter sees new rows after notifyDataSetChanged without being rebuilt.
     */
    private List<HealthClassifyBean> classifyBeenList = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    private ImageView hospIv;
    private ImageView storeIv;

    /**
     * Fragments need a public no-argument constructor so the system can re-create them, for
     * example after a configuration change.
     */
    public FindFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call must come first: it sets mContext, which initView passes to the adapter,
        // and creates the progress dialog that onViewCreated shows. Its own return value is
        // dropped, since this layout is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_find, container, false);
        initView(rootView);
        initEvent();
        return rootView;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview_find);
        TextView titleTv = view.findViewById(R.id.tv_title);
        titleTv.setText(R.string.index_text3);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new RecyclerViewAdapter(mContext,classifyBeenList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's onViewCreated runs init() once and hooks the back button before the request
        // starts.
        super.onViewCreated(view,savedInstanceState);
        // The dialog is opened before each request and closed in all three callbacks, whether the
        // request succeeds, the server reports an error or the network fails.
        showProgressDialog();
        initData();
    }

    private void initData() {
        // Each onViewCreated issues a new request, and its result replaces the rows rather than
        // adding to them.
        HttpService.getInstance().getFind(new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean params) {
                dismissProgressDialog();
                // A null response keeps the rows already shown; the dialog has been closed just
                // above.
                if (response == null) return;
                MyLogUtil.e("发现------\n" + response.toString());
                // The response body is expected to be a JSON array of categories.
                List<HealthClassifyBean> list = JSON.parseArray(response.toString(), HealthClassifyBean.class);
                // Clearing and then adding keeps the same list object the adapter holds, so only
                // its contents change.
                classifyBeenList.clear();
                classifyBeenList.addAll(list);
                // The whole list may have changed, so every row is redrawn rather than a range.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean params) {
                dismissProgressDialog();
                // Server-reported errors are only logged; the rows stay as they were and the user
                // sees no message.
                MyLogUtil.e(params.getErrorStr());
            }

            @Override
            public void onErrorNetwork(String errorStr) {
                dismissProgressDialog();
                // The message is read through ToastUtils' application context, so an error that
                // arrives after the fragment is detached still shows it.
                ToastUtils.show(R.string.text_err_net);
            }
        });
    }


    private void initEvent() {

    }

    /**
     * Required by AbsFragment, which calls it once after the view is created; this fragment does
     * its setup in onCreateView and onViewCreated instead.
     */
    @Override
    protected void init() {

    }

    /**
     * Static, so it holds no reference to the fragment; rows come from the list passed in, and
     * taps start activities from the given context.
     */
    private static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private List<HealthClassifyBean> list;
        private Context mContext;

        public RecyclerViewAdapter(Context context,List<HealthClassifyBean>list) {
            this.mContext=context;
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_healthclassify, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // bean is final so the click listener below captures this position's record; the
            // listener is replaced on each bind, so a recycled row opens the record it now shows.
            final HealthClassifyBean bean=getValueAt(position);
            holder.titleTv.setText(bean.getTitle());
            holder.descriptionTv.setText(bean.getDescription());
            // For a blank image URL the pending load is cleared, so a recycled row neither keeps
            // nor later receives the image of the record it showed before.
            if (TextUtils.isEmpty(bean.getImgUrl())){
                Glide.clear(holder.iv);
            }else {
                // Loading through the application context ties the request to the app rather than
                // to this activity's lifecycle; the placeholder shows until the image arrives.
                Glide.with(MyApplication.getmContext())
                        .load(bean.getImgUrl())
                        .placeholder(R.drawable.def_img_l)
                        .into(holder.iv);
            }

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent(mContext, HealthInfoActivity.class);
                    // The record travels as an intent extra under the key HealthClassifyBean,
                    // which this putExtra call accepts only for a Serializable or Parcelable type.
                    intent.putExtra("HealthClassifyBean",bean);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the shared list's size on every call, so the count follows each refill.
            return list.size();
        }

        public HealthClassifyBean getValueAt(int position) {
            return list.get(position);
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final ImageView iv;
            public final TextView titleTv;
            public final TextView descriptionTv;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                titleTv=view.findViewById(R.id.tv_find_item_title);
                descriptionTv=view.findViewById(R.id.tv_find_item_description);
                iv = view.findViewById(R.id.iv_find_item);
                ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                // Height is half of DeviceInfo.width minus 10 pixels, using integer division; a
                // width of 1080 gives 1080/2-10 = 530, and 1081 gives the same 530.
                layoutParams.height =DeviceInfo.width/2-10;
                iv.setLayoutParams(layoutParams);
            }
        }
    }
}
