/*
 * Shows a paged ranking of programs for a position passed in by the caller, fetched from the
 * server and appended to a HotAdapter. Pages are requested on start, on pull-to-refresh (which
 * resets to page 1), and when scrolling stops with the footer in view. loadData, the scroll
 * listener and the refresh listener share pageNo, loadingPage and the adapter's no-more-data flag.
 * Together these decide which page to ask for, whether a load may start, and whether a reply is
 * still current.
 */
package com.talranex.massage.massager.hotprogram;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talranex.massage.R;
import com.talranex.massage.massager.base.MsgBaseActivity;
import com.talranex.massage.massager.model.DIYProgramBean;
import com.talranex.massage.util.MyLogUtil;

import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HotProgramActivity extends MsgBaseActivity {
    private RecyclerView recyclerView;

    private ArrayList<DIYProgramBean> diyBeans = new ArrayList<>();
    private HotAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager mLayoutManager;
    private int lastVisibleItem;
    /**
     * Position sent with every request. It stays 0 unless the intent carries a POSITION extra.
     */
    private int pos;
    /**
     * Next page to request, counting from 1.
     */
    private int pageNo = 1;


    @Override
    protected String setTitle() {
        return getResources().getString(R.string.title_top);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String position = intent.getStringExtra("POSITION");
            if (!TextUtils.isEmpty(position)) {
                // The extra is text, and parseInt throws NumberFormatException if it is not a
                // whole number.
                pos = Integer.parseInt(position);
            }
        }
        loadData();
    }

    /** The page of the request under way, 0 when none is; a reply for any other page is stale. */
    private int loadingPage;

    private void loadData() {
        // pageNo is incremented when the request is sent and stepped back when it fails, so a
        // failed page is asked for again on the next load. A refresh asks for page 1 again, so the
        // reply of a page asked for before it is dropped.
        final int page = pageNo++;
        loadingPage = page;
        HttpService.getInstance().getProgramByPos(pos, page, new NetworkCallback() {
            @Override
            public void onErrorNetwork(String s) {
                // Drops a stale reply. Otherwise loadingPage is cleared so that scrolling may load
                // again.
                if (page != loadingPage) return;
                loadingPage = 0;
                pageNo--;
                dismissProgressDialog();
                refreshLayout.setRefreshing(false);
                ToastUtils.show(getResources().getString(R.string.text_err_net));
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean responseCommonParamsBean) {
                if (page != loadingPage) return;
                loadingPage = 0;
                pageNo--;
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Object o, ResponseCommonParamsBean responseCommonParamsBean) {
                if (page != loadingPage) return;
                loadingPage = 0;
                // Empty data arrives as null and means an empty page.
                if (o == null) o = "[]";
                MyLogUtil.e(o.toString());
                refreshLayout.setRefreshing(false);

                Gson gson = new Gson();
                // The data text is parsed as a JSON array of DIYProgramBean, so the "[]" above
                // yields an empty list.
                List<DIYProgramBean> list = gson.fromJson(o.toString(), new TypeToken<List<DIYProgramBean>>() {
                }.getType());

                // A page shorter than 20, such as 13 programs, is taken as the last one. The
                // footer then switches to the no-more-data text and scrolling stops loading. The
                // flag is set before updateData so that updateData's redraw shows the new footer.
                if (list.size() < 20) {
                    adapter.setNoMoreData(true);
                }
                // New programs are appended after those already shown, so pages stack in request
                // order.
                adapter.updateData(list);
            }
        });
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String setRightTitle() {
        return null;
    }

    @Override
    protected void initView() {

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // The spinner scales in and stops 400 pixels from the top. It is switched on here so it
        // shows during the first load.
        refreshLayout.setProgressViewEndTarget(true, 400);
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the page and the flag before loadData, which then takes page 1 and marks
                // it as loading, so any earlier reply is dropped. Clearing the list also removes
                // the footer until rows come back.
                pageNo = 1;
                adapter.clearData();
                adapter.setNoMoreData(false);
                loadData();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new HotAdapter(mContext, diyBeans);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    MyLogUtil.e("最后一个可见      "+ lastVisibleItem+"           "+adapter.getItemCount());
                    // Loads when the footer, the last adapter position, is visible at rest and no
                    // page is on its way. With 20 items the count is 21, so lastVisibleItem must
                    // be 20.
                    if (lastVisibleItem + 1 == adapter.getItemCount() && !adapter.isNoMoreData() && loadingPage == 0) {
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated only while scrolling, so it holds the position last seen during a scroll
                // rather than a fresh value.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_program;
    }
}
