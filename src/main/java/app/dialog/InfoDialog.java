/*
 * Shows a read-only summary of a title and two labelled numbers, all passed to the constructor and
 * written into the layout when onCreate runs. A null number leaves that view with the layout's own
 * text, while the title and labels are set as given. The got-it text only dismisses, and outside
 * touches do not close the dialog.
 */
package app.dialog;

import com.dormelor.axjk.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class InfoDialog extends Dialog {

    public Integer firstValue;
    public Integer secondValue;
    public String firstLabel;
    public String secondLabel;
    public String title;

    public InfoDialog(Context context, String title, Integer firstValue, String firstLabel, Integer secondValue, String secondLabel) {
        super(context, R.style.ConfirmDialog);
        this.title = title;
        this.firstValue = firstValue;
        this.firstLabel = firstLabel;
        this.secondValue = secondValue;
        this.secondLabel = secondLabel;
    }

    public final void initViews() {

        TextView titleTv = findViewById(R.id.tv_city_text);
        titleTv.setText(this.title);

        TextView firstValueView = findViewById(R.id.txt_val_per_month);
        // A null value is skipped rather than shown, so the text from the layout stays.
        if (this.firstValue != null) {
            firstValueView.setText(this.firstValue.toString());
        }
        TextView firstLabelView = findViewById(R.id.txt_val_label_per_month);
        firstLabelView.setText(this.firstLabel);

        TextView secondValueView = findViewById(R.id.txt_val_since);
        if (this.secondValue != null) {
            secondValueView.setText(this.secondValue.toString());
        }
        TextView secondLabelView = findViewById(R.id.txt_val_since_label);
        secondLabelView.setText(this.secondLabel);

        TextView gotItTv = findViewById(R.id.txt_got_it);
        gotItTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches only the content
        // that is already set.
        setContentView(R.layout.dialog_question_bank);
        setCanceledOnTouchOutside(false);
        initViews();
    }
}
