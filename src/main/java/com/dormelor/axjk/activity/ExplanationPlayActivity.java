/*
 * Shows one question's explanation in a centred window about 90% of the screen wide: a free-trial
 * tip, an image, styled keyword text and optional voice audio. start packs the question and a
 * "from" value into the Intent, and onCreate reads the question back and calls initViews before
 * bindView, because bindView writes into the views that initViews looks up. Audio lives in the
 * player field: playAudio builds a new MediaPlayer from a locally cached path, and releasePlayer
 * stops and frees it when playback completes, on replay, on closing and in onDestroy.
 */
package com.dormelor.axjk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.QuestionVO;

import app.base.BaseActivity;

import app.util.DensityUtil;
import app.util.StringUtil;

import app.util.ImageLoader;
import app.util.LearnPrefs;
import app.util.PrefsManager;

public class ExplanationPlayActivity extends BaseActivity implements View.OnClickListener {

    public final static String TAG = ExplanationPlayActivity.class.getSimpleName();

    public TextView tipText;
    public TextView keywordText;

    public ImageView questionImage;

    public QuestionVO question;

    // 语音播放器
    public MediaPlayer player;

    /**
     * Read from the "from" extra only in bindView's non-VIP branch; a value of 1 hides the
     * free-trial tip as VIP status does.
     */
    public int fromType;

    /**
     * The question goes in as the serializable "data" extra, which onCreate reads back with
     * getSerializableExtra, so QuestionVO must be Serializable.
     */
    public static void start(Activity context, QuestionVO question, int fromType) {
        Intent starter = new Intent();
        starter.setClass(context, ExplanationPlayActivity.class);
        starter.putExtra("data", question);
        starter.putExtra("from", fromType);
        context.startActivity(starter);
    }

    /**
     * Tip rules: forever or valid VIP hides it; otherwise "from" equal to 1 hides it; otherwise it
     * shows the remaining free count (remaining 3 shows 3 in red) or, at 0 or below, the used-up
     * message.
     */
    public final void bindView() {
        if (LearnPrefs.isForeverVip() || LearnPrefs.isVipValid()) {
            tipText.setVisibility(View.GONE);
            tipText.setText("");

        } else {
            fromType = getIntent().getIntExtra("from", 0);
            if (fromType == 1) {
                tipText.setVisibility(View.GONE);
                tipText.setText("");

            } else {
                tipText.setVisibility(View.VISIBLE);
                int remaining = LearnPrefs.getFreeQuestionRemaining();
                if (remaining > 0) {
                    String freeTip = "剩余<font color='#ff0000'>" + remaining + "</font>次体验机会";
                    tipText.setText(Html.fromHtml(freeTip));

                } else {
                    tipText.setText("免费机会已用完");
                }

            }
        }

        // 加载图片
        if (StringUtil.isEmpty(question.getSkillImgUrl())) {
            // Reached only without a skill image, which takes precedence; with neither URL set the
            // view is INVISIBLE, so it keeps its space in the layout.
            if (!StringUtil.isEmpty(question.getQuestionImgUrl())) {
                questionImage.setVisibility(View.VISIBLE);
                ImageLoader.loadGif(this.questionImage, question.getQuestionImgUrl(), R.drawable.bg_error_tip);

            } else {
                questionImage.setVisibility(View.INVISIBLE);
            }
        } else {
            questionImage.setVisibility(View.VISIBLE);
            ImageLoader.loadGif(this.questionImage, question.getSkillImgUrl(), R.drawable.bg_error_tip);
        }
        // 播放语音
        keywordText.setText(question.getSkillTextKeywordWithStyle());
        // Audio starts only when the question has an audio URL; the same check guards replay in
        // onClick.
        if (!StringUtil.isEmpty(question.getSkillAudioUrl())) {
            playAudio();
        }
    }

    public final void initViews() {
        Button yesButton = findViewById(R.id.yes_button);
        ImageView replayImage = findViewById(R.id.replay_image);
        Button replayButton = findViewById(R.id.replay_button);
        tipText = findViewById(R.id.tip_text);
        keywordText = findViewById(R.id.skill_keyword_text);
        questionImage = findViewById(R.id.question_image);
        TextView titleText = findViewById(R.id.title_text);

        yesButton.setOnClickListener(this);
        replayImage.setOnClickListener(this);
        replayButton.setOnClickListener(this);

        // 改变字体大小
        int fontSize = LearnPrefs.getFontSize();
        // getDimension returns pixels, so every size is set in COMPLEX_UNIT_PX; on a screen where
        // dp2px(3.0f) is 6 px, a stored level of 2 adds 12 px to each base dimension.
        float fontSizeBase = fontSize * DensityUtil.dp2px(3.0f);
        float tipFontSize = getResources().getDimension(R.dimen.tip_font_size);

        float titleFontSize = getResources().getDimension(R.dimen.explain_title_font_size);
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase + titleFontSize);
        replayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase + titleFontSize);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase + titleFontSize);
        keywordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase + titleFontSize);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBase + tipFontSize);

    }

    /**
     * Returns false both when there is no player and when isPlaying throws, as it does on a player
     * that has already been released.
     */
    public final boolean isAudioPlaying() {
        if (player == null) {
            return false;
        }
        try {
            return player.isPlaying();

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Each call replaces the player field without releasing the previous instance, which is why
     * the replay path calls releasePlayer first.
     */
    public final void playAudio() {
        player = new MediaPlayer();
        player.setVolume(0.8f, 0.8f);
        player.setLooping(false);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            //设置播放的文件路径
            String cacheFullPath = PrefsManager.getInstance(this).getString(question.getSkillAudioUrl());
            player.setDataSource(this, Uri.parse(cacheFullPath));
            player.prepareAsync();

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback begins only after asynchronous preparation finishes.
                    mp.start();
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer();
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false tells MediaPlayer the error was not handled, so it also
                    // invokes the completion listener.
                    mp.release();
                    return false;
                }
            });

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
            // Setup failures such as an unreadable data source free the player straight away.
            player.release();
        }
    }

    /**
     * The field is not cleared afterwards, so later calls rely on isAudioPlaying's catch to treat
     * the released player as not playing.
     */
    public final void releasePlayer() {
        if (player != null) {
            if (isAudioPlaying()) {
                player.stop();
            }
            player.release();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including back and touch outside, exits with a fade-out and no enter
        // animation.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //确定
        if (id == R.id.yes_button || id == R.id.replay_image) {
            // Audio is freed before closing; the no-alpha transition is then requested after the
            // one finish has already set.
            releasePlayer();
            finish();

            overridePendingTransition(R.anim.fade_in_no_alpha, R.anim.fade_out_no_alpha);

        } else if (id == R.id.replay_button) {
            // Replay does nothing when the question has no audio.
            if (StringUtil.isEmpty(question.getSkillAudioUrl())) {
                return;
            }

            // The earlier player is released whether it is playing or still preparing.
            releasePlayer();
            playAudio();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_main_explanation_pop_layout);

        // Orientation is fixed and ignores the rotation sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = getResources().getDisplayMetrics();
        // For example, a 1080 px wide screen gives a 972 px wide window whose height wraps its
        // content.
        lp.width = (int) (d.widthPixels * 0.9);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // A touch outside the window closes it through finish.
        this.setFinishOnTouchOutside(true);

        // bindView dereferences question without a null check, so callers must always supply the
        // "data" extra.
        question = (QuestionVO) getIntent().getSerializableExtra("data");

        initViews();

        bindView();
    }

    @Override
    public void onDestroy() {
        // Audio is freed here when the screen is destroyed before playback completes.
        releasePlayer();
        super.onDestroy();
    }

}
