/*
 * Lets the user pick one of four vehicle types, each shown as a tappable layout. A choice shows a
 * toast, stores the type's code through LearnPrefs.setDefaultSetting, dismisses the dialog and, if
 * a listener was given, passes it the same code. The codes are car 1, bus 2, truck 3 and
 * motorcycle 4. The content view is built in the constructor, while onCreate only sets the window
 * width to 80% of the display.
 */
package app.dialog;

import com.dormelor.axjk.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.util.LearnPrefs;
import app.util.ToastUtils;

public class VehicleTypeDialog extends Dialog {
    public TypeListener listener;
    public LinearLayout carLayout;
    public LinearLayout truckLayout;
    public LinearLayout busLayout;
    public LinearLayout motorcycleLayout;

    public VehicleTypeDialog(Context context, TypeListener listener) {
        super(context, R.style.dialog_tran);
        this.listener = listener;
        initView(context);
    }

    /**
     * Every handler follows this order: toast, stored setting, dismiss, then the listener with the
     * same code, so the stored value and the reported value always match.
     */
    private void onCarClick(View view) {
        ToastUtils.showSuccessToast("已切换至\n小车");
        LearnPrefs.setDefaultSetting(1);
        dismiss();

        if (listener != null) {
            // A null listener is allowed; the choice is still saved.
            listener.onTypeSelected(1);
        }
    }

    private void onBusClick(View view) {
        ToastUtils.showSuccessToast("已切换至\n客车");
        // Bus is 2 and truck is 3. The codes are fixed by these handlers, not by the order of the
        // layouts.
        LearnPrefs.setDefaultSetting(2);
        dismiss();
        if (listener != null) {
            listener.onTypeSelected(2);
        }
    }


    private void onTruckClick(View view) {
        ToastUtils.showSuccessToast("已切换至\n货车");
        LearnPrefs.setDefaultSetting(3);
        dismiss();
        if (listener != null) {
            listener.onTypeSelected(3);
        }
    }

    private void onMotorcycleClick(View view) {
        ToastUtils.showSuccessToast("已切换至\n摩托车");
        LearnPrefs.setDefaultSetting(4);
        dismiss();
        if (listener != null) {
            listener.onTypeSelected(4);
        }
    }

    public final void initView(Context context) {
        View contentView = View.inflate(context, R.layout.dialog_select_cartype, null);

        carLayout = contentView.findViewById(R.id.layout_car);
        truckLayout = contentView.findViewById(R.id.layout_truck);
        busLayout = contentView.findViewById(R.id.layout_bus);
        motorcycleLayout = contentView.findViewById(R.id.layout_motorcycle);
        // The content is set here in the constructor, so the layouts and their listeners exist
        // before the dialog is first shown.
        setContentView(contentView);

        carLayout.setOnClickListener(
                (view) -> {
                    onCarClick(view);
                }
        );

        busLayout.setOnClickListener(
                (view) -> {
                    onBusClick(view);
                }
        );

        truckLayout.setOnClickListener(
                (view) -> {
                    onTruckClick(view);
                }
        );

        motorcycleLayout.setOnClickListener(
                (view) -> {
                    onMotorcycleClick(view);
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSize fills the Point with the display size the app may use, which can be smaller than
        // the physical screen.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The float product is truncated: a width of 1080 gives 864 pixels. The height keeps the
        // theme's value.
        layoutParams.width = (int) (size.x * 0.8f);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Receives the code of the chosen type, 1 to 4, after the dialog has been dismissed.
     */
    public interface TypeListener {
        void onTypeSelected(int type);
    }

}
