/*
 * Collects a shop application made of text fields and two groups of images, uploads every image on
 * its own, and submits the application once every upload has answered. Images enter checkedItems
 * (at least MAX_IMG_COUNT needed) and checkedItems2 (up to nine) from camera or album results in
 * onActivityResult, and each group shares its list with its own SelectImgAdapter. On submit, each
 * image goes to postAsynFile tagged 1 or 2, the codes OnMessageResponse switches on. The counters
 * postsize and postsize2, with the target addsize, decide when apply sends the form.
 */
package com.brileno.app.ui.activity;

import com.brileno.app.net.HttpMethods;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.base.PermissionListener;
import com.brileno.app.bean.LocalFile;
import com.brileno.app.bean.LocalImageHelper;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.net.okhttp.BusinessResponse;
import com.brileno.app.net.okhttp.OkHttps;
import com.brileno.app.ui.adapter.SelectImgAdapter;
import com.brileno.app.utils.FileUtils;
import com.brileno.app.view.GetPhotoPop;
import com.brileno.app.view.NoScrollGridView;
import com.brileno.app.view.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShopApplyActivity extends BaseMvpActivity implements BusinessResponse {
    NoScrollGridView img_gv,img_gv2;
    TitleBarView titlebar;
    Button enter;
    EditText shopwx, shopphone, shoptruename, shopcate, shopname;
    private PopupWindow mPicPopWin;
    private SelectImgAdapter mImgAdapter;
    private SelectImgAdapter mImgAdapter2;
    /**
     * First image group; the same list is handed to mImgAdapter, so adding or removing here
     * changes what the grid shows after notifyDataSetChanged.
     */
    private List<LocalFile> checkedItems = new ArrayList<>();
    /**
     * Requested before either picker opens; the picker popup only appears from onGranted, so
     * nothing happens on denial.
     */
    private String[] VIDEO_PERMISSION = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final int TAKE_PICTURES = 2;
    /**
     * Caps the first group in its adapter and in the camera result, and submit requires at least
     * this many images in that group.
     */
    private final int MAX_IMG_COUNT = 2;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_authshop);
    }

    @Override
    public void initViews() {
        img_gv = findViewById(R.id.img_gv);
        img_gv2 = findViewById(R.id.img_gv2);
        titlebar = findViewById(R.id.titlebar);
        enter = findViewById(R.id.enter);
        shopwx = findViewById(R.id.shopwx);
        shopphone = findViewById(R.id.shopphone);
        shoptruename = findViewById(R.id.shoptruename);
        shopcate = findViewById(R.id.shopcate);
        shopname = findViewById(R.id.shopname);
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();

            }

            @Override
            public void rightClick() {

            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these four fields are required; shopwx is sent by apply but may be empty.
                if ((TextUtils.isEmpty(shopcate.getText().toString()))
                        || (TextUtils.isEmpty(shopname.getText().toString()))
                        || (TextUtils.isEmpty(shoptruename.getText().toString()))
                        || (TextUtils.isEmpty(shopphone.getText().toString()))
                        ) {
                    showMsg("请填写全部信息");
                }else if (checkedItems.size()>=MAX_IMG_COUNT&&checkedItems2.size()!=0){
                    // Each submit sends only this round's uploads.
                    stringBuffer.setLength(0);
                    // Starts one upload per first-group image; the response counter is zeroed here
                    // so OnMessageResponse counts this round from zero.
                    for (LocalFile mLocalFile : checkedItems) {
                        okHttps.postAsynFile(HttpMethods.BASE_URL + "User/uploadImage",
                                new File(mLocalFile.getOriginalUri()), true, 1);
                        postsize=0;
                    }
                    // Target count for second-group responses; apply fires only once postsize2
                    // reaches it.
                    addsize = checkedItems2.size();
                    for (LocalFile mLocalFile : checkedItems2) {
                        okHttps.postAsynFile(HttpMethods.BASE_URL + "User/uploadImage",
                                new File(mLocalFile.getOriginalUri()), true, 2);
                        postsize2=0;
                    }
                }else{
                    showMsg("图片信息不全");

                }
            }
        });
    }

    private OkHttps okHttps;
    /**
     * postsize counts first-group upload responses, postsize2 second-group ones, and addsize is
     * how many second-group responses are expected.
     */
    int postsize,addsize;
int postsize2;
    @Override
    public void initEvents() {
        // Registering this activity as listener is what routes upload responses into
        // OnMessageResponse.
        okHttps = new OkHttps(this);
        okHttps.addResponseListener(this);
        // Each adapter gets a delete callback, an add callback that asks for camera and storage
        // permission before showing the picker, a maximum count and the list it displays.
        mImgAdapter = new SelectImgAdapter(this,
                new SelectImgAdapter.OnImgItemClickListener() {
                    @Override
                    public void onImgItemDelete(int position) {
                        // Removes by grid position, which matches the list index because the
                        // adapter shows this very list.
                        checkedItems.remove(position);
                        mImgAdapter.notifyDataSetChanged();
                    }
                },
                view -> requestRuntimePermisssions(VIDEO_PERMISSION, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        showPicDialog();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {

                    }
                }), MAX_IMG_COUNT, checkedItems);
        img_gv.setAdapter(mImgAdapter);
        // Second group allows up to nine images and uses its own picker path with TAKE_CAMERA2 and
        // TAKE_PICTURES2.
        mImgAdapter2 = new SelectImgAdapter(this,
                new SelectImgAdapter.OnImgItemClickListener() {
                    @Override
                    public void onImgItemDelete(int position) {
                        checkedItems2.remove(position);
                        mImgAdapter2.notifyDataSetChanged();
                    }
                },
                view -> requestRuntimePermisssions(VIDEO_PERMISSION, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        showPicDialog2();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {

                    }
                }), 9, checkedItems2);
        img_gv2.setAdapter(mImgAdapter2);
    }
    /**
     * Builds the form from the text fields, the two first-group paths and the joined second-group
     * paths, then closes the screen once the server accepts it.
     */
    private void apply() {
        Map<String, String> map = new HashMap<>();
        map.put("trueName", shoptruename.getText().toString());
        map.put("tel", shopphone.getText().toString());
        map.put("company_name", shopname.getText().toString());
        map.put("account", shopwx.getText().toString());
        map.put("yewu", shopcate.getText().toString());
        map.put("image_path1", image_path1);
        map.put("image_path2", image_path2);
        // Drops the trailing comma the responses append; for example "a.jpg,b.jpg," becomes
        // "a.jpg,b.jpg". The buffer itself is changed, and submit's guard on checkedItems2 keeps
        // it from being empty here.
        map.put("baojia",stringBuffer.deleteCharAt(stringBuffer.length()-1).toString());
        apiDataRepository.applyshop(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object result) {
                showMsg("提交成功，等待审核");
                finish();
            }
        });
    }
    /**
     * Filled from the first and second first-group upload responses, in the order the responses
     * arrive, not in list order.
     */
    String image_path1, image_path2;

    @Override
    public void OnMessageResponse(int responseCode, String responseStr) {
        switch (responseCode) {
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    postsize++;
                    // The first response to arrive fills image_path1 and the second fills
                    // image_path2, whichever image each belongs to.
                    if (postsize==1){
                        image_path1 = jsonObject.getString("image_path");
                    }else if (postsize==2){
                        image_path2 = jsonObject.getString("image_path");
                    }
                    // Example: two first-group images and three second-group images give addsize
                    // 3, so apply runs on the fifth response, when postsize is 2 and postsize2 is
                    // 3.
                    if ((postsize==2)&&(postsize2==addsize)){
                        apply();
                    }
                } catch (Exception e) {

                    // A response that fails to parse or lacks image_path only shows the failure
                    // message.
                    e.printStackTrace();
                    showMsg("图片上传失败");
                }
                break;
            case 2:
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    postsize2++;
                    // Each path is appended with a trailing comma, which apply removes before
                    // sending.
                    stringBuffer.append(jsonObject.getString("image_path")+",");
                    if ((postsize==2)&&(postsize2==addsize)){
                        apply();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    showMsg("图片上传失败");
                }
                break;
        }
    }

    /**
     * Second image group, shown by mImgAdapter2; submit needs at least one entry.
     */
    private List<LocalFile> checkedItems2=new ArrayList<>();
    /**
     * Four request codes tell onActivityResult which group a result belongs to and whether it came
     * from the camera or the album.
     */
    private final int TAKE_PICTURES2 = 4;
    public static final int TAKE_CAMERA = 0x001;
    public static final int TAKE_CAMERA2 = 0x003;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_CAMERA:
                // A camera result is taken only when it succeeded and the first group still has
                // room. The thumbnail from the "data" extra is saved under the current millisecond
                // time, and its path is rebuilt from SDPATH plus that name plus ".JPEG".
                if (resultCode == Activity.RESULT_OK&&checkedItems.size()<MAX_IMG_COUNT) {
                    String fileName = String.valueOf(System.currentTimeMillis()); // 以时间来给照片命名，保证唯一性
                    Bitmap bm = (Bitmap) data.getExtras().get("data");// 获取缩略图
                    FileUtils.saveBitmap(bm, fileName);
                    LocalFile takePhoto = new LocalFile();
                    takePhoto.setBitmap(bm);
                    takePhoto.setOriginalUri(FileUtils.SDPATH + fileName + ".JPEG"); // 设置原始图的sd卡路径
                    takePhoto.setIshttp(false);
                    // Size is read from the file just saved, so it reflects what saveBitmap wrote.
                    long size = new File(takePhoto.getOriginalUri()).length();
                    takePhoto.setSize(String.valueOf(size)); // 设置图片文件大小
                    checkedItems.add(takePhoto);
                    mImgAdapter.notifyDataSetChanged();
                }
                break;
            case TAKE_PICTURES:
                // Album picks come back through the shared LocalImageHelper list, whatever the
                // result code; clearing it afterwards keeps them from being added again on the
                // next pick.
                checkedItems.addAll(LocalImageHelper.getInstance().getCheckedItems());
                LocalImageHelper.getInstance().getCheckedItems().clear();
                mImgAdapter.notifyDataSetChanged();
                break;
            case TAKE_CAMERA2:
                // Same as the first camera case, but for the second group with its limit of nine.
                if (resultCode == Activity.RESULT_OK&&checkedItems2.size()<9) {
                    String fileName = String.valueOf(System.currentTimeMillis()); // 以时间来给照片命名，保证唯一性
                    Bitmap bm = (Bitmap) data.getExtras().get("data");// 获取缩略图
                    FileUtils.saveBitmap(bm, fileName);
                    LocalFile takePhoto = new LocalFile();
                    takePhoto.setBitmap(bm);
                    takePhoto.setOriginalUri(FileUtils.SDPATH + fileName + ".JPEG"); // 设置原始图的sd卡路径
                    takePhoto.setIshttp(false);
                    long size = new File(takePhoto.getOriginalUri()).length();
                    takePhoto.setSize(String.valueOf(size)); // 设置图片文件大小
                    checkedItems2.add(takePhoto);
                    mImgAdapter2.notifyDataSetChanged();
                }
                break;
            case TAKE_PICTURES2:
                // Album merge for the second group, with the same clear-after-copy of the helper's
                // list.
                checkedItems2.addAll(LocalImageHelper.getInstance().getCheckedItems());
                LocalImageHelper.getInstance().getCheckedItems().clear();
                mImgAdapter2.notifyDataSetChanged();
                break;
        }
    }

    private GetPhotoPop photo;
    /**
     * Collects second-group image paths, each followed by a comma; reset on every submit.
     */
    StringBuffer stringBuffer=new StringBuffer();
    /**
     * Opens the camera-or-album popup for the first group, mapping each choice to that group's
     * request code.
     */
    private void showPicDialog() {
        photo = new GetPhotoPop(this, getWindow());
        photo.setOnClickPhoto(new GetPhotoPop.OnClickPhoto() {
            @Override
            public void OnClickCamera() {
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(openCameraIntent, TAKE_CAMERA);

            }

            @Override
            public void OnClickAlbum() {
                Intent intent = new Intent(ShopApplyActivity.this, LocalAlbumActivity.class);
                // The album screen is started with a num extra of 1.
                intent.putExtra("num", 1);
                startActivityForResult(intent, TAKE_PICTURES);

            }
        });
    }
    /**
     * Same popup for the second group; only the request codes differ, and they route the result
     * into checkedItems2.
     */
    private void showPicDialog2() {
        photo = new GetPhotoPop(this, getWindow());
        photo.setOnClickPhoto(new GetPhotoPop.OnClickPhoto() {
            @Override
            public void OnClickCamera() {
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(openCameraIntent, TAKE_CAMERA2);

            }

            @Override
            public void OnClickAlbum() {
                Intent intent = new Intent(ShopApplyActivity.this, LocalAlbumActivity.class);
                intent.putExtra("num", 1);
                startActivityForResult(intent, TAKE_PICTURES2);

            }
        });
    }

}
