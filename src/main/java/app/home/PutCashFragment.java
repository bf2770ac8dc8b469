/*
 * Shows the user's withdrawal records in pages of 30, replacing the list on page 1 and appending
 * later pages. Pull-down resets the shared pageNum field to 1, and pull-up increments it.
 * requestPutCashList reads that field itself rather than taking a page argument. Each request
 * copies the page it sent, and its callbacks use that copy both to choose replace or append and to
 * roll the counter back through pageFailed. A short page puts the footer into its no-more-data
 * state until the next pull-down.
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
import com.dormelor.axjk.adapter.IncomeDetailPutCashAdapter;
import com.dormelor.axjk.model.page.PageInfo;
import com.dormelor.axjk.model.page.PageQueryParam;
import com.dormelor.axjk.model.page.PageResult;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.PutCashVO;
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

public class PutCashFragment extends Fragment {
    public FragmentActivity activity;

    public RecyclerView recyclerView;
    public LinearLayout emptyView;

    public IncomeDetailPutCashAdapter adapter;
    /**
     * Set only in the success callback to the records of the latest page, so it never holds the
     * whole list.
     */
    public List<PutCashVO> putCashList;
    public int pageNum = 1;
    public SmartRefreshLayout refreshLayout;

    public PutCashFragment() {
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
        View view = inflater.inflate(R.layout.fragment_put_cash, container, false);
        initViews(view);
        // Runs after initViews, because the request code writes to emptyView, the adapter and
        // refreshLayout. It sends whatever pageNum holds, which starts at 1.
        requestPutCashList();
        return view;
    }

    public final void initViews(View view) {
        emptyView = view.findViewById(R.id.layout_empty_view);

        recyclerView = view.findViewById(R.id.putCash_recyclerView);
        adapter = new IncomeDetailPutCashAdapter(putCashList);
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
                requestPutCashList();
                // The header closes on a 200 ms timer, not when the reply arrives.
                // setNoMoreData(false) re-enables pull-up after an earlier short page.
                refreshLayout.finishRefresh(200);
                refreshLayout.setNoMoreData(false);
            }

            //上拉加载
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, which sends the field's current value, and rolled
                // back when that page fails.
                pageNum++;
                if (adapter != null) {
                    requestPutCashList();
                    refreshLayout.finishLoadMore(200);
                }
            }
        });
    }

    /**
     * 查询提现记录列表
     */
    public final void requestPutCashList() {
        // Without a logged-in user nothing is sent and only the empty view is shown.
        if (TokenManager.getTokenInfo().getUser() == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        //设置分页参数
        PageQueryParam pageQueryParam = new PageQueryParam<>();
        // The size of 30 must match the 30 in the short-page check below.
        pageQueryParam.setPageInfo(new PageInfo(pageNum, 30));
        String params = JsonUtils.toJson(pageQueryParam);
        // The copy is taken before the async call. A pull-down during the request sets the field
        // to 1, and a late page-3 reply must still append, not replace.
        final int page = pageNum;

        HttpUtils.postJson("https://dev.example/axjk-app/putCash/v1/queryPutCashList", params, true, new HttpUtils.Callback() {
            @Override
            public void onFailure(String errorMsg) {
                pageFailed(page);
                ToastUtils.showShortToastAsync(errorMsg);
            }

            @Override
            public void onSuccess(String body) {
                Type innerType = new TypeToken<BaseResponse<PageResult<PutCashVO>>>() {
                }.getType();
                BaseResponse<PageResult<PutCashVO>> response = JsonUtils.fromJsonType(body, innerType);
                if (response == null) {
                    pageFailed(page);
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }
                // Only code 1000 is success. Other codes leave the list unchanged, roll the
                // counter back and show the server message.
                if (response.getCode() == 1000) {
                    putCashList = response.getData().getRecords();
                    // Replace or append follows the page that was sent, not the field's value
                    // when the response arrives.
                    if (page == 1) {
                        if (putCashList == null || putCashList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter.setNewData(putCashList);
                    } else {
                        //上拉加载
                        adapter.addData(putCashList);
                    }

                    //如果返回的数据不足一页,表明没有数据了,就不再可以上拉加载
                    if (putCashList == null || putCashList.size() < 30) {
                        // For example, page 2 returning 7 records gives 7 < 30, so pull-up stops.
                        // Exactly 30 keeps it on even when the next page is empty.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    pageFailed(page);
                    ToastUtils.showShortToastAsync(response.getMsg());
                }
            }
        });
    }

    /** A later page that failed is asked for again on the next pull-up, unless paging has moved on. */
    private void pageFailed(int page) {
        // Example: the field moves from 1 to 2 and page 2 fails; 2 > 1 and the field still equals
        // 2, so it returns to 1. A failed page 1, or a page the field has already moved past,
        // changes nothing.
        if (page > 1 && pageNum == page) {
            pageNum--;
        }
    }
}
