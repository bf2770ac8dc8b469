/*
 * Shows membership prices. After binding its views, onCreateView fetches the commodity list once
 * and writes each item's real price, plus a price at 80% of it, into one of two rows. Other
 * controls open customer service, a promotion how-to page and an image dialog. Nothing refreshes
 * on resume, so the prices are those fetched when the view was created.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dormelor.axjk.R;
import com.dormelor.axjk.activity.PromoteHowActivity;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.VipCommodityVO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils;
import app.util.WeChatHelper;

import app.dialog.SaveImageDialog;

import com.google.gson.reflect.TypeToken;

public class VipPriceFragment extends Fragment {

    public FragmentActivity activity;

    /**
     * The two price rows, assigned in bindViews and filled by the loadVipCommodities callback.
     */
    public TextView secondaryPriceText;
    public TextView secondaryDiscountText;
    public TextView primaryPriceText;
    public TextView primaryDiscountText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is a FragmentActivity; any other context throws
        // ClassCastException.
        activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vip_price, container, false);
        bindViews(rootView);
        // Called after bindViews because the response callback writes into the price fields.
        loadVipCommodities();
        return rootView;
    }

    public final void bindViews(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        StatusBarUtils.addStatusBarMargin(activity, toolbar);

        TextView backText = view.findViewById(R.id.tv_back);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatHelper.openCustomerService(activity);
            }
        });

        this.secondaryPriceText = view.findViewById(R.id.tv_secondary_price);
        this.secondaryDiscountText = view.findViewById(R.id.tv_secondary_discount);

        this.primaryPriceText = view.findViewById(R.id.tv_primary_price);
        this.primaryDiscountText = view.findViewById(R.id.tv_primary_discount);

        TextView basicRevenueText = view.findViewById(R.id.tv_secondary_basic);
        basicRevenueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, PromoteHowActivity.class));
            }
        });

        TextView homeSaleText = view.findViewById(R.id.tv_home_sale);
        homeSaleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap; only the close callback dismisses it.
                SaveImageDialog dialog = new SaveImageDialog(activity);
                dialog.setListener(new SaveImageDialog.SaveImageListener() {
                    @Override
                    public void onSaveClick() {
                    }

                    @Override
                    public void onShareClick() {

                    }

                    @Override
                    public void onClose() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    public final void loadVipCommodities() {
        // The list is requested with course fixed to 1 in the query string.
        HttpUtils.get("https://backend.example/axjk-app/vipCommodity/v1/queryVipCommodityList?course=1", new HttpUtils.Callback() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showShortToastAsync(error);
            }

            @Override
            public void onSuccess(String response) {
                BaseResponse<List<VipCommodityVO>> baseResponse = JsonUtils.fromJsonType(response,
                        new TypeToken<BaseResponse<List<VipCommodityVO>>>() {}.getType());
                if (baseResponse == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }
                // Code 1000 means success; any other code shows the server's message in a toast.
                if (baseResponse.getCode() == 1000) {
                    List<VipCommodityVO> data = baseResponse.getData();
                    // 类型 0 填入 primary 一行，其余填入 secondary 一行；折扣价为实价的八折
                    for(VipCommodityVO item : data) {
                        // Type 0 fills the primary row and every other type fills the secondary
                        // row; a later item of the same row overwrites an earlier one, and an
                        // empty list leaves both rows as the layout set them.
                        if(item.getType()==0) {
                            primaryPriceText.setText(String.valueOf(item.getRealPrice()));
                            // Example: a real price of 29.90 times 0.8 is 23.920, which setScale
                            // turns into 23.92; HALF_DOWN rounds an exact tie down, so 0.125 would
                            // become 0.12.
                            BigDecimal subtract = item.getRealPrice().multiply(new BigDecimal("0.8"));
                            primaryDiscountText.setText(String.valueOf(subtract.setScale(2, RoundingMode.HALF_DOWN)));
                        } else {
                            secondaryPriceText.setText(String.valueOf(item.getRealPrice()));
                            BigDecimal subtract = item.getRealPrice().multiply(new BigDecimal("0.8"));
                            // Same 80% calculation and rounding as the primary row.
                            secondaryDiscountText.setText(String.valueOf(subtract.setScale(2, RoundingMode.HALF_DOWN)));
                        }
                    }
                } else {
                    // Failure codes show the server's message in a toast and leave the prices
                    // unchanged.
                    ToastUtils.showShortToastAsync(baseResponse.getMsg());
                }
            }
        });
    }
}
