package app.dialog;

import com.dormelor.axjk.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a title and two value/label pairs; null values leave the default text of their field.
 */
public class InfoDialog extends Dialog {

    public Integer firstValue;
    public Integer secondValue;
    public String firstLabel;
    public String secondLabel;
    public String title;

    public InfoDialog(Context context, String title, Integer firstValue, String firstLabel, Integer secondValue, String secondLabel) {
        super(context, 2131951902);
        this.title = title;
        this.firstValue = firstValue;
        this.firstLabel = firstLabel;
        this.secondValue = secondValue;
        this.secondLabel = secondLabel;
    }

    public final void initViews() {

        TextView titleTv = findViewById(2131362755);
        titleTv.setText(this.title);

        TextView tv1 = findViewById(R.id.txt_val_per_month);
        if (this.firstValue != null) {
            // Integer.toString prints the plain number, e.g. 12 as "12".
            tv1.setText(this.firstValue.toString());
        }
        TextView tv2 = findViewById(R.id.txt_val_label_per_month);
        tv2.setText(this.firstLabel);

        TextView tv3 = findViewById(R.id.txt_val_since);
        if (this.secondValue != null) {
            tv3.setText(this.secondValue.toString());
        }
        TextView tv4 = findViewById(R.id.txt_val_since_label);
        tv4.setText(this.secondLabel);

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
        setContentView(2131558494);
        // Outside taps are ignored, but back still closes it; the "got it" text also dismisses.
        setCanceledOnTouchOutside(false);
        initViews();
    }
}
