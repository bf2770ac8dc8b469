/*
 * Third level of the sign catalogue: reads the asset file signs/txt/<assetName>.txt into records
 * and shows them in a two-column grid. initViews reads the title and asset name from the Intent
 * before setupRecyclerView and loadItems, because both use assetName. Tapping a cell routes by the
 * first field of its line: lines starting with "14" open the HTML page with fields 1 and 3, and
 * all others open the swipeable detail pager with the whole list and the tapped index.
 */
package com.dormelor.axjk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormelor.axjk.R;
import com.dormelor.axjk.adapter.IconKnackThirdAdapter;
import com.dormelor.axjk.model.vo.IconKnackVO;

import app.base.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.util.StatusBarUtils;

/**
 * 交通标志大全：第三级
 */
public class IconKnackThirdActivity extends BaseActivity {

    public IconKnackThirdAdapter adapter;
    public RecyclerView recyclerView;
    public ArrayList<IconKnackVO> items;

    /**
     * Taken from the Intent; it names both the text file read here and the image folder used by
     * the adapter and the detail pager.
     */
    public String assetName;

    public static void start(Context context, String title, String assetName) {
        Intent intent = new Intent();
        intent.setClass(context, IconKnackThirdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra("extra_asset_name", assetName);

        context.startActivity(intent);
    }

    public final void loadItems() {
        items = new ArrayList<>();

        // E.g. assetName "x" opens signs/txt/x.txt; a null name becomes the literal "null.txt",
        // whose failed open is caught below.
        try (InputStream inputStream = getAssets().open("signs/txt/" + assetName + ".txt");
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
             BufferedReader br = new BufferedReader(inputStreamReader)) {

            String strLine = null;
            while ((strLine = br.readLine()) != null) {
                items.add(new IconKnackVO(strLine));
                Log.v("info", strLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards partial results and leaves an empty grid.
            items.clear();
        }
        adapter.setNewData(items);
    }

    @SuppressLint("NonConstantResourceId")
    public final void setupRecyclerView() {
        // Needs assetName already set, which initViews guarantees by reading it first.
        adapter = new IconKnackThirdAdapter(new ArrayList<>(), assetName);
        recyclerView.setAdapter(adapter);
        // Two cells per row, filled left to right.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    @SuppressLint("NonConstantResourceId")
    private void onItemChildClick(@NonNull BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.container_row:
                String[] fieldArray = items.get(position).getLine().split("\\|");
                // Rows taking this branch must have at least four fields, since field 3 is passed
                // on as the page content.
                if(fieldArray[0].startsWith("14")) {
                    IconKnackDetailGestureActivity.start(this, fieldArray[1], fieldArray[3]);
                } else {
                    // The full list and the tapped index are passed so the pager can open on this
                    // item and swipe through the rest.
                    IconKnackDetailActivity.start(this, assetName, items, position);
                }
                break;
            default:
                break;
        }
    }

    public final void initViews() {
        String title = getIntent().getExtras().getString(Intent.EXTRA_TITLE);
        // Must be read before setupRecyclerView and loadItems below.
        assetName = getIntent().getExtras().getString("extra_asset_name");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onNavigateBack(v));
        TextView titleView = findViewById(R.id.title);
        titleView.setText(title);

        recyclerView = findViewById(R.id.recycler_view);
        setupRecyclerView();

        loadItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.icon_knack_activity);
        StatusBarUtils.setStatusBarLightModeFull(this, true);

        initViews();
    }

    private void onNavigateBack(View v) {
        finish();
    }

}
