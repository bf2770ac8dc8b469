/*
 * Second level of the sign catalogue: reads each line of the asset file signs/txt/signs_jtbz.txt
 * into a record and shows the records in a vertical list. initViews finds the RecyclerView,
 * setupRecyclerView attaches an adapter that starts empty, and loadSigns then fills it; that order
 * is needed because loadSigns calls the adapter. Tapping a row opens the third level with two
 * fields of that row's line.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormelor.axjk.R;
import com.dormelor.axjk.adapter.IconKnackAdapter;
import com.dormelor.axjk.model.vo.IconKnackVO;

import app.base.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.util.StatusBarUtils;

/**
 * 交通标志大全：第二级
 */
public class IconKnackSecondActivity extends BaseActivity {

    public IconKnackAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * The adapter is given this same list, so click positions index directly into it.
     */
    public ArrayList<IconKnackVO> items;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, IconKnackSecondActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    public final void loadSigns() {
        // Each call starts a fresh list rather than appending to earlier data.
        items = new ArrayList<>();

        // try-with-resources closes the reader chain in reverse order, even if reading fails;
        // InputStreamReader uses the platform default charset, UTF-8 on Android.
        try (InputStream inputStream = getAssets().open("signs/txt/signs_jtbz.txt");
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
             BufferedReader br = new BufferedReader(inputStreamReader)) {

            String strLine = null;
            while ((strLine = br.readLine()) != null) {
                // Every line, empty ones included, becomes one record in file order.
                items.add(new IconKnackVO(strLine));
                Log.v("info", strLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the partly read lines are dropped, so the screen shows an empty list
            // rather than a truncated one.
            items.clear();
        }
        // Runs on both the success and failure paths, replacing the adapter's empty starting list.
        adapter.setNewData(items);
    }

    @SuppressLint("NonConstantResourceId")
    public final void setupRecyclerView() {
        adapter = new IconKnackAdapter(new ArrayList<>(), 2);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Only the container_row child id is acted on; clicks on any other registered child are
        // ignored.
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    @SuppressLint("NonConstantResourceId")
    private void onItemChildClick(@NonNull BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.container_row:
                String[] fieldArray = items.get(position).getLine().split("\\|");
                // Field 2 goes into start's title parameter and field 1 into its asset name, which
                // the third level uses as a file name; e.g. "a|b|c" opens the file signs/txt/b.txt
                // under the title "c".
                IconKnackThirdActivity.start(this, fieldArray[2], fieldArray[1]);
                break;
            default:
                break;
        }
    }

    public final void initViews() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onNavigateBack(v));
        TextView titleView = findViewById(R.id.title);
        titleView.setText("交通标志大全");

        recyclerView = findViewById(R.id.recycler_view);
        setupRecyclerView();

        // Must follow setupRecyclerView, since loadSigns hands its result to the adapter created
        // there.
        loadSigns();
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
