/*
 * Shows a paged, filterable list of students with a count on each filter tab, and lets the user
 * add a student or open customer service. When the view is created, initViews finds and wires the
 * widgets, then two HTTP requests go out: one for page 1 (30 records) and one for the counts shown
 * on the four tabs. Each list request is built from three things: the mutable field pageIndex,
 * queryType (set by the chosen tab) and the search box text. Search, tab clicks, pull-down refresh
 * and a successful add reset pageIndex to 1; pull-up advances it, and pageFailed rolls it back
 * when a later page fails. Responses with code 1000 count as success; page 1 replaces the
 * adapter's data and later pages append to it.
 */
package app.home;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PhoneValidator;
import app.util.StringUtil;
import app.dialog.InputDialog;
import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils;
import app.util.WeChatHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dormelor.axjk.R;
import com.dormelor.axjk.adapter.StudentListAdapter;
import com.dormelor.axjk.model.dto.UserDTO;
import com.dormelor.axjk.model.page.PageInfo;
import com.dormelor.axjk.model.page.PageQueryParam;
import com.dormelor.axjk.model.page.PageResult;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.StudentVO;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class StudentListFragment extends Fragment {

    /**
     * Set in onAttach by casting the context, so a host that is not a FragmentActivity fails there
     * with ClassCastException. It is the Context for the status bar, adapter, colors, keyboard,
     * dialog and customer-service calls.
     */
    private FragmentActivity hostActivity;

    /** 当前页码 */
    private int pageIndex = 1;

    /** 过滤条件 */
    private Integer queryType;

    /** 数据集 */
    private List<StudentVO> students;

    /**
     * The four filter tabs. Each has a title and a count TextView. Clicking one sets queryType,
     * highlights its own title and count and dims the other three.
     */
    LinearLayout allFilterLayout;
    LinearLayout unLoginFilterLayout;
    LinearLayout loggedInFilterLayout;
    LinearLayout vipFilterLayout;

    private LinearLayout emptyView;

    private TextView allFilterTitle;
    /** 展示全部学用户总数的 Text view */
    private TextView allFilterCount;
    private TextView unLoginFilterTitle;
    private TextView unLoginFilterCount;
    private TextView loggedInFilterTitle;
    private TextView loggedInFilterCount;
    private TextView vipFilterTitle;
    private TextView vipFilterCount;

    /** 输入框 */
    private EditText searchInput;

    /** 学生列表渲染适配器 */
    private StudentListAdapter studentAdapter;

    /** 列表组件 */
    RecyclerView recyclerView;
    /** 刷新布局 */
    private SmartRefreshLayout refreshLayout;

    /** 学生数量统计结果 */
    private StudentVO studentStats;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before onCreateView runs, so every use of hostActivity in initViews sees a value.
        hostActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_student_list, container, false);
        initViews(view);
        // Both requests are asynchronous, and their callbacks write into views found by initViews,
        // so initViews must run first.
        loadInitialData();
        return view;
    }

    /**
     * 加载初始数据
     */
    private void loadInitialData() {
        // 加载学生列表
        loadPage(pageIndex, "");
        // 加载学生数量
        loadStudentCount();
    }

    /**
     * 初始化视图组件
     */
    private void initViews(View view) {
        // 初始化toolbar组件
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Offsets the toolbar by the status bar height so it is not drawn under the status bar.
        StatusBarUtils.addStatusBarMargin(hostActivity, toolbar);

        // 添加学生按钮
        TextView addStudent = view.findViewById(R.id.addStudent);
        // The add, customer-service, filter-icon and tab views each get a new FilterClickListener.
        // It holds no state of its own and branches on the clicked view's id.
        addStudent.setOnClickListener(new FilterClickListener());
        // 联系客服
        TextView customService = view.findViewById(R.id.customService);
        customService.setOnClickListener(new FilterClickListener());
        // 搜索框
        searchInput = view.findViewById(R.id.searchInput);
        // actionId is not checked, so any editor action from the keyboard starts a search.
        searchInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searching starts again at page 1, so a later pull-up asks for page 2.
                pageIndex = 1;
                // String.valueOf turns the Editable into its text. An empty box gives "", and
                // loadPage then leaves the search word out of the request.
                loadPage(pageIndex, String.valueOf(searchInput.getText()));
                //清除焦点
                searchInput.clearFocus();
                //隐藏键盘
                KeyboardUtils.hideSoftInput(hostActivity);
                return true;
            }
        });
        TextView filterBtn = view.findViewById(R.id.ic_filter);
        filterBtn.setOnClickListener(new FilterClickListener());

        // 筛选工具栏
        allFilterLayout = view.findViewById(R.id.allFilterLayout);
        allFilterTitle = view.findViewById(R.id.allFilterTitle);
        allFilterCount = view.findViewById(R.id.allFilterCount);
        allFilterLayout.setOnClickListener(new FilterClickListener());

        unLoginFilterLayout = view.findViewById(R.id.unLoginFilterLayout);
        unLoginFilterTitle = view.findViewById(R.id.unLoginFilterTitle);
        unLoginFilterCount = view.findViewById(R.id.unLoginFilterCount);
        unLoginFilterLayout.setOnClickListener(new FilterClickListener());

        loggedInFilterLayout = view.findViewById(R.id.loggedInFilterLayout);
        loggedInFilterTitle = view.findViewById(R.id.loggedInFilterTitle);
        loggedInFilterCount = view.findViewById(R.id.loggedInFilterCount);
        loggedInFilterLayout.setOnClickListener(new FilterClickListener());

        vipFilterLayout = view.findViewById(R.id.vipFilterLayout);
        vipFilterTitle = view.findViewById(R.id.vipFilterTitle);
        vipFilterCount = view.findViewById(R.id.vipFilterCount);
        vipFilterLayout.setOnClickListener(new FilterClickListener());

        // 设置空数据提示卡片
        emptyView = view.findViewById(R.id.emptyView);
        // 数据列表组件
        recyclerView = view.findViewById(R.id.recyclerView);

        // On first creation students has not been assigned yet, so the adapter is built with a
        // null list and filled later by setNewData.
        studentAdapter = new StudentListAdapter(hostActivity, students);

        LinearLayoutManager layout = new LinearLayoutManager(hostActivity);
        layout.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(studentAdapter);
        // Any change the adapter reports triggers a full reload: page 1 with no search word, plus
        // a fresh count request.
        studentAdapter.setListener(new StudentListAdapter.OnDataChangedListener() {
            @Override
            public void notifyChanged() {
                // 简单粗暴的更新数据
                reload();
            }
        });

        // 刷新布局
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-down refresh is on, and auto load-more fires onLoadMore when the list scrolls to
        // its end.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 上拉加载下一页
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page counter is advanced before the request and rolled back when that page
                // fails, so the next pull-up asks for it again. Later pages keep the search word
                // in the box.
                pageIndex++;
                // pageIndex has already been advanced even if this branch is skipped.
                if (studentAdapter != null) {
                    // 直接触发加载
                    loadPage(pageIndex, String.valueOf(searchInput.getText()));
                    // Closes the loading footer after 200 ms, whatever the response. The
                    // no-more-data state is set separately in loadPage's callback when a short
                    // page arrives.
                    refreshLayout.finishLoadMore(200);
                }
            }

            // 下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // reload requests page 1 without a search word, and the box is cleared below so
                // its text matches the list. queryType is kept, so the chosen tab still filters
                // the list.
                reload();//获取最新数据
                refreshLayout.finishRefresh(200);
                // Turns load-more back on after the list was refreshed.
                refreshLayout.setEnableLoadMore(true);

                searchInput.clearFocus();
                searchInput.setText("");
                KeyboardUtils.hideSoftInput(hostActivity);
            }
        });
    }


    /** 获取学生数量统计
     */
    private void loadStudentCount() {
        // Sends an empty body. The counts come back in one StudentVO.
        HttpUtils.postJson(
                "https://dev.example/axjk-app/user/v1/queryStudentCount",
                "",
                true,
                new HttpUtils.Callback() {
                    @Override
                    public void onFailure(String message) {
                        // On failure only a toast is shown, so the tab counts keep their earlier
                        // text.
                        ToastUtils.showShortToastAsync(message);
                    }

                    @Override
                    public void onSuccess(String data) {
                        // The anonymous TypeToken subclass keeps the generic type
                        // BaseResponse<StudentVO> for JsonUtils, which a plain class literal would
                        // lose.
                        BaseResponse<StudentVO> resp = JsonUtils.fromJsonType(data, new TypeToken<BaseResponse<StudentVO>>() {}.getType());
                        if (resp == null) {
                            ToastUtils.showShortToastAsync("数据异常");
                            return;
                        }
                        // Code 1000 is treated as success for every request in this fragment; any
                        // other code shows the server's message.
                        if (resp.getCode() == 1000) {
                            studentStats = resp.getData();

                            if (studentStats != null) {
                                // A null count shows as "0". For example, allCount 42 shows "42",
                                // and a null allCount shows "0".
                                allFilterCount.setText(
                                        studentStats.getAllCount() == null
                                                ? "0"
                                                : studentStats.getAllCount().toString());
                                unLoginFilterCount.setText(studentStats.getUnLoginCount() == null
                                        ? "0"
                                        : studentStats.getUnLoginCount().toString());
                                loggedInFilterCount.setText(studentStats.getLoggedInCount() == null
                                        ? "0"
                                        : studentStats.getLoggedInCount().toString());
                                vipFilterCount.setText(studentStats.getOpenVipCount() == null
                                        ? "0"
                                        : studentStats.getOpenVipCount().toString());
                            }
                        } else {
                            ToastUtils.showShortToastAsync(resp.getMsg());
                        }
                    }
                });
    }


    /** 根据过滤条件加载分页列表
     */
    private void loadPage(int pageIndex, String searchWord) {
        // 创建分页参数
        PageQueryParam<UserDTO> param = new PageQueryParam<>();
        // 30 is the page size. The same 30 is used below to decide that the last page has arrived,
        // so the two must change together.
        PageInfo pageInfo = new PageInfo(pageIndex, 30);
        param.setPageInfo(pageInfo);
        // 创建过滤条件
        UserDTO condition = new UserDTO();
        // The search word is sent only when not empty. queryType is sent only when a tab other
        // than "all" is selected, because the all tab sets it to null.
        if (!StringUtil.isEmpty(searchWord)) {
            condition.setSearchWord(searchWord);
        }
        if (queryType != null) {
            condition.setQueryType(queryType);
        }

        param.setCondition(condition);
        // 发送网络请求
        HttpUtils.postJson("https://dev.example/axjk-app/user/v1/queryStudentList",
                JsonUtils.toJson(param),
                true,
                new HttpUtils.Callback() {
                    @Override
                    public void onFailure(String message) {
                        // Passes the page this request asked for, which pageFailed compares with
                        // the field's current value.
                        pageFailed(pageIndex);
                        ToastUtils.showShortToastAsync(message);
                    }

                    @Override
                    public void onSuccess(String data) {
                        BaseResponse<PageResult<StudentVO>> resp =
                                JsonUtils.fromJsonType(data, new TypeToken<BaseResponse<PageResult<StudentVO>>>() {}.getType());
                        if (resp == null) {
                            pageFailed(pageIndex);
                            ToastUtils.showShortToastAsync("数据异常");
                            return;
                        }
                        if (resp.getCode() == 1000) {
                            // students now holds only the latest page, not the whole list shown.
                            students = resp.getData().getRecords();
                            // Page 1 replaces the adapter contents and later pages append. The
                            // check reads the method parameter pageIndex, which shadows the field.
                            if (pageIndex == 1) {    // 初始化数据
                                // The empty view is updated only for page 1, so an empty later
                                // page leaves it as it was.
                                if (students == null || students.size() == 0) {
                                    // 未查询到匹配数据
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                                // Page 1 replaces the adapter's data; later pages are appended
                                // with addData.
                                studentAdapter.setNewData(students);
                            } else {    // 加载后续数据
                                studentAdapter.addData(students);
                            }
                            // 不足一页说明已加载完毕
                            if (students == null || students.size() < 30) {
                                // A short page marks the end of the data. For example, 30 records
                                // leave load-more active, while 12 records or a null list stop
                                // further pull-up loading.
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            pageFailed(pageIndex);
                            ToastUtils.showShortToastAsync(resp.getMsg());
                        }

                    }
                });
    }

    /** A later page that failed is asked for again on the next pull-up, unless paging has moved on. */
    private void pageFailed(int page) {
        // Example: a pull-up moves pageIndex to 3 and page 3 fails, so pageIndex drops back to 2
        // and the next pull-up asks for page 3 again. If a search or reload has reset pageIndex to
        // 1 before the failure arrives, the values differ and nothing changes. A failed page 1 is
        // never rolled back.
        if (page > 1 && pageIndex == page) {
            pageIndex--;
        }
    }


    /**
     * Unlike search and tab clicks, reload always sends an empty search word, whatever is in the
     * box. queryType is kept, and the counts are requested again.
     */
    @SuppressLint("SetTextI18n")
    private void reload() {
        pageIndex = 1;
        loadPage(pageIndex, "");
        loadStudentCount();
    }

    /**
     * Handles clicks for the add button, the customer-service button, the filter icon and the four
     * tabs, telling them apart by view id.
     */
    private class FilterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.customService == id) {
                WeChatHelper.openCustomerService(hostActivity);
            } else if (R.id.addStudent == id) {
                // 弹出添加学生弹窗
                InputDialog dialog = new InputDialog(hostActivity);
                // The dialog closes only on cancel or after a successful add, so an invalid phone
                // or a server error leaves it open for a retry.
                dialog.setListener(new InputDialog.InputListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSubmit(String studentName, String phone) {

                        // The phone number is checked on the device before any request is sent;
                        // the name is passed on unchecked here.
                        if (PhoneValidator.isMobileNumber(phone)) {
                            // 通过网络添加学生
                            submitAddStudent(studentName, phone, dialog);
                        } else {
                            ToastUtils.showShortToastAsync("输入正确的手机号");
                        }
                    }
                });
                dialog.show();
            } else if (R.id.ic_filter == id) {
                // The filter icon does the same as the keyboard search action: page 1 with the box
                // text, then focus and keyboard are dropped.
                pageIndex = 1;
                // 触发搜索
                loadPage(pageIndex, String.valueOf(searchInput.getText()));
                //清除焦点
                searchInput.clearFocus();
                //隐藏键盘
                KeyboardUtils.hideSoftInput(hostActivity);
            } else if (R.id.allFilterLayout == id || R.id.unLoginFilterLayout == id ||
                    R.id.loggedInFilterLayout == id || R.id.vipFilterLayout == id
            ) {
                // The selected tab's title and count get the light color and its title 16 sp; the
                // other tabs get the dark color and 15 sp titles.
                int light = ContextCompat.getColor(hostActivity, R.color.module_light);
                int dark = ContextCompat.getColor(hostActivity, R.color.module_dark);

                if (R.id.allFilterLayout == id) {
                    // null means no queryType is sent, so the list is not narrowed by tab.
                    queryType = null;
                    // -- TextView：setTextSize(in sp!)
                    allFilterTitle.setTextColor(light);
                    allFilterTitle.setTextSize(16);
                    allFilterCount.setTextColor(light);
                    unLoginFilterTitle.setTextColor(dark);
                    unLoginFilterTitle.setTextSize(15);
                    unLoginFilterCount.setTextColor(dark);
                    loggedInFilterTitle.setTextColor(dark);
                    loggedInFilterTitle.setTextSize(15);
                    loggedInFilterCount.setTextColor(dark);
                    vipFilterTitle.setTextColor(dark);
                    vipFilterTitle.setTextSize(15);
                    vipFilterCount.setTextColor(dark);
                } else if (R.id.unLoginFilterLayout == id) {
                    // The unLogin tab sends queryType 0.
                    queryType = 0;
                    // -- TextView：setTextSize(in sp!)
                    allFilterTitle.setTextColor(dark);
                    allFilterTitle.setTextSize(15);
                    allFilterCount.setTextColor(dark);
                    unLoginFilterTitle.setTextColor(light);
                    unLoginFilterTitle.setTextSize(16);
                    unLoginFilterCount.setTextColor(light);
                    loggedInFilterTitle.setTextColor(dark);
                    loggedInFilterTitle.setTextSize(15);
                    loggedInFilterCount.setTextColor(dark);
                    vipFilterTitle.setTextColor(dark);
                    vipFilterTitle.setTextSize(15);
                    vipFilterCount.setTextColor(dark);
                } else if (R.id.loggedInFilterLayout == id) {
                    // The loggedIn tab sends queryType 1.
                    queryType = 1;
                    // -- TextView：setTextSize(in sp!)
                    allFilterTitle.setTextColor(dark);
                    allFilterTitle.setTextSize(15);
                    allFilterCount.setTextColor(dark);
                    unLoginFilterTitle.setTextColor(dark);
                    unLoginFilterTitle.setTextSize(15);
                    unLoginFilterCount.setTextColor(dark);
                    loggedInFilterTitle.setTextColor(light);
                    loggedInFilterTitle.setTextSize(16);
                    loggedInFilterCount.setTextColor(light);
                    vipFilterTitle.setTextColor(dark);
                    vipFilterTitle.setTextSize(15);
                    vipFilterCount.setTextColor(dark);
                } else if (R.id.vipFilterLayout == id) {
                    // The vip tab sends queryType 3.
                    queryType = 3;
                    // -- TextView：setTextSize(in sp!)
                    allFilterTitle.setTextColor(dark);
                    allFilterTitle.setTextSize(15);
                    allFilterCount.setTextColor(dark);
                    unLoginFilterTitle.setTextColor(dark);
                    unLoginFilterTitle.setTextSize(15);
                    unLoginFilterCount.setTextColor(dark);
                    loggedInFilterTitle.setTextColor(dark);
                    loggedInFilterTitle.setTextSize(15);
                    loggedInFilterCount.setTextColor(dark);
                    vipFilterTitle.setTextColor(light);
                    vipFilterTitle.setTextSize(16);
                    vipFilterCount.setTextColor(light);
                }

                // 按筛选条件重新加载第一页
                pageIndex = 1;
                // The search word in the box still applies under the new tab.
                loadPage(pageIndex, String.valueOf(searchInput.getText()));
            }
        }
    }

    /** 提交添加学生数据
     */
    private void submitAddStudent(String studentName, String phone, InputDialog dialog) {
        // UserDTO, the list filter type, also serves as the request body for adding a student,
        // carrying only phone and name.
        UserDTO condition = new UserDTO();
        condition.setPhone(phone);
        condition.setStudentName(studentName);

        HttpUtils.postJson(
                "https://dev.example/axjk-app/user/v1/addStudent",
                JsonUtils.toJson(condition),
                true, new HttpUtils.Callback() {
                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showShortToastAsync(message);
                    }

                    @Override
                    public void onSuccess(String data) {
                        // Only the response code is checked; the Boolean in data is not read.
                        BaseResponse<Boolean> result = JsonUtils.fromJsonType(data, new TypeToken<BaseResponse<Boolean>>() {}.getType());
                        if (result == null) {
                            ToastUtils.showShortToastAsync("操作异常");
                            return;
                        } else {
                            if (result.getCode() == 1000) {
                                // The dialog closes only after the server accepts the student, so
                                // the entered values stay visible if the add fails.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // Reloads page 1 and the counts so the new student and updated
                                // totals appear. The search box is not cleared, though the list
                                // request ignores its text.
                                reload();

                                ToastUtils.showSuccessToast("添加成功");
                            } else {
                                ToastUtils.showWarningToast(result.getMsg());
                            }
                        }

                    }
                });
    }

}
