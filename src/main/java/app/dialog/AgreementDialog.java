/*
 * Presents a two-step consent flow: the first panel shows the privacy text and the second a
 * follow-up tip, both rendered from HTML string resources with clickable links. The view is built
 * by initView from onCreate, so the panels and listeners exist only once the dialog is first
 * created. Each button gets its own instance of one click handler, which routes by view id. Either
 * disagree button reports onDisagree and dismisses, the next button swaps the first panel for the
 * second without closing, and the agree text dismisses and then reports onAgree.
 */
package app.dialog;

import com.dormelor.axjk.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AgreementDialog extends Dialog {
    public AgreementListener listener;
    public Context context;
    public LinearLayout layout1;
    public LinearLayout layout2;

    public AgreementDialog(Context context) {
        super(context, R.style.PrivacyDialogTheme);
        this.context = context;
    }

    public final void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy,null);
        super.setContentView(view);
        layout1 = view.findViewById(R.id.ll_agreement_layout1);
        TextView textView1 = view.findViewById(R.id.tv_agreement_1);
        String agreementStr1 = context.getResources().getString(R.string.privacy_content);
        Spanned htmlSpanned1;
        // From API 24 the mode flag is required, and FROM_HTML_MODE_LEGACY gives the same parsing
        // as the single-argument call used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            htmlSpanned1 =Html.fromHtml(agreementStr1, Html.FROM_HTML_MODE_LEGACY);
        } else {
            htmlSpanned1 =Html.fromHtml(agreementStr1);
        }
        // LinkMovementMethod makes the links in the HTML text respond to taps; without it they
        // would render but do nothing.
        textView1.setMovementMethod(LinkMovementMethod.getInstance());
        // SPANNABLE keeps the spans from fromHtml, including the link spans that the movement
        // method acts on.
        textView1.setText(htmlSpanned1, TextView.BufferType.SPANNABLE);
        Button bt_no_agree = view.findViewById(R.id.bt_no_agree);
        bt_no_agree.setOnClickListener(new AgreementClickHandler());
        TextView btn_next = view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new AgreementClickHandler());
        // Second panel, shown by the next button in place of the first.
        layout2 = view.findViewById(R.id.ll_agreement_layout2);
        TextView textView2 = view.findViewById(R.id.tv_agreement_2);
        String agreementStr2 = context.getResources().getString(R.string.tip_content);
        Spanned htmlSpanned2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            htmlSpanned2 =Html.fromHtml(agreementStr2, Html.FROM_HTML_MODE_LEGACY);
        } else {
            htmlSpanned2 =Html.fromHtml(agreementStr2);
        }
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
        textView2.setText(htmlSpanned2, TextView.BufferType.SPANNABLE);
        Button bt_no_agree_final = view.findViewById(R.id.bt_no_agree_final);
        bt_no_agree_final.setOnClickListener(new AgreementClickHandler());
        TextView agree_txt = view.findViewById(R.id.agree_txt);
        agree_txt.setOnClickListener(new AgreementClickHandler());
        Window window = super.getWindow();
        // A transparent window background leaves only the inflated layout's own drawing visible
        // around the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attribute = window.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The width is 80% of the display width: 1080 pixels gives 864.
        attribute.width = (int) (displayMetrics.widthPixels * 0.8);
        window.setAttributes(attribute);
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    /**
     * The ids are distinct, so at most one branch runs per click. listener is called directly, so
     * setListener must run before either disagree button or the agree text is tapped.
     */
    public class AgreementClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.bt_no_agree) {
                listener.onDisagree();
                AgreementDialog.this.dismiss();
            }
            if (id == R.id.btn_next) {
                // GONE removes the first panel from the layout rather than only hiding it, so the
                // second panel takes its space. The dialog stays open.
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
            }
            if (id == R.id.bt_no_agree_final) {
                listener.onDisagree();
                AgreementDialog.this.dismiss();
            }
            if (id == R.id.agree_txt) {
                // Here dismiss comes before the callback, while the disagree branches call the
                // listener first.
                AgreementDialog.this.dismiss();
                listener.onAgree();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs when Dialog first creates the dialog, normally on the first show, so the
        // views do not exist before that.
        initView();
    }

    /**
     * onDisagree comes from either disagree button and onAgree from the agree text on the second
     * panel.
     */
    public interface AgreementListener {
        void onDisagree();

        void onAgree();
    }
}
