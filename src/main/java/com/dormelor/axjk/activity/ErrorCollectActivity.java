/*
 * Shows how many questions are in the user's wrong-answer list and collected list, fetched from
 * the server for the car type and course in LearnPrefs. Throughout, type 1 selects the
 * wrong-answer endpoints and list, and any other value selects the collected ones. Tapping a count
 * opens LearnActivity with that list serialised to JSON. Tapping clear asks for confirmation,
 * sends a remove request, empties the local list and redraws both counts. Other screens can call
 * requestRefresh so both lists reload when this one resumes.
 */
package com.dormelor.axjk.activity;

import com.google.gson.reflect.TypeToken;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormelor.axjk.R;
import com.dormelor.axjk.model.dto.ErrorCollectQuestionDTO;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.QuestionVO;

import java.util.List;

import app.exam.model.QuestionType;
import app.dialog.MessageDialog;
import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.LearnPrefs;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

public class ErrorCollectActivity extends AppCompatActivity {
    public TextView errorCountView;
    public TextView clearErrorButton;
    public TextView collectCountView;
    public TextView clearCollectButton;

    /**
     * Null until the first successful load; the click guards and updateCounts treat null and empty
     * alike.
     */
    public List<QuestionVO> errorList;
    public List<QuestionVO> collectList;

    // When set, both lists are reloaded on the next onResume
    public static boolean needRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_collect);

        StatusBarUtils.setStatusBarLightModeFull(this, true);

        setupViews();

        loadAll();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is static, so it outlives any one instance. A request made before this screen
        // is created triggers a second load of both lists right after the one in onCreate, since
        // onResume follows onCreate.
        if (needRefresh) {
            loadQuestions(1);
            loadQuestions(2);

            // The flag is reset once the requests are sent, not when they finish, so a failed
            // reload is not repeated on the next resume.
            needRefresh = false;
        }
    }

    /**
     * Being static, this can be called from another screen without a reference to this activity.
     */
    public static void requestRefresh() {
        needRefresh = true;
    }

    public final void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClick);

        errorCountView = findViewById(R.id.txt_error_count);
        errorCountView.setOnClickListener(new ClickListener());

        clearErrorButton = findViewById(R.id.txt_error_clear);
        clearErrorButton.setOnClickListener(new ClickListener());

        collectCountView = findViewById(R.id.txt_collect_count);
        collectCountView.setOnClickListener(new ClickListener());

        clearCollectButton = findViewById(R.id.txt_collect_clear);
        clearCollectButton.setOnClickListener(new ClickListener());
    }

    public class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final int id = v.getId();

            if (id == R.id.txt_collect_count) {
                // Each branch checks for null or empty before use, so an unloaded list shows the
                // same warning as an empty one.
                if (ErrorCollectActivity.this.collectList == null || ErrorCollectActivity.this.collectList.size() == 0) {
                    ToastUtils.showWarningToast("还没有收藏哟");
                    return;
                }

                // The whole loaded list goes to LearnActivity as one JSON string, together with
                // the matching QuestionType.
                String questionListJson = JsonUtils.toJson(collectList);
                LearnActivity.startCollect(ErrorCollectActivity.this, QuestionType.TYPE_COLLECT, questionListJson);
            } else if (id == R.id.txt_error_count) {
                if (ErrorCollectActivity.this.errorList == null || ErrorCollectActivity.this.errorList.size() == 0) {
                    ToastUtils.showWarningToast("还没有错题哟");
                    return;
                }

                String questionListJson = JsonUtils.toJson(errorList);
                LearnActivity.startError(ErrorCollectActivity.this, QuestionType.TYPE_ERROR, questionListJson);
            } else if (id == R.id.txt_error_clear) {
                if (ErrorCollectActivity.this.errorList == null || ErrorCollectActivity.this.errorList.size() == 0) {
                    ToastUtils.showWarningToast("还没有错题哟");
                    return;
                }

                confirmClear(1);
            } else if (id == R.id.txt_collect_clear) {
                if (ErrorCollectActivity.this.collectList == null || ErrorCollectActivity.this.collectList.size() == 0) {
                    ToastUtils.showWarningToast("还没有收藏哟");
                    return;
                }

                confirmClear(2);
            }
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    public final void confirmClear(final int type) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitleText("提示");
        dialog.setMessage(type == 1 ? "确定清空错题吗？" : "确定清空收藏题吗？");
        dialog.setPositiveButton("确定", new MessageDialog.PositiveListener() {
            @Override
            public void onPositiveClick() {
                // The local list is emptied right after the remove request is sent, without
                // waiting for a reply, so the count drops to 0 at once.
                removeQuestions(type);

                if (type == 1) {
                    // clear() empties the list object in place; the click guards open this dialog
                    // only when that list was non-empty.
                    errorList.clear();
                } else {
                    collectList.clear();
                }

                updateCounts();

                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消", new MessageDialog.NegativeListener() {
            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public final void removeQuestions(final int type) {
        ErrorCollectQuestionDTO reqData = new ErrorCollectQuestionDTO();
        reqData.setCarType(LearnPrefs.getDefaultSetting());
        reqData.setCourse(LearnPrefs.getCourseSetting());
        // Every clear sends removeType 2, with only car type and course set besides it.
        reqData.setRemoveType(2);

        String url = type == 1 ? "https://api.service.example/app/usersError/v1/removeErrorQuestion"
                : "https://api.service.example/app/usersCollect/v1/removeCollectQuestion";
        // A null callback is passed, so nothing here reacts to the reply.
        HttpUtils.postJson(url, JsonUtils.toJson(reqData), true, null);
    }

    public final void loadAll() {
        loadQuestions(1);
        loadQuestions(2);
    }

    public final void loadQuestions(final int type) {
        ErrorCollectQuestionDTO reqData = new ErrorCollectQuestionDTO();
        reqData.setCarType(LearnPrefs.getDefaultSetting());
        reqData.setCourse(LearnPrefs.getCourseSetting());

        String url = type == 1 ? "https://api.service.example/app/usersError/v1/queryErrorQuestion"
                : "https://api.service.example/app/usersCollect/v1/queryCollectQuestion";
        // The callback captures type, so each of the two requests writes only its own list. They
        // may finish in either order, and each calls updateCounts, which redraws both counts.
        HttpUtils.postJson(url, JsonUtils.toJson(reqData), true, new HttpUtils.Callback() {
            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showShortToastAsync(errorMessage);
            }

            @Override
            public void onSuccess(String responseBody) {
                BaseResponse<List<QuestionVO>> response = JsonUtils.fromJsonType(responseBody, new TypeToken<BaseResponse<List<QuestionVO>>>() {}.getType());
                if (response == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }

                if (response.getCode() == 1000) {
                    if (type == 1) {
                        // The reply's data replaces the field even when it is null, which
                        // updateCounts then shows as 0.
                        errorList = response.getData();
                    } else {
                        collectList = response.getData();
                    }

                    updateCounts();
                } else {
                    ToastUtils.showShortToastAsync(response.getMsg());
                }
            }
        });
    }

    /**
     * Redraws both counts from the current lists; for example, 3 wrong-answer questions and a null
     * collected list show "3" and "0".
     */
    public final void updateCounts() {
        if (errorList != null && errorList.size() > 0) {
            errorCountView.setText(String.valueOf(errorList.size()));
        } else {
            errorCountView.setText("0");
        }

        if (collectList != null && collectList.size() > 0) {
            collectCountView.setText(String.valueOf(collectList.size()));
        } else {
            collectCountView.setText("0");
        }
    }
}
