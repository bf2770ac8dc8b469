/*
 * Presents a bottom sheet of learning preferences: three switches and a four-way font-size radio
 * group, each read from and written directly to LearnPrefs. The constructor sets the content and
 * wires the controls right away. Each control is given its stored value before its listener is
 * attached, so setting it up writes nothing back. Only font-size changes notify the optional
 * change listener; switch changes are saved without any callback.
 */
package app.dialog;

import com.dormelor.axjk.R;
import android.content.Context;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.util.LearnPrefs;

public class SettingsSheet extends BottomSheetDialog {

    /**
     * Null until setChangeListener is called; it is read on each font-size selection.
     */
    public OnChangeListener changeListener;


    public SettingsSheet(@NonNull Context context) {
        super(context);

        setContentView(R.layout.dialog_learn_setting);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        initSwitches();
    }

    public final void initSwitches() {
        // Each switch is looked up by id and skipped when it is absent, so a layout without it
        // does not throw.
        SwitchCompat autoNextSwitch = findViewById(R.id.learn_setting_auto_next);
        if (autoNextSwitch != null) {
            autoNextSwitch.setChecked(LearnPrefs.isAutoNext());
            autoNextSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LearnPrefs.setAutoNext(isChecked);
                }
            });
        }

        SwitchCompat rightVoiceSwitch = findViewById(R.id.learn_rightVoiceSwitch);
        if (rightVoiceSwitch != null) {
            rightVoiceSwitch.setChecked(LearnPrefs.isPlayVoice());
            rightVoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LearnPrefs.setPlayVoice(isChecked);
                }
            });
        }

        SwitchCompat errorVoiceSwitch = findViewById(R.id.learn_setting_auto_push_if_err);
        if (errorVoiceSwitch != null) {
            errorVoiceSwitch.setChecked(LearnPrefs.isAnswerErrorVoiceExplain());
            errorVoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LearnPrefs.setAnswerErrorVoiceExplain(isChecked);
                }
            });
        }

        RadioGroup radioGroup = findViewById(R.id.learn_setting_fontsize);

        // 初始选择
        int fontSize = LearnPrefs.getFontSize();
        if (fontSize == -1) {
            RadioButton radioButton = findViewById(R.id.learn_setting_fontsize_small);
            radioButton.setChecked(true);
        } else if (fontSize == 1) {
            RadioButton radioButton = findViewById(R.id.learn_setting_fontsize_big);
            radioButton.setChecked(true);
        } else if (fontSize == 2) {
            RadioButton radioButton = findViewById(R.id.learn_setting_fontsize_big_extra);
            radioButton.setChecked(true);
        } else {
            RadioButton radioButton = findViewById(R.id.learn_setting_fontsize_normal);
            radioButton.setChecked(true);
        }


        // 改变事件
        if (radioGroup != null) {
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // With no listener set, this returns before any preference is written.
                    if (changeListener == null) {
                        return;
                    }

                    // The checked id is mapped back to the same values used for the initial
                    // selection (small -1, normal 0, big 1, extra big 2), and each write is
                    // followed by onChanged. An id that matches none of them writes nothing.
                    if (checkedId == R.id.learn_setting_fontsize_small) {
                        LearnPrefs.setFontSize(-1);
                        changeListener.onChanged();
                    } else if (checkedId == R.id.learn_setting_fontsize_normal) {
                        LearnPrefs.setFontSize(0);
                        changeListener.onChanged();
                    } else if (checkedId == R.id.learn_setting_fontsize_big) {
                        LearnPrefs.setFontSize(1);
                        changeListener.onChanged();
                    } else if (checkedId == R.id.learn_setting_fontsize_big_extra) {
                        LearnPrefs.setFontSize(2);
                        changeListener.onChanged();
                    }
                }
            });
        }

    }

    public interface OnChangeListener {
        public void onChanged();
    }

    /**
     * Can be set after construction, because the group listener reads the field at click time
     * rather than when it is wired.
     */
    public void setChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
