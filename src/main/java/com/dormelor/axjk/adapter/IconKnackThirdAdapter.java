package com.dormelor.axjk.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.IconKnackVO;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Binds one sign image and its name from a pipe-separated line. The image path is built from the
 * category, and a click on container_row reaches the child-click listener.
 */
public class IconKnackThirdAdapter extends BaseQuickAdapter<IconKnackVO, BaseViewHolder> {
    public String category;

    public IconKnackThirdAdapter(List<IconKnackVO> data, String category) {
        super(R.layout.item_icon_knack3, data);
        this.category = category;

    }

    @Override
    public void convert(BaseViewHolder helper, IconKnackVO item) {
        String[] dataArr = item.getLine().split("\\|");
        boolean isPreSignDir = false;
        if(!TextUtils.isEmpty(category)){
            if(category.startsWith("signs_jtbz_")){
                isPreSignDir = true;
            }
        }
        String filePathUrl = "file:///android_asset/signs/";
        if(isPreSignDir){
            filePathUrl+="signs_jtbz/";
        }
        filePathUrl+=(category+"/"+dataArr[2]+".webp");
        ImageView imgView = helper.getView(R.id.img_cover);
        // Lines whose first field starts with "14" load with Glide's default scaling; all others
        // are scaled with fitCenter.
        if(dataArr[0].startsWith("14")){
            Glide.with(imgView.getContext()).load(filePathUrl).into(imgView);
        }else{
            Glide.with(imgView.getContext()).load(filePathUrl).apply(new RequestOptions().fitCenter()).into(imgView);
        }
        helper.setText(R.id.name_tv, dataArr[1]);
        helper.addOnClickListener(R.id.container_row);
    }
}
