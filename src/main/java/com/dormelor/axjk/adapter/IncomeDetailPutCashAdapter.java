package com.dormelor.axjk.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormelor.axjk.AxjkApplication;
import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.PutCashVO;
import com.google.android.material.imageview.ShapeableImageView;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import java.util.List;

import app.util.TokenManager;
import androidx.core.content.ContextCompat;

/**
 * Binds withdrawal rows, each with the logged-in user's avatar and nickname, a state label and the
 * amount shown as an outflow. Backgrounds alternate by position, as in the commission list.
 */
public class IncomeDetailPutCashAdapter extends BaseQuickAdapter<PutCashVO, BaseViewHolder> {

    public IncomeDetailPutCashAdapter(List<PutCashVO> data) {
        super(R.layout.item_put_cash_detail, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PutCashVO item) {
        boolean isEven = helper.getBindingAdapterPosition() % 2 == 0;
        int bgRes = isEven ? R.color.colorBgW : R.color.colorBgR;
        helper.itemView.setBackgroundColor(ContextCompat.getColor(AxjkApplication.getContext(), bgRes));

        ShapeableImageView headerIv = helper.getView(R.id.heater_iv);
        // The avatar and nickname come from the current token, not from the row item, so they are
        // the same on every row. The default header image shows while the avatar loads.
        String headerUrl = TokenManager.getTokenInfo().getUser().getHeadImgUrl();
        Glide.with(AxjkApplication.getContext()).load(headerUrl).apply(new RequestOptions().placeholder(R.mipmap.header_default)).into(headerIv);

        helper.setText(R.id.nickname_tv, TokenManager.getTokenInfo().getUser().getNickname());

        // State 1 means in progress and 3 means failed; both use the warning colour for the label
        // and the amount. State 2 means received: the label uses the success colour and the amount
        // uses the primary colour. Any other state sets no label and no colour.
        int putCashState = item.getPutCashState();
        int warningColor = ContextCompat.getColor(AxjkApplication.getContext(), R.color.colorWarning);
        int primaryColor = ContextCompat.getColor(AxjkApplication.getContext(), R.color.colorPrimary);
        int successColor = ContextCompat.getColor(AxjkApplication.getContext(), R.color.colorSuccessText);
        if (putCashState == 1) {
            helper.setText(R.id.label_tv, "提现中");
            helper.setTextColor(R.id.label_tv, warningColor);
            helper.setTextColor(R.id.cash_money_tv, warningColor);
        } else if (putCashState == 2) {
            helper.setText(R.id.label_tv, "已到账");
            helper.setTextColor(R.id.label_tv, successColor);
            helper.setTextColor(R.id.cash_money_tv, primaryColor);
        } else if (putCashState == 3) {
            helper.setText(R.id.label_tv, "提现失败");
            helper.setTextColor(R.id.label_tv, warningColor);
            helper.setTextColor(R.id.cash_money_tv, warningColor);
        }


        // The amount gets a leading "-", for example 50 shows as "-50元".
        helper.setText(R.id.cash_money_tv, "-" + item.getPutCashMoney() + "元");
        helper.setText(R.id.cash_time_tv, item.getPutCashTime());
    }
}
