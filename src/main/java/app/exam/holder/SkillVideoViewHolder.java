/*
 * Wraps one page of a vertically paged skill-video list. bind sets the title and configures the
 * GSY player with the video URL and title. The getters hand the player and the root view to
 * whatever code controls playback across pages.
 */
package app.exam.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.SkillVideoVO;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 技巧视频竖向翻页中的一页（item_skill_video）
 */
public class SkillVideoViewHolder extends RecyclerView.ViewHolder {
    private final StandardGSYVideoPlayer player;
    private final TextView titleView;

    public SkillVideoViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        player = itemView.findViewById(R.id.skill_video_player);
        titleView = itemView.findViewById(R.id.skill_video_title);
    }

    public void bind(int position, SkillVideoVO video) {
        titleView.setText(video.getTitle());
        // Each bind builds fresh options into the same player, so a recycled holder switches to
        // the new page's URL; setCacheWithPlay caches the stream while it plays.
        new GSYVideoOptionBuilder()
                .setUrl(video.getVideoUrl())
                .setVideoTitle(video.getTitle())
                .setCacheWithPlay(true)
                .build(player);
        // Hidden again on every bind, after the options have been applied to the player.
        player.getBackButton().setVisibility(View.GONE);
    }

    public StandardGSYVideoPlayer getPlayer() {
        return player;
    }

    public View getItemView() {
        return itemView;
    }
}
