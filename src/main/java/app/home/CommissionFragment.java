/*
 * Shows a paged list of commission records, 30 per page, loaded over HTTP. Page 1 replaces the
 * list and later pages are appended. onCreateView wires the views and asks for page 1. Pull-down
 * resets the shared pageNum counter to 1, and pull-up advances it before each request. Each
 * response callback hands the page it asked for to pageFailed, which rolls the counter back only
 * while it still points at that page. A page shorter than 30 records puts the footer into its
 * no-more-data state until the next pull-down clears it.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.axjk.R;
import com.dormelor.axjk.adapter.IncomeDetailCommissionAdapter;
import com.dormelor.axjk.model.page.PageInfo;
import com.dormelor.axjk.model.page.PageQueryParam;
import com.dormelor.axjk.model.page.PageResult;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.CommissionVO;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.reflect.TypeToken;
import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.ToastUtils;
import app.util.TokenManager;

public class CommissionFragment extends Fragment {
    public FragmentActivity activity;


    public RecyclerView recyclerView;
    public LinearLayout emptyView;

    public IncomeDetailCommissionAdapter adapter;
    /**
     * Assigned only in the success callback, and only to the records of the latest page rather
     * than the whole list.
     */
    public List<CommissionVO> commissions;
    public SmartRefreshLayout refreshLayout;
    public int pageNum = 1;

    public CommissionFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commission, container, false);
        initViews(view);
        // Page 1 is requested only after initViews, because the request code writes to emptyView,
        // adapter and refreshLayout.
        requestCommissionList(1);
        return view;
    }

    public final void initViews(View view) {
        emptyView = view.findViewById(R.id.layout_empty_view);

        recyclerView = view.findViewById(R.id.commission_recyclerView);
        adapter = new IncomeDetailCommissionAdapter(commissions);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            //下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                requestCommissionList(pageNum);
                // The 200 ms delay closes the header on a timer, not when the response arrives.
                refreshLayout.finishRefresh(200);
                // Clears a no-more-data state left by an earlier short page, so pull-up works
                // again after a refresh.
                refreshLayout.setNoMoreData(false);
            }

            //上拉加载
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter advances before the request and is rolled back after a failure, not
                // after an empty page.
                pageNum++;
                if (adapter != null) {
                    requestCommissionList(pageNum);
                    refreshLayout.finishLoadMore(200);
                }
            }
        });

    }

    /**
     * 查询提成记录列表
     */
    public final void requestCommissionList(int pageNum) {
        // Without a logged-in user no request is sent and only the empty view is shown.
        if (TokenManager.getTokenInfo().getUser() == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        //设置分页参数
        PageQueryParam pageQueryParam = new PageQueryParam<>();
        // The page number comes from the parameter and the size is fixed at 30, which must match
        // the 30 in the short-page check below.
        pageQueryParam.setPageInfo(new PageInfo(pageNum, 30));
        String params = JsonUtils.toJson(pageQueryParam);

        // The callbacks read the parameter pageNum, which shadows the field, so they see the page
        // that was sent even if the field changes before the reply.
        HttpUtils.postJson("https://dev.example/axjk-app/commission/v1/queryCommissionList", params, true, new HttpUtils.Callback() {
            @Override
            public void onFailure(String errorMsg) {
                pageFailed(pageNum);
                ToastUtils.showShortToastAsync(errorMsg);
            }

            @Override
            public void onSuccess(String body) {
                Type innerType = new TypeToken<BaseResponse<PageResult<CommissionVO>>>() {
                }.getType();
                BaseResponse<PageResult<CommissionVO>> response = JsonUtils.fromJsonType(body, innerType);
                if (response == null) {
                    pageFailed(pageNum);
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }
                // Only code 1000 counts as success. Any other code leaves the adapter unchanged,
                // rolls the counter back and shows the server message.
                if (response.getCode() == 1000) {
                    commissions = response.getData().getRecords();

                    // Only page 1 replaces the adapter data and decides the empty view. Later
                    // pages just append, so the empty view keeps the state page 1 left.
                    if (pageNum == 1) {
                        if (commissions == null || commissions.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter.setNewData(commissions);
                    } else {
                        //上拉加载
                        adapter.addData(commissions);
                    }

                    //如果返回的数据不足一页,表明没有数据了,就不再可以上拉加载
                    if (commissions == null || commissions.size() < 30) {
                        // For example, a third page of 12 records gives 12 < 30, so the footer
                        // stops offering more. A full 30-record page leaves it enabled even if the
                        // next page turns out empty.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    pageFailed(pageNum);
                    ToastUtils.showShortToastAsync(response.getMsg());
                }
            }
        });
    }

    /** A later page that failed is asked for again on the next pull-up, unless paging has moved on. */
    private void pageFailed(int page) {
        // Example: pull-up moves the counter from 2 to 3 and page 3 fails; 3 > 1 and the counter
        // is still 3, so it drops to 2. After a pull-down has reset it to 1, nothing changes.
        if (page > 1 && pageNum == page) {
            pageNum--;
        }
    }
}
