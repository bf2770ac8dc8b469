/*
 * Runs the home screen: a toolbar with city and course tabs, and a two-column list of skill videos
 * under a header of practice entries, filled from server requests, a bundled region asset and
 * local question counts. onCreateView sets things up in order: initToolbar finds the views and
 * builds the tabs, refreshAll starts the loads, initRecycler creates the adapter and the header
 * whose TextViews the load callbacks write, then the bus subscription is registered and the app
 * version is checked. Car type and course stored in LearnPrefs are the shared state: the question
 * and video loads read them, while tab selection and the city picker write them. Every header and
 * toolbar click goes through MenuClickListener, which switches on the view id.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormelor.axjk.R;
import com.dormelor.axjk.activity.ErrorCollectActivity;
import com.dormelor.axjk.activity.ExamMaterialActivity;
import com.dormelor.axjk.activity.ExamReadyActivity;
import com.dormelor.axjk.activity.IconKnackActivity;
import com.dormelor.axjk.activity.LearnActivity;
import com.dormelor.axjk.activity.OpenVipActivity;
import com.dormelor.axjk.activity.SkillVideoMoreActivity;
import com.dormelor.axjk.activity.SkillVideoPlayActivity;
import com.dormelor.axjk.activity.SpecialExerciseActivity;
import com.dormelor.axjk.activity.SubjectVideoActivity;
import com.dormelor.axjk.activity.TrueExamActivity;
import com.dormelor.axjk.adapter.VideoJqAdapter;
import com.dormelor.axjk.model.dto.QuestionDTO;
import com.dormelor.axjk.model.dto.SkillVideoDTO;
import com.dormelor.axjk.model.page.PageInfo;
import com.dormelor.axjk.model.page.PageQueryParam;
import com.dormelor.axjk.model.page.PageResult;
import com.dormelor.axjk.model.vo.AddressVO;
import com.dormelor.axjk.model.vo.AppVersionVO;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.ClassifyVO;
import com.dormelor.axjk.model.vo.QuestionVO;
import com.dormelor.axjk.model.vo.RegionVO;
import com.dormelor.axjk.model.vo.SkillVideoVO;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.dormelor.citypicker.CityPickerListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.dormelor.citypicker.model.CityInfo;
import com.dormelor.citypicker.model.CityItem;
import com.dormelor.citypicker.model.HotCity;
import app.util.StringUtil;
import io.reactivex.functions.Consumer;
import app.exam.model.QuestionType;
import app.learn.QuestionApi;
import app.util.RxBus;
import app.util.TaskExecutor;
import com.google.gson.reflect.TypeToken;
import app.util.BackgroundTask;
import androidx.core.content.ContextCompat;
import com.dormelor.citypicker.CityPicker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.dialog.InfoDialog;
import app.dialog.MessageDialog;
import app.dialog.UpdateDialog;
import app.dialog.VipDialog;
import app.util.ApkUpdater;
import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.LearnPrefs;
import app.util.MmkvUtils;
import app.util.OneKeyLogin;
import app.util.StatusBarUtils;
import app.util.ToastUtils;
import app.util.TokenManager;

/*
 * 主页
 * */
public class HomeFragment extends Fragment {
    /**
     * Log tag used when reading the region asset fails in loadRegions.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Set in onAttach by casting the attach context, so attaching to a context that is not a
     * FragmentActivity throws ClassCastException; used as the Context for intents, dialogs,
     * drawables and assets.
     */
    public FragmentActivity hostActivity;
    /**
     * Set to false at the end of onCreateView and back to true at the end of onResume, so the first onResume
     * after the view is built leaves the stored course alone and every later one may restore it.
     */
    public boolean skipResume = true;/*onCreateView之后的首次onResume不恢复科目*/
    /**
     * Found in initHeader; loadSequenceCount writes the smaller of the local count and
     * sequenceTotal here.
     */
    public TextView sequenceCountText;
    /**
     * Found in initHeader; loadQuestionCount writes the server total here.
     */
    public TextView questionCountText;
    /**
     * Created empty in initRecycler; loadSkillVideos gives it at most the first 10 entries of
     * skillVideos.
     */
    public VideoJqAdapter adapter;
    /**
     * Header button whose "updated to year/month/city" line is written in initHeader and rewritten
     * when the picked city code changes.
     */
    public MaterialButton updateButton;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Built by loadRegions from regions whose type is 1; reset to empty if the asset cannot be
     * read, and the city click refuses to open the picker while it is empty.
     */
    public List<HotCity> hotCities;
    /**
     * Holds every region from the asset, hot ones included; the city click also refuses to open
     * the picker while it is null or empty.
     */
    public List<CityItem> cities;
    /**
     * Full server list, while the adapter shows at most 10 of it; serialized to JSON and handed
     * whole to the video play and video list activities.
     */
    public List<SkillVideoVO> skillVideos;
    /**
     * Set in initToolbar before initTabs runs, because disableTabLongClick reads this field and
     * not the parameter.
     */
    public TabLayout tabLayout;
    /**
     * Static, so markNeedRefresh from anywhere reaches every instance; onResume clears it once it has
     * reloaded the count.
     */
    public static boolean needRefresh = false;
    /**
     * Header entry whose icon and label switch between the 200 and 500 variants by car type; both
     * initHeader and the bus handler write it.
     */
    public TextView simplifyText;
    /**
     * Header block hidden when the server returns no videos and shown again once any arrive.
     */
    public RelativeLayout skillVideoLayout;
    /**
     * Stays 0 until loadQuestionCount first answers, so until then loadSequenceCount shows 0 for
     * any positive local count.
     */
    public int sequenceTotal;/*顺序刷题总数*/
    /**
     * Shows the stored city name with every 市 removed, or 全国 when the stored name is the empty
     * string.
     */
    public TextView cityText;
    /**
     * Holds the course that was active before the 科二 or 科三 tab stored 2 or 3; onResume writes it back so
     * the stored course returns to 1 or 4.
     */
    public int currentCourse = 1;/*进入科二/科三页面前选中的科目*/
    /**
     * Shows one drawable for course 1 and another for every other course; clicking it opens
     * TrueExamActivity.
     */
    public ImageView subjectIcon;

    /*下拉刷新回调*/
    private void onRefresh(RefreshLayout refreshlayout) {
        // Starts the token refresh, then reloads all sections with the current stored settings.
        TokenManager.refreshAccessToken();
        refreshAll();
        // Ends the pull-to-refresh indicator after 300 ms; the toast below is posted with the same
        // delay so it appears as the indicator closes.
        refreshlayout.finishRefresh(300);
        // A Handler made with no arguments binds to the Looper of the calling thread, here the
        // thread that delivered the refresh callback.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToastAsync("更新成功");
                    }
                }, 300
        );
    }

    /*技巧视频点击*/
    private void onSkillVideoClick(BaseQuickAdapter adapter, View view, int position) {
        // Passes the tapped position with the full list; because the adapter shows the first 10
        // entries in list order, position indexes the same item in skillVideos.
        SkillVideoPlayActivity.start(getActivity(), position, JsonUtils.toJson(skillVideos));
    }

    /*标记需要刷新*/
    public static void markNeedRefresh() {
        // Static, so it can be set while no instance exists; the next onResume of any instance
        // reloads the count and clears it.
        needRefresh = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored so that network callbacks and listeners can use the activity as Context.
        hostActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        /*更新刷题数*/
        if (needRefresh) {
            // Reloads before clearing, so a markNeedRefresh call during the reload is not lost
            // until the next resume.
            loadSequenceCount();
            needRefresh = false;
        }
        /*从科二/科三返回时恢复之前的科目*/
        if (skipResume && (LearnPrefs.getCourseSetting() == 2 || LearnPrefs.getCourseSetting() == 3)) {
            LearnPrefs.setCourseSetting(currentCourse);
            // Reselects the tab and icon for the restored course; the tab listener returns early
            // because the stored course already matches, so nothing reloads.
            refreshSubjectTabs();
        }
        skipResume = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must run before initRecycler, which uses the recyclerView and refreshLayout fields found
        // here.
        initToolbar(view);
        // Starts the loads before the adapter and header exist; their results arrive through
        // callbacks that write those views.
        refreshAll();
        // Creates the adapter, then the header that holds the count and skill-video views.
        initRecycler();
        // Listens for car-type changes until onDestroy removes the subscription.
        registerRxBus();
        /*检查版本*/
        checkAppVersion();
        // Cleared last so that the onResume right after creation does not restore the course (see
        // skipResume).
        skipResume = false;
        return view;
    }

    /*检查App版本*/
    public final void checkAppVersion() {
        // Fetches the latest released version; the response body is JSON wrapped in BaseResponse.
        HttpUtils.get("https://dev.server.example/axjk-app//appVersion/v1/queryLatestVersion", new HttpUtils.Callback() {
            @Override
            public void onSuccess(String response) {
                BaseResponse<AppVersionVO> baseResponse = JsonUtils.fromJsonType(response, new TypeToken<BaseResponse<AppVersionVO>>() {
                }.getType());
                // Null means the body could not be parsed into the expected type.
                if (baseResponse == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }
                // Any code other than 1000 counts as failure and the server message is shown.
                if (baseResponse.getCode() != 1000) {
                    ToastUtils.showLongToastAsync(baseResponse.getMsg());
                    return;
                }
                AppVersionVO appVersion = baseResponse.getData();
                // No data or an empty version number ends the check without any message.
                if (appVersion == null) {
                    return;
                }
                if (StringUtil.isEmpty(appVersion.getVersionNo())) {
                    return;
                }
                // A newer version opens UpdateDialog only when tipFlag is true; with tipFlag null
                // or false nothing is shown. An up-to-date app gets a toast on every view
                // creation.
                if (ApkUpdater.isNewerVersion(appVersion.getVersionNo(), hostActivity)) {
                    if (appVersion.getTipFlag() != null && appVersion.getTipFlag()) {
                        UpdateDialog dialog = new UpdateDialog(hostActivity, appVersion);
                        dialog.show();
                    }
                } else {
                    ToastUtils.showShortToastAsync("当前已是最新版本");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShortToastAsync(errorMsg);
            }
        });
    }

    /*顶部导航*/
    public final void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Adds a top margin to the toolbar equal to the status bar height so the toolbar sits
        // below it.
        StatusBarUtils.addStatusBarMargin(hostActivity, toolbar);
        cityText = view.findViewById(R.id.toolbar_city_text);
        // Written by the city picker's onPick under the same key.
        String loc = MmkvUtils.getString("locateCityName");
        // Example: a stored 杭州市 is shown as 杭州.
        cityText.setText("".equals(loc) ? "全国" : loc.replace("市", ""));
        cityText.setOnClickListener(new MenuClickListener());
        tabLayout = view.findViewById(R.id.home_tabs);
        recyclerView = view.findViewById(R.id.home_recycler);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Builds the tab state only after tabLayout is set, since initTabs calls
        // disableTabLongClick, which reads the field.
        initTabs(tabLayout);
    }

    /*刷新用户相关的page*/
    public final void refreshAll() {
        // Three of these loads hand their results to callbacks; loadRegions reads the asset
        // synchronously on the calling thread.
        loadSkillVideos();
        loadQuestionCount();
        loadSequenceCount();
        // Re-reads the region asset on each call, including every pull-to-refresh and every course
        // switch.
        loadRegions();
    }

    /*加载全国地区*/
    public final void loadRegions() {
        // try-with-resources closes the reader, the stream reader and the asset stream in reverse
        // order, whether parsing succeeds or throws.
        try (InputStream is = hostActivity.getAssets().open("region/all_region.json");
             InputStreamReader isr = new InputStreamReader(is);
             BufferedReader reader = new BufferedReader(isr)) {

            StringBuilder jsonStr = new StringBuilder();
            String line;
            // readLine drops line breaks, which the JSON parser does not need.
            while ((line = reader.readLine()) != null) {
                jsonStr.append(line);
            }

            // Parses the whole asset into one list of RegionVO before building the picker lists.
            List<RegionVO> regionVOlist = JsonUtils.fromJsonType(jsonStr.toString(), new TypeToken<List<RegionVO>>() {
            }.getType());
            // Fresh lists on each call, so repeated calls replace the entries rather than adding
            // duplicates.
            hotCities = new ArrayList<>();
            cities = new ArrayList<>();
            for (RegionVO region : regionVOlist) {
                // A region of type 1 is added to the hot list and also, below, to the full list.
                if (region.getRegionType() == 1) {/*热门城市*/
                    HotCity hotCity = new HotCity(region.getRegionShortName(), region.getRegionCode());
                    hotCities.add(hotCity);
                }
                // Every region, hot or not, becomes a picker entry with its short name, pinyin and
                // region code.
                CityItem cityItem = new CityItem(region.getRegionShortName(), region.getPinyin(), region.getRegionCode());
                cities.add(cityItem);
            }
        } catch (IOException e) {
            // On read failure both lists end empty, so the city click shows a toast instead of
            // opening the picker.
            Log.e(TAG, e.getMessage(), e);
            hotCities = new ArrayList<>();
            cities = new ArrayList<>();
        }
    }

    /*查询所有分类题目数量*/
    public final void loadClassifyCount() {
        // Sends the car type and the stored city code, gets per-classification question counts,
        // and shows them in InfoDialog; only the city picker calls it, and only when the code
        // changes.
        QuestionDTO questionDTO = new QuestionDTO();
        questionDTO.setCarType(LearnPrefs.getDefaultSetting());
        /*此处城市参数特殊,全国题虽然为regionCode=0,但其余题为选中城市*/
        questionDTO.setRegionCode(LearnPrefs.getLocateCityCode());
        HttpUtils.postJson("https://dev.server.example/axjk-app/classify/v1/queryClassifyQuestionCount", JsonUtils.toJson(questionDTO), false, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String response) {
                BaseResponse<List<ClassifyVO>> baseResponse = JsonUtils.fromJsonType(response, new TypeToken<BaseResponse<List<ClassifyVO>>>() {
                }.getType());
                // Failures are silent here: no toast and no dialog.
                if (baseResponse == null) {
                    return;
                }
                if (baseResponse.getCode() != 1000) {
                    return;
                }
                List<ClassifyVO> classifyList = baseResponse.getData();
                String locateCityName = LearnPrefs.getLocateCityName();
                int courseOneTotal = 0;
                String courseOneNationalDesc = "";
                String courseOneLocalDesc = "";
                String courseFourNationalDesc = "";
                String courseFourLocalDesc = "";
                int courseFourTotal = 0;
                // Example: course 1 items of 1000 with region "0" and 50 with another code give
                // total 1050 and text 全国题1000题+地方题50题. With several local items all are summed,
                // but the text keeps only the last one's count.
                for (ClassifyVO item : classifyList) {
                    if (item.getCourse() == 1) {
                        courseOneTotal = (int) (courseOneTotal + item.getQuestionTotal());
                        // The string "0" marks a national item; any other region code is counted
                        // as local.
                        if ("0".equals(item.getRegionCode())) {
                            courseOneNationalDesc = "全国题" + item.getQuestionTotal() + "题";
                        } else {
                            courseOneLocalDesc = "地方题" + item.getQuestionTotal() + "题";
                        }
                    }
                    if (item.getCourse() == 4) {
                        courseFourTotal = (int) (courseFourTotal + item.getQuestionTotal());
                        if ("0".equals(item.getRegionCode())) {
                            courseFourNationalDesc = "全国题" + item.getQuestionTotal() + "题";
                        } else {
                            courseFourLocalDesc = "地方题" + item.getQuestionTotal() + "题";
                        }
                    }
                }
                // With no local item the text is only the national part, with no plus sign.
                if (!StringUtil.isEmpty(courseOneLocalDesc)) {
                    courseOneNationalDesc = courseOneNationalDesc + "+" + courseOneLocalDesc;
                }
                if (!StringUtil.isEmpty(courseFourLocalDesc)) {
                    courseFourNationalDesc = courseFourNationalDesc + "+" + courseFourLocalDesc;
                }
                // The city name comes from LearnPrefs, which the picker updated just before
                // calling this.
                InfoDialog infoDialog = new InfoDialog(hostActivity, locateCityName, courseOneTotal, courseOneNationalDesc, courseFourTotal, courseFourNationalDesc);
                infoDialog.show();
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /*定位解析*/
    public static void locateByIp(CityPicker cityPicker) {
        // Static, so it needs only the picker: it asks a public IP-location service for the
        // caller's city and passes it to the picker's locate step.
        HttpUtils.get("https://whois.pconline.com.cn/ipJson.jsp?json=true", new HttpUtils.Callback() {
            @Override
            public void onSuccess(String response) {
                AddressVO addressVO = JsonUtils.fromJson(response, AddressVO.class);
                // No result, an empty city or a city code of "0" leaves the picker unchanged
                // without a message.
                if (addressVO == null || TextUtils.isEmpty(addressVO.getCity()) || "0".equals(addressVO.getCityCode())) {
                    return;
                }
                cityPicker.locateComplete(new CityInfo(addressVO.getCity(), addressVO.getCityCode()), 132);
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShortToastAsync(errorMsg);
            }
        });
    }


    /*加载顺序联系题目数*/
    public final void loadQuestionCount() {
        // Asks for page info (1, 1), since only the total of the result is used.
        PageQueryParam<QuestionDTO> pageQueryParam = new PageQueryParam<QuestionDTO>();
        pageQueryParam.setPageInfo(new PageInfo(1, 1));
        QuestionDTO questionDTO = new QuestionDTO();
        questionDTO.setCarType(LearnPrefs.getDefaultSetting());
        // Filters by stored car type, course and city code, so the total follows any change to
        // these.
        questionDTO.setCourse(LearnPrefs.getCourseSetting());
        /*过滤下地区*/
        questionDTO.setRegionCode(LearnPrefs.getLocateCityCode());
        questionDTO.setClassifyType("sequence");
        pageQueryParam.setCondition(questionDTO);
        HttpUtils.postJson("https://dev.server.example/axjk-app/question//v1/queryPageQuestionByClassifyType", JsonUtils.toJson(pageQueryParam), false, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String response) {
                // Same BaseResponse handling as the other loads: null shows 数据异常 and any code
                // other than 1000 shows the server message.
                BaseResponse<PageResult<QuestionVO>> baseResponse = JsonUtils.fromJsonType(response, new TypeToken<BaseResponse<PageResult<QuestionVO>>>() {
                }.getType());
                if (baseResponse == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }
                if (baseResponse.getCode() != 1000) {
                    ToastUtils.showShortToastAsync(baseResponse.getMsg());
                    return;
                }
                PageResult<QuestionVO> pageResult = baseResponse.getData();
                // Saved for loadSequenceCount, which caps the local count against it.
                sequenceTotal = pageResult.getTotal();
                questionCountText.setText(String.valueOf(sequenceTotal));
                // The local count shown before this total arrived is capped again against it.
                loadSequenceCount();
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /*加载技巧视频列表*/
    public void loadSkillVideos() {
        // Requests the skill videos for the stored car type and course; the result drives the list
        // and the skill-video header block.
        SkillVideoDTO skillVideoDTO = new SkillVideoDTO();
        skillVideoDTO.setCarType(LearnPrefs.getDefaultSetting());
        skillVideoDTO.setCourse(LearnPrefs.getCourseSetting());
        HttpUtils.postJson("https://dev.server.example/axjk-app/skillVideo/v1/querySkillVideoList", JsonUtils.toJson(skillVideoDTO), false, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String response) {
                BaseResponse<List<SkillVideoVO>> baseResponse = JsonUtils.fromJsonType(response, new TypeToken<BaseResponse<List<SkillVideoVO>>>() {
                }.getType());
                if (baseResponse == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }
                if (baseResponse.getCode() != 1000) {
                    ToastUtils.showShortToastAsync(baseResponse.getMsg());
                    return;
                }
                skillVideos = baseResponse.getData();
                /*如果没数据,隐藏此模块*/
                if (skillVideos == null || skillVideos.size() == 0) {
                    skillVideoLayout.setVisibility(View.GONE);
                    adapter.setNewData(new ArrayList<>());
                    return;
                }
                // Example: 25 videos show the first 10, 7 videos show all 7; subList is a view
                // backed by skillVideos.
                if (skillVideos.size() >= 10) {
                    adapter.setNewData(skillVideos.subList(0, 10));
                } else {
                    adapter.setNewData(skillVideos);
                }
                skillVideoLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShortToastAsync(errorMsg);
            }
        });
    }

    /*加载顺序联系题目数*/
    public final void loadSequenceCount() {
        // Counts local sequence questions on a background task and shows the result capped by the
        // server total.
        TaskExecutor.execute(new BackgroundTask<String, Integer>("") {
            @Override
            public Integer doInBackground(String input) {
                QuestionDTO questionDTO = new QuestionDTO();
                questionDTO.setCarType(LearnPrefs.getDefaultSetting());
                questionDTO.setCourse(LearnPrefs.getCourseSetting());
                questionDTO.setClassifyType("sequence");
                // Sends the same -1 classify and chapter ids as openClassifyPractice does.
                questionDTO.setClassifyId(-1L);
                questionDTO.setChapterId(-1);
                return QuestionApi.countQuestions(questionDTO);
            }

            // Shows the smaller of the local count and the server total, so a locally removed
            // question never raises the number above the server count. For example, a server total
            // of 1300 with a local count of 1310 shows 1300. sequenceTotal stays 0 until
            // loadQuestionCount has answered, which runs this again.
            @Override
            public void onPostExecute(Integer result) {
                /*处理用户删除部分题目,导致页面题目数大于本地*/
                if (result > sequenceTotal) {
                    // Example: a local count of 1310 against a total of 1300 shows 1300, while
                    // 1290 shows 1290.
                    sequenceCountText.setText(String.valueOf(sequenceTotal));
                } else {
                    sequenceCountText.setText(String.valueOf(result));
                }
            }
        });
    }


    /*列表头部*/
    public final void initHeader() {
        // Inflated with no parent and added as the adapter's header, so this must run after
        // initRecycler has created the adapter.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_home_layout, null);
        adapter.addHeaderView(headerView);
        updateButton = headerView.findViewById(R.id.header_update);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives the month as people write it; for
        // example March shows 3.
        String updateDesc = String.format("已更新至%s年%s月%s最新题库", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, LearnPrefs.getLocateCityName());
        updateButton.setText(updateDesc);
        MaterialButton sequence = headerView.findViewById(R.id.look_subject_one);
        sequence.setOnClickListener(new MenuClickListener());
        MaterialButton exam = headerView.findViewById(R.id.look_exam_ready);
        exam.setOnClickListener(new MenuClickListener());
        questionCountText = headerView.findViewById(R.id.look_question_count);
        sequenceCountText = headerView.findViewById(R.id.look_subject_one_count);
        TextView post = headerView.findViewById(R.id.look_post);
        post.setOnClickListener(new MenuClickListener());
        simplifyText = headerView.findViewById(R.id.look_practice_paper);
        /*精简两百题课程,icon和提示文案不同*/
        if (LearnPrefs.getDefaultSetting() == 4) {
            Drawable top = ContextCompat.getDrawable(hostActivity, R.mipmap.home_simplify_kwr);
            simplifyText.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            simplifyText.setText("精简200题");
        } else {
            Drawable top = ContextCompat.getDrawable(hostActivity, R.mipmap.home_simplify_km);
            simplifyText.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            simplifyText.setText("精简500题");
        }
        simplifyText.setOnClickListener(new MenuClickListener());
        TextView overcome = headerView.findViewById(R.id.look_key_overcome);
        overcome.setOnClickListener(new MenuClickListener());
        TextView knack = headerView.findViewById(R.id.home_knack);
        knack.setOnClickListener(new MenuClickListener());
        TextView special = headerView.findViewById(R.id.home_special);
        special.setOnClickListener(new MenuClickListener());
        TextView collect = headerView.findViewById(R.id.home_collect);
        collect.setOnClickListener(new MenuClickListener());
        TextView skillVideo = headerView.findViewById(R.id.sub_key_btn);
        skillVideo.setOnClickListener(new MenuClickListener());
        TextView examBefore = headerView.findViewById(R.id.look_exam_before);
        examBefore.setOnClickListener(new MenuClickListener());
        CardView videoJcCard = headerView.findViewById(R.id.video_jc_card);
        videoJcCard.setOnClickListener(new MenuClickListener());
        CardView videoJkCard = headerView.findViewById(R.id.video_jk_card);
        videoJkCard.setOnClickListener(new MenuClickListener());
        CardView videoKsCard = headerView.findViewById(R.id.video_ks_card);
        videoKsCard.setOnClickListener(new MenuClickListener());
        subjectIcon = headerView.findViewById(R.id.home_subject_icon);
        subjectIcon.setOnClickListener(new MenuClickListener());
        // Course 1 gets one icon and every other course the other, matching the choice in
        // refreshSubjectTabs and the tab listener.
        int iconRes = R.drawable._cyan_shakehands_k;
        if (LearnPrefs.getCourseSetting() == 1) {
            iconRes = R.drawable._cyan_shakehands_k;
        } else {
            iconRes = R.drawable._cyan_shakehands_s;
        }
        subjectIcon.setImageResource(iconRes);
        skillVideoLayout = headerView.findViewById(R.id.header_knack);
        // Tapping the block opens the full video list, but only when skillVideos holds entries.
        skillVideoLayout.setOnClickListener(new MenuClickListener());
    }

    /*初始化列表*/
    public final void initRecycler() {
        // Starts empty; loadSkillVideos fills it once its response arrives.
        adapter = new VideoJqAdapter(new ArrayList<>());
        // Two columns, so videos show in a grid below the header.
        GridLayoutManager manager = new GridLayoutManager(hostActivity, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Runs after setAdapter because it calls adapter.addHeaderView.
        initHeader();
        // Child-click rather than item-click, so taps land on child views that the adapter marks
        // clickable.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> onSkillVideoClick(baseQuickAdapter, view, i));
        // Pull-to-refresh calls onRefresh, which reloads every section.
        refreshLayout.setOnRefreshListener(refreshlayout -> onRefresh(refreshlayout));
    }

    /**
     * Holds no state, so a new instance is made for each view; onClick chooses the action by view
     * id.
     */
    public class MenuClickListener implements View.OnClickListener {
        @Override
        @SuppressLint("NonConstantResourceId")
        public void onClick(View view) {
            switch (view.getId()) {
                // Sequence practice is free; the simplify, exam_before and difficulty_overcome
                // types check VIP again when the start index is ready.
                case R.id.look_subject_one: {/*顺序刷题*/
                    openClassifyPractice("sequence");
                    break;
                }
                case R.id.look_exam_ready: {/*考前攻略*/
                    Intent strategyIntent = new Intent(hostActivity, ExamReadyActivity.class);
                    startActivity(strategyIntent);
                    break;
                }
                case R.id.look_practice_paper: {/*精简500/200题*/
                    // Non-VIP users go straight to the VIP page, and openClassifyPractice repeats
                    // this check for the same type.
                    if (!LearnPrefs.isForeverVip() && !LearnPrefs.isVipValid()) {/*非VIP跳转到会员页面*/
                        Intent timeIntent = new Intent(hostActivity, OpenVipActivity.class);
                        startActivity(timeIntent);
                        return;
                    }
                    openClassifyPractice("simplify");
                    break;
                }
                case R.id.home_knack: {/*技巧知识*/
                    Intent knackIntent = new Intent(hostActivity, IconKnackActivity.class);
                    startActivity(knackIntent);
                    break;
                }
                case R.id.home_collect: {/*收藏*/
                    // Without a token user a login prompt replaces the page; its positive button
                    // starts one-key login and closes the dialog.
                    if (LearnPrefs.getTokenUser() == null) {
                        MessageDialog messageDialog = new MessageDialog(hostActivity);
                        messageDialog.setTitleText("提示");
                        messageDialog.setMessage("登录后使用错题、收藏题记录功能");
                        messageDialog.setPositiveButton("去登录", new MessageDialog.PositiveListener() {
                            @Override
                            public void onPositiveClick() {
                                OneKeyLogin.checkEnvAvailable(hostActivity, true, null);
                                OneKeyLogin.startOneKeyAuth(hostActivity, 5000, false);
                                messageDialog.dismiss();
                            }
                        });
                        messageDialog.setNegativeButton("取消", new MessageDialog.NegativeListener() {
                            @Override
                            public void onNegativeClick() {
                                messageDialog.dismiss();
                            }
                        });
                        messageDialog.show();
                        return;
                    }
                    Intent collect = new Intent(hostActivity, ErrorCollectActivity.class);
                    startActivity(collect);
                    break;
                }
                case R.id.toolbar_city_text: {/*地区*/
                    /*缺少热门城市或全国城市*/
                    if (hotCities == null || hotCities.size() == 0) {
                        ToastUtils.showShortToastAsync("热门城市数据异常");
                        return;
                    }
                    if (cities == null || cities.size() == 0) {
                        ToastUtils.showShortToastAsync("数据异常");
                        return;
                    }
                    openCityPicker();
                    break;
                }
                case R.id.home_subject_icon: {/*真题考试*/
                    // Opens the real exam page with 0 as its second argument.
                    TrueExamActivity.start(hostActivity, 0);
                    break;
                }
                case R.id.look_key_overcome: {/*重难点突破*/
                    openClassifyPractice("difficulty_overcome");
                    break;
                }
                case R.id.look_exam_before: {
                    // VIP-gated in openClassifyPractice, not here.
                    openClassifyPractice("exam_before");
                    break;
                }
                case R.id.video_jc_card: {/*考试车型入门*/
                    // Opens the video page with the stored course; this card and the 秘籍 card
                    // differ only in the last argument, 2 here and 3 there.
                    SubjectVideoActivity.start(hostActivity, LearnPrefs.getCourseSetting(), 2);
                    break;
                }
                case R.id.video_ks_card: {/*考试神器*/
                    Intent materialIntent = new Intent(hostActivity, ExamMaterialActivity.class);
                    startActivity(materialIntent);
                    break;
                }
                case R.id.video_jk_card: {/*考试车型驾考秘籍*/
                    SubjectVideoActivity.start(hostActivity, LearnPrefs.getCourseSetting(), 3);
                    break;
                }
                case R.id.look_post: {/*开通会员*/
                    // Non-VIP users go to the VIP page; VIP users get VipDialog instead.
                    if (!LearnPrefs.isForeverVip() && !LearnPrefs.isVipValid()) {/*非VIP跳转到会员页面*/
                        Intent timeIntent = new Intent(hostActivity, OpenVipActivity.class);
                        startActivity(timeIntent);
                        return;
                    }
                    VipDialog vipDialog = new VipDialog(hostActivity);
                    vipDialog.setListener(new VipDialog.Listener() {
                        @Override
                        public void onClose() {
                            vipDialog.dismiss();
                        }

                        @Override
                        public void onUpgrade() {
                            // Upgrade opens the VIP page only for a valid non-forever VIP; a
                            // forever VIP just closes the dialog.
                            if (!LearnPrefs.isForeverVip() && LearnPrefs.isVipValid()) {/*非永久会员跳转到会员页面*/
                                Intent timeIntent = new Intent(hostActivity, OpenVipActivity.class);
                                startActivity(timeIntent);
                            }
                            vipDialog.dismiss();
                        }
                    });
                    vipDialog.show();
                    break;
                }
                case R.id.home_special: {/*专项练习*/
                    Intent special = new Intent(hostActivity, SpecialExerciseActivity.class);
                    startActivity(special);
                    break;
                }
                case R.id.header_knack: {/*题目技巧*/
                    // Does nothing when there are no videos, while the 看视频学技巧 button shows a toast
                    // in the same case.
                    if (skillVideos == null || skillVideos.size() <= 0) {
                        return;
                    }
                    String jsonData = JsonUtils.toJson(skillVideos);
                    SkillVideoMoreActivity.start(getActivity(), jsonData);
                    break;
                }
                case R.id.sub_key_btn: {/*看视频学技巧*/
                    if (skillVideos == null || skillVideos.size() == 0) {
                        ToastUtils.showShortToastAsync("暂无技巧视频");
                        return;
                    }
                    // Starts playback at index 0 of the full list.
                    SkillVideoPlayActivity.start(getActivity(), 0, JsonUtils.toJson(skillVideos));
                    break;
                }
            }
        }
    }

    /*城市选择器*/
    public final void openCityPicker() {
        // Opens a picker filled from loadRegions; onPick stores the name and code, updates the
        // toolbar and reloads the server total, and onLocate fills the located city from the IP
        // lookup.
        CityPicker cityPicker;
        cityPicker = CityPicker.from(this);
        cityPicker.enableAnimation(true).setHotCities(hotCities).setAllCities(cities).setOnPickListener(new CityPickerListener() {
            @Override
            public void onPick(int position, CityItem data) {
                // Read before the new code is written, so the comparison below sees the previous
                // city.
                String before = LearnPrefs.getLocateCityCode();
                // Stores the name without 市, matching how initToolbar and the toolbar show it.
                MmkvUtils.putString("locateCityName", data.getName().replace("市", ""));
                MmkvUtils.putString("locateCityCode", data.getCode());
                cityText.setText(data.getName().replace("市", ""));
                // Runs even when the same city is picked again; only the dialog and the header
                // line depend on a real change.
                loadQuestionCount();
                /*城市发生切换,更新题库*/
                if (!before.equals(data.getCode())) {
                    // A changed code shows the per-course count dialog and rewrites the header
                    // line with the new city name.
                    loadClassifyCount();
                    Calendar calendar = Calendar.getInstance();
                    String updateDesc = String.format("已更新至%s年%s月%s最新题库", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, LearnPrefs.getLocateCityName());
                    updateButton.setText(updateDesc);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onLocate() {
                locateByIp(cityPicker);
            }
        }).show();
    }

    /*注册事件订阅*/
    public final void registerRxBus() {
        // The event payload is ignored; the handlers reread car type and course from LearnPrefs.
        // The subscription is removed by the same key in onDestroy.
        RxBus.getInstance().subscribe("changeCarTypeRxbusRventKey", Integer.class, new Consumer<Integer>() {
            // Reloads the videos and both counts, then switches the simplify label to match the
            // new car type.
            public void accept(Integer carType) throws Exception {
                loadSkillVideos();
                loadSequenceCount();
                loadQuestionCount();
                /*切换精简题标题*/
                if (simplifyText != null) {
                    if (LearnPrefs.getDefaultSetting() == 4) {
                        Drawable top = ContextCompat.getDrawable(hostActivity, R.mipmap.home_simplify_kwr);
                        simplifyText.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                        simplifyText.setText("精简200题");
                    } else {
                        Drawable top = ContextCompat.getDrawable(hostActivity, R.mipmap.home_simplify_km);
                        simplifyText.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                        simplifyText.setText("精简500题");
                    }
                }
            }
        });
    }

    /*initTabs-tablayout增加tabs*/
    public final void initTabs(TabLayout tabs) {
        /*最后停留的科目tab*/
        if (LearnPrefs.getCourseSetting() == 1 || LearnPrefs.getCourseSetting() == 4) {
            // The tab index is the course minus 1, so course 1 selects index 0 and course 4
            // selects index 3.
            TabLayout.Tab tabAt = tabs.getTabAt(LearnPrefs.getCourseSetting() - 1);
            if (tabAt != null) {
                tabAt.select();
                setTabTextSize(tabAt, true);
            }
        } else {
            // Any other stored course, such as 2 or 3, is reset to 1 and the first tab is
            // selected.
            TabLayout.Tab tabAt = tabs.getTabAt(0);
            if (tabAt != null) {
                LearnPrefs.setCourseSetting(1);
                tabAt.select();
                setTabTextSize(tabAt, true);
            }
        }
        // Long presses on tabs are consumed before any listener exists for them.
        disableTabLongClick();
        // Added after the first selection, so the initial select does not run it.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The new text is a span over the same title, so the toString comparisons below
                // still match the plain titles.
                setTabTextSize(tab, true);
                if ("科一".equals(tab.getText() == null ? "" : tab.getText().toString())) {
                    // Reselecting course 1 while it is already stored returns early, which also
                    // keeps refreshSubjectTabs from reloading.
                    if (LearnPrefs.getCourseSetting() == 1) {
                        return;
                    }
                    ToastUtils.showSuccessToast("已切换至\n科目一");
                    LearnPrefs.setCourseSetting(1);
                    /*用户切换课程,更新题库*/
                    refreshAll();
                    subjectIcon.setImageResource(R.drawable._cyan_shakehands_k);
                } else if ("科二".equals(tab.getText() == null ? "" : tab.getText().toString())) {
                    // 科二/科三 only open the video page. The stored course is set to 2 or 3 for that
                    // page and restored from currentCourse in onResume on return.
                    currentCourse = LearnPrefs.getCourseSetting();
                    // The 2 passed here is the course; the second argument is 1 for both 科二 and
                    // 科三.
                    SubjectVideoActivity.start(hostActivity, 2, 1);
                    LearnPrefs.setCourseSetting(2);
                } else if ("科三".equals(tab.getText() == null ? "" : tab.getText().toString())) {
                    currentCourse = LearnPrefs.getCourseSetting();
                    SubjectVideoActivity.start(hostActivity, 3, 1);
                    LearnPrefs.setCourseSetting(3);
                } else if ("科四".equals(tab.getText() == null ? "" : tab.getText().toString())) {
                    // Same early return as 科一, for course 4.
                    if (LearnPrefs.getCourseSetting() == 4) {
                        return;
                    }
                    ToastUtils.showSuccessToast("已切换至\n科目四");
                    LearnPrefs.setCourseSetting(4);
                    /*用户切换课程,更新题库*/
                    refreshAll();
                    subjectIcon.setImageResource(R.drawable._cyan_shakehands_s);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Shrinks the title of the tab losing selection, so only one tab shows the large
                // size.
                setTabTextSize(tab, false);
            }
        });
    }

    /*更改tab的选中，未选中字体大小*/
    public final void setTabTextSize(TabLayout.Tab tab, boolean isCheck) {
        // Rebuilds the title from its plain text, so earlier spans are dropped rather than
        // stacked.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String tabTitle = tab.getText() == null ? "" : tab.getText().toString();
        builder.append(tabTitle);
        if (isCheck) {/*选中字体大小*/
            // 18 dp when selected and 14 dp otherwise; the true argument makes the size
            // density-independent.
            builder.setSpan(new AbsoluteSizeSpan(18, true), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {/*未选中字体大小*/
            builder.setSpan(new AbsoluteSizeSpan(14, true), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tab.setText(builder);
    }

    @Override
    public void onDestroy() {
        // Removes the subscription by the same key used in registerRxBus; this is onDestroy, not
        // onDestroyView.
        RxBus.getInstance().unsubscribe("changeCarTypeRxbusRventKey");
        super.onDestroy();
    }

    public final void disableTabLongClick() {
        // Runs over every tab present at call time; tabs added later keep the default long-press
        // behaviour.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View tabView = tab.view;
                tabView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning true marks the long press as handled, so the tab view does
                        // nothing further with it.
                        return true; // 消费长按事件
                    }
                });
            }
        }
    }

    /*刷新tabs*/
    public final void refreshSubjectTabs() {
        // Only courses 1 and 4 have a tab to reselect; the tab listener then returns early because
        // the stored course already matches.
        if (tabLayout != null) {
            if (LearnPrefs.getCourseSetting() == 1 || LearnPrefs.getCourseSetting() == 4) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(LearnPrefs.getCourseSetting() - 1);
                if (tabAt != null) {
                    tabAt.select();
                    setTabTextSize(tabAt, true);
                }
            }
        }
        // Updates the icon even when tabLayout is null, as long as the header icon exists.
        int iconRes = R.drawable._cyan_shakehands_k;
        if (LearnPrefs.getCourseSetting() == 1) {
            iconRes = R.drawable._cyan_shakehands_k;
        } else {
            iconRes = R.drawable._cyan_shakehands_s;
        }
        if (subjectIcon != null) {
            subjectIcon.setImageResource(iconRes);
        }

    }


    /*按分类打开刷题页面*/
    public final void openClassifyPractice(String type) {
        // Looks up the last practiced position for this classification on a background task, then
        // opens practice from that index.
        TaskExecutor.execute(new BackgroundTask<String, Integer>("") {
            @Override
            public Integer doInBackground(String input) {
                QuestionDTO questionDTO = new QuestionDTO();
                questionDTO.setCarType(LearnPrefs.getDefaultSetting());
                questionDTO.setCourse(LearnPrefs.getCourseSetting());
                // The type string is sent both to the index lookup and to the practice page, so
                // both use the same classification.
                questionDTO.setClassifyType(type);
                questionDTO.setClassifyId(-1L);
                questionDTO.setChapterId(-1);
                return QuestionApi.queryLastIndex(questionDTO);
            }

            @Override
            public void onPostExecute(Integer result) {
                /*顺序刷题*/
                if (type.equals("sequence")) {
                    LearnActivity.startByClassify(hostActivity, QuestionType.TYPE_NORMAL, "sequence", -1L, -1, result);
                } else if (type.equals("simplify") || type.equals("exam_before") || type.equals("difficulty_overcome")) {/*精简200/500题*/
                    if (!LearnPrefs.isForeverVip() && !LearnPrefs.isVipValid()) {/*非VIP跳转到会员页面*/
                        Intent timeIntent = new Intent(hostActivity, OpenVipActivity.class);
                        startActivity(timeIntent);
                    } else {
                        LearnActivity.startByClassify(hostActivity, QuestionType.TYPE_NORMAL, type, -1L, -1, result);
                    }
                }
            }
        });
    }

}
