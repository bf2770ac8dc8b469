/*
 * Shows skill videos in a RecyclerView, one SkillVideoViewHolder per entry, and hands binding to
 * the holder's bind method with the entry's position. The constructor keeps the list reference it
 * is given, and getItemCount reads its size directly, so the list must not be null.
 */
package app.exam.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.exam.holder.SkillVideoViewHolder;

import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.SkillVideoVO;

import java.util.List;

/**
 * 技巧视频列表适配器。
 */
public class SkillVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<SkillVideoVO> videos;
    public Context context;

    public SkillVideoAdapter(Context context, List<SkillVideoVO> videos) {
        this.videos = videos;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SkillVideoViewHolder videoHolder = (SkillVideoViewHolder) holder;
        videoHolder.bind(position, videos.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_skill_video, parent, false);
        return new SkillVideoViewHolder(context, view);
    }

    /**
     * 所有条目使用同一视图类型。
     */
    @Override
    public int getItemViewType(int position) {
        // The constant matches the single layout inflated in onCreateViewHolder, which ignores
        // viewType.
        return 1;
    }
}
