/*
 * Binds CourseVideoVO items into the course-video layout: a rounded cover with a placeholder, the
 * duration text, a play count in units of ten thousand and a corner badge. The badge depends on
 * mode and on membership flags read from LearnPrefs at bind time, so rows must be rebound for
 * badges to follow a membership change.
 */
package com.dormelor.axjk.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.CourseVideoVO;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.util.LearnPrefs;

public class VideoSubjectAdapter extends BaseQuickAdapter<CourseVideoVO, BaseViewHolder> {

    /**
     * 封面角标的显示模式：1、2 按会员状态显示免费或锁定角标，3 始终显示会员角标
     */
    public int mode;

    public VideoSubjectAdapter(List<CourseVideoVO> data, int mode) {
        super(R.layout.item_course_subject, data);
        this.mode = mode;
    }

    @Override
    public void convert(BaseViewHolder helper, CourseVideoVO item) {
        helper.addOnClickListener(R.id.video_player);
        ImageView coverImage = helper.getView(R.id.ivCover);
        Glide.with(coverImage.getContext()).load(item.getCoverUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20))
                        .placeholder(R.drawable.video_cover_placeholder))
                .into(coverImage);
        helper.setText(R.id.txt_title, item.getVideoDuration());
        // A missing count falls back to 16000. Integer division then drops the remainder, so 16000
        // shows as 1万 and 9999 as 0万.
        int playCount = item.getPlayCount() == null ? 16000 : item.getPlayCount();
        helper.setText(R.id.txt_play_count, playCount / 10000 + "万");
        ImageView vipDrawable = helper.getView(R.id.img_vip);
        // In mode 1, permanent or K2/K3 members see the member badge. Others get free badges on
        // positions 0 to 2 and locks from position 3 on.
        if (mode == 1) {
            if (LearnPrefs.isForeverVip() || LearnPrefs.isK2k3Vip()) {
                vipDrawable.setImageResource(R.mipmap.year_vip);
            } else if (helper.getBindingAdapterPosition() <= 2) {
                vipDrawable.setImageResource(R.mipmap.cover_free);
            } else {
                vipDrawable.setImageResource(R.mipmap.cover_lock);
            }
        } else if (mode == 2) {
            if (LearnPrefs.isForeverVip() || LearnPrefs.isVipValid()) {
                vipDrawable.setImageResource(R.mipmap.year_vip);
            } else if (helper.getBindingAdapterPosition() <= 1) {
                vipDrawable.setImageResource(R.mipmap.cover_free);
            } else {
                vipDrawable.setImageResource(R.mipmap.cover_lock);
            }
        } else if (mode == 3) {
            vipDrawable.setImageResource(R.mipmap.year_vip);
        }
    }

}
