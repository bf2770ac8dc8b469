package app.dialog;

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

    public OnChangeListener changeListener;


    public SettingsSheet(@NonNull Context context) {
        super(context);

        setContentView(2131558488);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        initSwitches();
    }

    public final void initSwitches() {
        SwitchCompat switchCompat0 = findViewById(2131362352);
        if (switchCompat0 != null) {
            switchCompat0.setChecked(LearnPrefs.isAutoNext());
            switchCompat0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LearnPrefs.setAutoNext(isChecked);
                }
            });
        }

        SwitchCompat switchCompat = findViewById(2131362351);
        if (switchCompat != null) {
            switchCompat.setChecked(LearnPrefs.isPlayVoice());
            switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LearnPrefs.setPlayVoice(isChecked);
                    LearnPrefs.setPlayVoice(isChecked);
                }
            });
        }

        SwitchCompat switchCompat2 = findViewById(2131362353);
        if (switchCompat2 != null) {
            switchCompat2.setChecked(LearnPrefs.isAnswerErrorVoiceExplain());
            switchCompat2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LearnPrefs.setAnswerErrorVoiceExplain(isChecked);
                }
            });
        }

        RadioGroup radioGroup = findViewById(2131362354);

        // 初始选择
        int fontSize = LearnPrefs.getFontSize();
        if (fontSize == -1) {
            RadioButton radioButton = findViewById(2131362358);
            radioButton.setChecked(true);
        } else if (fontSize == 1) {
            RadioButton radioButton = findViewById(2131362355);
            radioButton.setChecked(true);
        } else if (fontSize == 2) {
            RadioButton radioButton = findViewById(2131362356);
            radioButton.setChecked(true);
        } else {
            RadioButton radioButton = findViewById(2131362357);
            radioButton.setChecked(true);
        }


        // 改变事件
        if (radioGroup != null) {
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (changeListener == null) {
                        return;
                    }

                    if (checkedId == 2131362358) {
                        LearnPrefs.setFontSize(-1);
                        changeListener.onChanged();
                    } else if (checkedId == 2131362357) {
                        LearnPrefs.setFontSize(0);
                        changeListener.onChanged();
                    } else if (checkedId == 2131362355) {
                        LearnPrefs.setFontSize(1);
                        changeListener.onChanged();
                    } else if (checkedId == 2131362356) {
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

    public void setChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
