/*
 * Lets the user pick images from the device's JPEG and PNG media, grouped by folder, and passes
 * canSelectCount to the adapter as the limit. onCreate scans the media store on a background
 * thread. Then, on the main thread, setDirs stores the folder map and opens the folder with the
 * most images. The folder dialog switches folders through showDir. The selection lives in static
 * collections on PhotoGalleryAdapter, which showDir carries over between adapters and onDestroy
 * clears. The done button returns the adapter's selection as the "Images" extra with RESULT_OK.
 */
package com.norvatix.fenxiaochi.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从手机相册选择图片，返回所选图片的路径（"Images"）
 */
public class PhotoGalleryActivity extends Activity implements View.OnClickListener {

    private ImageView iv_photo_back;
    private Button btn_photo_wancheng;
    private GridView gv_photo;
    private TextView tv_photo_kong;
    private TextView tv_photo_dir;
    private PhotoGalleryAdapter adapter;
    // 最多可选择几张
    private int canSelectCount;
    // 文件夹 -> 其中的图片文件名
    private Map<String, List<String>> dirs = new LinkedHashMap<>();
    /**
     * The folder shown in the grid; chooseDir uses it to pre-check the matching dialog row.
     */
    private String currentDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        canSelectCount = getIntent().getIntExtra("canSelectCount", 0);
        initView();
        // Must follow initView, because it writes to the done button.
        setmImageCount(0);
        scanImages();
    }

    public void initView() {
        iv_photo_back = (ImageView) findViewById(R.id.iv_photo_back);
        btn_photo_wancheng = (Button) findViewById(R.id.btn_photo_wancheng);
        gv_photo = (GridView) findViewById(R.id.gv_photo);
        tv_photo_kong = (TextView) findViewById(R.id.tv_photo_kong);
        tv_photo_dir = (TextView) findViewById(R.id.tv_photo_dir);
        iv_photo_back.setOnClickListener(this);
        btn_photo_wancheng.setOnClickListener(this);
        tv_photo_dir.setOnClickListener(this);
    }

    /**
     * 在子线程中查询手机里的图片，按所在文件夹分组
     */
    private void scanImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, List<String>> result = new LinkedHashMap<>();
                Cursor cursor = null;
                try {
                    // The query keeps only JPEG and PNG rows, newest modification first, and reads
                    // just the file path column. Any exception is printed, and whatever was
                    // grouped so far, possibly nothing, is still posted.
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA},
                            MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"},
                            MediaStore.Images.Media.DATE_MODIFIED + " desc");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(0);
                            // Rows without a path or without a parent folder are dropped rather
                            // than grouped under a null key.
                            if (path == null) {
                                continue;
                            }
                            File file = new File(path);
                            String dir = file.getParent();
                            if (dir == null) {
                                continue;
                            }
                            List<String> names = result.get(dir);
                            if (names == null) {
                                names = new ArrayList<>();
                                result.put(dir, names);
                            }
                            names.add(file.getName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Results go back to the main thread because setDirs touches views; the
                // isFinishing check skips an activity that is already closing.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            setDirs(result);
                        }
                    }
                });
            }
        }).start();
    }

    private void setDirs(Map<String, List<String>> result) {
        dirs = result;
        // An empty map means the scan found no usable images or failed, so only the empty-state
        // text is shown.
        if (dirs.isEmpty()) {
            tv_photo_kong.setVisibility(View.VISIBLE);
            gv_photo.setVisibility(View.GONE);
            tv_photo_dir.setVisibility(View.GONE);
            return;
        }
        // 默认显示图片最多的文件夹
        String maxDir = null;
        // The strict greater-than keeps the first-seen folder on ties; for example, sizes 5, 9, 9
        // pick the first 9.
        for (String dir : dirs.keySet()) {
            if (maxDir == null || dirs.get(dir).size() > dirs.get(maxDir).size()) {
                maxDir = dir;
            }
        }
        showDir(maxDir);
    }

    private void showDir(String dir) {
        currentDir = dir;
        // 新建适配器会清空已选图片，切换文件夹时保留之前的选择
        ArrayList<String> selected = new ArrayList<>(PhotoGalleryAdapter.mSelectedImage);
        adapter = new PhotoGalleryAdapter(this, dirs.get(dir), dir, canSelectCount);
        PhotoGalleryAdapter.mSelectedImage.addAll(selected);
        gv_photo.setAdapter(adapter);
        tv_photo_kong.setVisibility(View.GONE);
        gv_photo.setVisibility(View.VISIBLE);
        tv_photo_dir.setVisibility(View.VISIBLE);
        // The label is the folder's last path segment plus its image count; for example,
        // /sdcard/DCIM/Camera with 12 files reads Camera（12张）.
        tv_photo_dir.setText(new File(dir).getName() + "（" + dirs.get(dir).size() + "张）");
        // Shows the carried-over count rather than 0.
        setmImageCount(PhotoGalleryAdapter.mSelectedImage.size());
    }

    /**
     * 选择文件夹
     */
    private void chooseDir() {
        // A snapshot of the keys in map order, so the index which maps back to the folder that was
        // clicked.
        final List<String> dirList = new ArrayList<>(dirs.keySet());
        String[] items = new String[dirList.size()];
        int checked = 0;
        for (int i = 0; i < dirList.size(); i++) {
            items[i] = new File(dirList.get(i)).getName() + "（" + dirs.get(dirList.get(i)).size() + "张）";
            if (dirList.get(i).equals(currentDir)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle("选择相册")
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Picking the folder already shown still rebuilds the adapter, and
                        // showDir's snapshot keeps the selection.
                        showDir(dirList.get(which));
                    }
                })
                .show();
    }

    /**
     * 已选图片数量变化时由适配器调用
     */
    public void setmImageCount(int count) {
        // Shows the count over the limit; for example, 2 picked of 9 allowed gives 完成(2/9).
        btn_photo_wancheng.setText("完成(" + count + "/" + canSelectCount + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo_back:
                finish();
                break;
            case R.id.tv_photo_dir:
                chooseDir();
                break;
            case R.id.btn_photo_wancheng:
                // With no adapter yet, or a null selection, only the toast shows and the activity
                // stays open.
                ArrayList<String> images = adapter == null ? null : adapter.getmSelectedImage();
                if (images == null) {
                    UiUtils.showToast(this, "请选择图片");
                    return;
                }
                Intent data = new Intent();
                // A fresh ArrayList goes into the result, so clearing the static selection in
                // onDestroy cannot empty it.
                data.putStringArrayListExtra("Images", new ArrayList<>(images));
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These collections are static on the adapter and outlive this activity; clearing them
        // here lets the next picker start empty.
        PhotoGalleryAdapter.mSelectedImage.clear();
        PhotoGalleryAdapter.mSelected.clear();
        PhotoGalleryAdapter.mSelectedImageView.clear();
    }
}
