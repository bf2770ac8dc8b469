/*
 * Binds SkillVideoVO items into the skill-video item layout: a cover image loaded through
 * GlideManager, plus title and duration text. The player area is registered as a child click
 * target, so taps on it reach the adapter's item-child click listener.
 */
package com.dormelor.axjk.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.SkillVideoVO;

import java.util.List;

import app.util.GlideManager;

public class VideoJqAdapter extends BaseQuickAdapter<SkillVideoVO, BaseViewHolder> {

    public VideoJqAdapter(List<SkillVideoVO> data) {
        super(R.layout.item_video_jq, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SkillVideoVO item) {
        helper.addOnClickListener(R.id.video_player);
        ImageView coverImage = helper.getView(R.id.ivThumbnail);
        GlideManager.getInstance().loadImage(item.getCoverUrl(), coverImage);
        helper.setText(R.id.txt_title, item.getTitle());
        helper.setText(R.id.txt_preview, item.getDuration());
    }

}
