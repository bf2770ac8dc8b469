package com.dormelor.axjk.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.IconKnackVO;

import java.util.List;

import app.util.GlideManager;

/**
 * Binds a sign-group row from a pipe-separated line, showing its title, its image count and four
 * preview images loaded from app assets. The type field chooses the asset folder, and a click on
 * container_row reaches the child-click listener.
 */
public class IconKnackAdapter extends BaseQuickAdapter<IconKnackVO, BaseViewHolder> {
    /**
     * 1 loads from the cover folder, and 2 loads from the group's own folder under signs_jtbz. Any
     * other value loads no images.
     */
    public int type;

    public IconKnackAdapter(List<IconKnackVO> data, int type) {
        super(R.layout.item_signs_knack, data);
        this.type = type;
    }

    @Override
    public void convert(BaseViewHolder helper, IconKnackVO item) {
        // The line must have at least five fields, and the fifth must list at least four
        // comma-separated image names, or indexing fails. For example, "x|dir|Name|12|p1,p2,p3,p4"
        // shows "Name" and "12张"; with type 2, the first image is signs/signs_jtbz/dir/p1.webp.
        String[] dataList = item.getLine().split("\\|");
        String[] imgList = dataList[4].split("\\,");
        helper.setText(R.id.title, dataList[2]);
        helper.setText(R.id.count_tv, dataList[3] + "张");
        if (type == 1) {
            GlideManager.getInstance().loadImage("file:///android_asset/signs/cover/" + imgList[0] + ".webp", helper.getView(R.id.img_1));
            GlideManager.getInstance().loadImage("file:///android_asset/signs/cover/" + imgList[1] + ".webp", helper.getView(R.id.img_2));
            GlideManager.getInstance().loadImage("file:///android_asset/signs/cover/" + imgList[2] + ".webp", helper.getView(R.id.img_3));
            GlideManager.getInstance().loadImage("file:///android_asset/signs/cover/" + imgList[3] + ".webp", helper.getView(R.id.img_4));
        } else if (type == 2) {
            GlideManager.getInstance().loadImage("file:///android_asset/signs/signs_jtbz/" + dataList[1] + "/" + imgList[0] + ".webp", helper.getView(R.id.img_1));
            GlideManager.getInstance().loadImage("file:///android_asset/signs/signs_jtbz/" + dataList[1] + "/" + imgList[1] + ".webp", helper.getView(R.id.img_2));
            GlideManager.getInstance().loadImage("file:///android_asset/signs/signs_jtbz/" + dataList[1] + "/" + imgList[2] + ".webp", helper.getView(R.id.img_3));
            GlideManager.getInstance().loadImage("file:///android_asset/signs/signs_jtbz/" + dataList[1] + "/" + imgList[3] + ".webp", helper.getView(R.id.img_4));
        }
        helper.addOnClickListener(R.id.container_row);
    }

}
