/*
 * Shows a list of sign records as swipeable pages, one record per page, with a "current/total"
 * counter in the title bar. start packs the records, the asset folder name and the starting index
 * into an Intent, and initViews reads them back to build the adapter, jump to the first page and
 * set the counter. The page-change callback is registered only between onStart and onStop and
 * keeps the counter in step with swiping. Each record holds one pipe-separated line: the adapter
 * shows field 1 as the title and field 3 as an optional subtitle, uses field 2 as the image file
 * name, and uses field 0 to choose the Glide options.
 */
package com.dormelor.axjk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.IconKnackVO;

import app.base.BaseActivity;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.util.StatusBarUtils;

/**
 * 交通标志大全：第四级
 */
public class IconKnackDetailActivity extends BaseActivity {

    /**
     * Received records; the adapter holds this same list, and its size is the total shown in the
     * counter.
     */
    public ArrayList<IconKnackVO> items;

    public ViewPager2 viewPager;
    public TextView counterView;

    /**
     * Asset subfolder holding this list's images; the adapter inserts it into every image path.
     */
    public String assetName;
    /**
     * True only when assetName starts with "signs_jtbz_"; it then adds a "signs_jtbz/" directory
     * to image paths, and it stays false for a null or empty name.
     */
    public boolean isJtbz;

    public static void start(Context context, String assetName, ArrayList<IconKnackVO> datas, int position) {
        Intent intent = new Intent();
        intent.setClass(context, IconKnackDetailActivity.class);
        // NEW_TASK lets start be called with a non-Activity context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // These three keys must match the keys read back in initViews.
        intent.putParcelableArrayListExtra("extra_datas", datas);
        intent.putExtra("extra_asset_name", assetName);
        intent.putExtra("extra_position", position);

        context.startActivity(intent);
    }

    public final void initViews() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onNavigateBack(v));

        // The list travels as a Parcelable extra, so this is a copy of the caller's list, not
        // the same object.
        items = getIntent().getParcelableArrayListExtra("extra_datas");
        assetName = getIntent().getExtras().getString("extra_asset_name");
        if (!TextUtils.isEmpty(assetName)) {
            isJtbz = assetName.startsWith("signs_jtbz_");
        }
        // getInt returns 0 when the key is absent, so the pager then opens on the first record.
        int position = getIntent().getExtras().getInt("extra_position");

        viewPager = findViewById(R.id.vp2);
        final SignPagerAdapter pagerAdapter = new SignPagerAdapter(items);
        viewPager.setAdapter(pagerAdapter);
        // Must come after setAdapter so the index points into loaded data; false jumps straight to
        // the page with no scroll animation.
        viewPager.setCurrentItem(position, false);

        // With fewer than three records the pager keeps its default offscreen limit.
        if (items.size() >= 3) {
            // 左右两边各预加载三页
            viewPager.setOffscreenPageLimit(3);
        }

        counterView = findViewById(R.id.title);
        // The counter is 1-based: index 2 of 10 records shows "3/10".
        counterView.setText((position + 1) + "/" + items.size());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.icon_knack_detail_activity);
        StatusBarUtils.setStatusBarLightModeFull(this, true);

        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so each start/stop cycle adds the callback exactly
        // once instead of stacking duplicates.
        viewPager.registerOnPageChangeCallback(pageChangeListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        viewPager.unregisterOnPageChangeCallback(pageChangeListener);
    }

    private void onNavigateBack(View v) {
        finish();
    }


    /**
     * Inner, non-static class, so binding reads the activity's current assetName and isJtbz.
     */
    public class SignPagerAdapter extends RecyclerView.Adapter<SignPagerAdapter.SignViewHolder> {

        public ArrayList<IconKnackVO> signs;

        public SignPagerAdapter(ArrayList<IconKnackVO> signs) {
            this.signs = signs;
        }

        public class SignViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            public TextView titleView;
            public TextView subtitleView;

            public SignViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.icon_iv);
                titleView = itemView.findViewById(R.id.title);
                subtitleView = itemView.findViewById(R.id.subtitle);
            }

        }

        @NonNull
        @Override
        public SignPagerAdapter.SignViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v = layoutInflater.inflate(R.layout.icon_knack_detail_layout, parent, false);
            return new SignViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull SignPagerAdapter.SignViewHolder holder, int position) {
            IconKnackVO vo = signs.get(position);
            // split takes a regex, so the bar is escaped; a bare "|" would split between every
            // character. Trailing empty fields are dropped, so "a|b|c|" yields three fields and no
            // subtitle.
            String[] fieldArray = vo.getLine().split("\\|");
            holder.titleView.setText(fieldArray[1]);
            if (fieldArray.length > 3) {
                // Subtitle exists only when the line has a fourth field.
                holder.subtitleView.setText(fieldArray[3]);
            } else {
                // Cleared explicitly because holders are recycled and would otherwise keep a
                // previous record's subtitle.
                holder.subtitleView.setText("");
            }

            String url = "file:///android_asset/signs/"
                    + (isJtbz ? "signs_jtbz/" : "")
                    + assetName
                    + "/"
                    + fieldArray[2]
                    + ".webp";

            if (fieldArray[0].startsWith("15")) {
                // 编号以15开头的图片不套用额外的加载选项
                Glide.with(holder.imageView.getContext()).load(url).into(holder.imageView);
            } else {
                // fitCenter scales the image to fit inside the view while keeping its aspect
                // ratio.
                Glide.with(holder.imageView.getContext()).load(url).apply(new RequestOptions().fitCenter()).into(holder.imageView);
            }
        }

        @Override
        public int getItemCount() {
            return signs.size();
        }
    }

    /**
     * Only onPageSelected adds behaviour; the other two overrides just call through to super.
     */
    public ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            // Uses the index of the newly selected page, not the starting position from the
            // Intent.
            counterView.setText((position + 1) + "/" + items.size());
            super.onPageSelected(position);
        }
    };

}
