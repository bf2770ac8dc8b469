/*
 * Full-screen zoomable viewer for one image asset whose folder, file name and title arrive as
 * Intent extras. start packs the three strings, and onCreate reads them back before initViews
 * builds the asset path and loads it into the scale image view.
 */
package com.dormelor.axjk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dormelor.axjk.R;

import app.base.BaseActivity;

import app.util.StatusBarUtils;

public class ExamMaterialDetailActivity extends BaseActivity {

    /**
     * Asset folder path such as exam_material/<category>, joined to fileName with a slash to form
     * the asset path.
     */
    public String filePath;
    public String dirName;
    public String fileName;
    public SubsamplingScaleImageView imageView;

    /**
     * 返回键点击监听
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 初始化控件
     */
    public final void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClick);

        TextView title = findViewById(R.id.tvTitle);
        title.setText(dirName);

        imageView = findViewById(R.id.pdfView);
        // The custom min scale type, with min scale 0.8 and max scale 2.0, limits zooming.
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        imageView.setMinScale(0.8F);
        imageView.setMaxScale(2.0F);
        // Opens at scale 1 with source point (0,0) as the center and no rotation, still subject to
        // the scale limits set above.
        ImageViewState state = new ImageViewState(1F, new PointF(0, 0), 0);
        imageView.setImage(ImageSource.asset(filePath + "/" + fileName), state);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ase_activity_exam_material_detail);

        StatusBarUtils.setStatusBarLightModeFull(this, true);
        Intent intent = getIntent();
        filePath = intent.getStringExtra("filePath");
        dirName = intent.getStringExtra("dirName");
        // The extras are read before initViews, which needs dirName for the title and the two path
        // parts for the image.
        fileName = intent.getStringExtra("fileName");

        initViews();
    }

    public static void start(Context context, String filePath, String dirName, String fileName) {
        Intent intent = new Intent(context, ExamMaterialDetailActivity.class);
        // NEW_TASK lets a non-Activity Context start this screen; the extra keys must match the
        // ones read back in onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("filePath", filePath);
        intent.putExtra("dirName", dirName);
        intent.putExtra("fileName", fileName);
        context.startActivity(intent);
    }
}
