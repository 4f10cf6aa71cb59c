/*
 * Collects a return request for one order: a received/not-received choice, a reason picked from a
 * bottom popup, a free-text description and up to three photos taken with the camera or chosen in
 * an album screen. On submit each selected photo is uploaded through OkHttps. OnMessageResponse
 * appends every returned image_path to stringBuffer and counts it in postsize. When that count
 * equals the number of selected photos, sstk builds the form map and sends it through
 * ApiDataRepository.ssTk, closing the screen on success. checkedItems is shared by the grid
 * adapter, the photo result handler and that upload count.
 */
package com.brileno.app.ui.activity;

import com.brileno.app.net.HttpMethods;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.brileno.app.utils.AllUtils;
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

public class ThActivity extends BaseMvpActivity implements BusinessResponse{
    /**
     * Number of upload replies parsed successfully in the current submission; it is compared with
     * checkedItems.size() to decide when to send the form.
     */
    int postsize;
    /**
     * Holds the uploaded image paths, each followed by a comma; it is created in the constructor
     * and cleared at the start of every submit.
     */
    StringBuffer stringBuffer;
    @Override
    public void initViews() {
        // sstk reads only ysdh: checked sends is_shou "1", anything else (including wsdh) sends
        // "2".
        ysdh = findViewById(R.id.ysdh);
        wsdh = findViewById(R.id.wsdh);
        img_gv = findViewById(R.id.img_gv);
        select_yy = findViewById(R.id.select_yy);
        th_price = findViewById(R.id.th_price);
        th_desc = findViewById(R.id.th_desc);
        enter = findViewById(R.id.enter);
        title_bar = findViewById(R.id.title_bar);
    }

    @Override
    public void initEvents() {
        // Registering this activity as the listener is what routes upload replies into
        // OnMessageResponse.
        okHttps = new OkHttps(this);
        okHttps.addResponseListener(this);
        // Order id from the caller, sent as orderId by sstk.
        id = getIntent().getStringExtra("id");
        select_yy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        // String concatenation turns a missing "price" extra into the text "null" after the
        // currency sign.
        th_price.setText("￥"+getIntent().getStringExtra("price"));
        // The adapter gets the same checkedItems list the activity edits, so every change here
        // must be followed by notifyDataSetChanged().
        mImgAdapter = new SelectImgAdapter(this, position -> {
            // Removes by index, so the position must refer to the current list contents.
            checkedItems.remove(position);
            mImgAdapter.notifyDataSetChanged();
        }, v -> {
            // The camera/album chooser opens only after both camera and storage permissions are
            // granted; on denial nothing happens.
            requestRuntimePermisssions(VIDEO_PERMISSION, new PermissionListener() {
                @Override
                public void onGranted() {
                    showPicDialog();
                }
                @Override
                public void onDenied(List<String> deniedPermissions) {
                }
            });
        },MAX_IMG_COUNT, checkedItems);
        img_gv.setAdapter(mImgAdapter);
        th_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the description after every edit so sstk can read it directly; it stays
                // "" if the field is never touched.
                tkDesc = th_desc.getText().toString();
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each image is posted with response id 1, which OnMessageResponse handles. With
                // no images selected the request is sent straight away.
                postsize = 0;
                // Resetting both counters first keeps paths from an earlier submit out of this
                // one.
                stringBuffer.setLength(0);
                if (checkedItems.isEmpty()) {
                    sstk();
                }
                for (LocalFile mLocalFile : checkedItems) {
                    // Uploads run asynchronously, so the click returns at once and the paths are
                    // joined in the order their replies are handled.
                    okHttps.postAsynFile(HttpMethods.BASE_SITE + "shop/api.php/User/uploadImage",new File(mLocalFile.getOriginalUri()),true,1);
                }
            }
        });
        title_bar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
    }
    /**
     * Request code for the camera intent; album results use TAKE_PICTURES (2).
     */
    public static final int TAKE_CAMERA = 1;
    @Override
    //选中后返回的方法
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_CAMERA:
                // A camera photo is kept only on RESULT_OK and while fewer than MAX_IMG_COUNT (3)
                // photos are selected, so a fourth shot is dropped.
                if (resultCode == Activity.RESULT_OK && checkedItems.size() < MAX_IMG_COUNT) {
                    // A millisecond timestamp gives each saved bitmap its own file name.
                    String fileName = String.valueOf(System.currentTimeMillis());
                    // The "data" extra of an image-capture result is a small bitmap, not the
                    // full-size photo.
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    FileUtils.saveBitmap(bm, fileName);
                    LocalFile takePhoto = new LocalFile();
                    takePhoto.setBitmap(bm);
                    // This path has to match where FileUtils.saveBitmap wrote the file, or the
                    // upload and size read point at nothing.
                    takePhoto.setOriginalUri(FileUtils.SDPATH + fileName + ".JPEG");
                    takePhoto.setIshttp(false);
                    // File.length() returns 0 when the file does not exist, so the stored size
                    // would then be "0".
                    long size = new File(takePhoto.getOriginalUri()).length();
                    takePhoto.setSize(String.valueOf(size));
                    checkedItems.add(takePhoto);
                    mImgAdapter.notifyDataSetChanged();
                }
                break;
            case TAKE_PICTURES:
                // Album picks are moved out of the LocalImageHelper singleton, and clearing it
                // afterwards stops them being added again on the next album visit; this runs
                // whatever the resultCode is.
                checkedItems.addAll(LocalImageHelper.getInstance().getCheckedItems());
                LocalImageHelper.getInstance().getCheckedItems().clear();
                mImgAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }
    PopupWindow popupWindow;
    private View popView;
    /**
     * Builds the reason popup once and reuses it. Each radio button dismisses the popup and, when
     * checked, writes its fixed label into select_yy, which sstk later sends as the reason.
     */
    private void pop() {
        if (popupWindow==null){
            if (popView==null){
                popView = LayoutInflater.from(this).inflate(R.layout.popwindow_thyy, null);
                RadioButton yy1 = popView.findViewById(R.id.yy1);
                RadioButton yy2 = popView.findViewById(R.id.yy2);
                RadioButton yy3 = popView.findViewById(R.id.yy3);
                RadioButton yy4 = popView.findViewById(R.id.yy4);
                Button gb = popView.findViewById(R.id.gb);
                gb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                yy1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Dismiss runs on both check and uncheck events; only the checked button
                        // changes the text.
                        popupWindow.dismiss();
                        if (isChecked) {
                            select_yy.setText("多拍/不想要");
                        }
                    }
                });
                yy2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        popupWindow.dismiss();
                        if (isChecked) {
                            select_yy.setText("缺货");
                        }
                    }
                });
                yy3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        popupWindow.dismiss();
                        if (isChecked) {
                            select_yy.setText("未按时间发货");
                        }
                    }
                });
                yy4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        popupWindow.dismiss();
                        if (isChecked) {
                            select_yy.setText("其他");
                        }
                    }
                });
            }

            popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,true);
            //设置popwindow出现和消失动画
            popupWindow.setAnimationStyle(R.style.dialogAnim);
            // A transparent background drawable lets the popup show its own layout over the dimmed
            // window.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            // Dims the activity window to half before showing; the dismiss listener set below
            // restores it to 1.
            AllUtils.backgroundAlpha(0.5f,getWindow());
            popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
            //设置popwindow关闭监听，当popwindow关闭，背景恢复1f
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AllUtils.backgroundAlpha(1f,getWindow());
                }
            });
        }else {
            // Later openings must dim again because the earlier dismiss already restored full
            // opacity.
            AllUtils.backgroundAlpha(0.5f,getWindow());
            popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        }
    }
    private GetPhotoPop photo;
    private void showPicDialog() {
        // A new chooser is created on each request.
        photo = new GetPhotoPop(this, getWindow());
        photo.setOnClickPhoto(new GetPhotoPop.OnClickPhoto() {
            @Override
            public void OnClickCamera() {
                // The thumbnail comes back under TAKE_CAMERA.
                Intent openCameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The result arrives in onActivityResult under TAKE_CAMERA.
                startActivityForResult(openCameraIntent, TAKE_CAMERA);
            }
            @Override
            public void OnClickAlbum() {
                //相筒

                Intent intent = new Intent(ThActivity.this, LocalAlbumActivity.class);
                // Passes the free slots, e.g. with one photo already chosen the album gets 3 - 1 =
                // 2.
                intent.putExtra("num", MAX_IMG_COUNT - checkedItems.size());
                startActivityForResult(intent, TAKE_PICTURES);
            }

        });
    }

    /**
     * The same list instance is handed to the adapter, so it must never be replaced, only changed
     * in place.
     */
    private List<LocalFile> checkedItems = new ArrayList<>();
    private String[] VIDEO_PERMISSION = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final int TAKE_PICTURES = 0x02;
    /**
     * Limits both camera shots and album picks; also given to the adapter.
     */
    private final int MAX_IMG_COUNT = 3;
    private SelectImgAdapter mImgAdapter;
    NoScrollGridView img_gv;
    String tkDesc = "";
    RadioButton ysdh;
    RadioButton wsdh;
    TextView select_yy;
    TextView th_price;
    EditText th_desc;
    Button enter;
    String id;
    TitleBarView title_bar;
    ApiDataRepository apiDataRepository =ApiDataRepository.getInstance();
    private OkHttps okHttps;
    private PopupWindow mPicPopWin;
    /**
     * Creating the buffer here guarantees it exists before the submit handler clears it.
     */
    public ThActivity() {
        stringBuffer = new StringBuffer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_th);
    }
    /**
     * Builds and sends the form once every upload has returned.
     */
    private void sstk(){
        Map<String, String> map = new HashMap<>();
        if (ysdh.isChecked()){
            map.put("is_shou","1");
        }else {
            map.put("is_shou","2");
        }
        // Sends whatever select_yy currently shows, including its starting text when no reason was
        // picked.
        map.put("reason",select_yy.getText().toString());
        map.put("tui_word",tkDesc);
        map.put("orderId",id);
        // Drops the trailing comma, e.g. "a.jpg,b.jpg," → "a.jpg,b.jpg". The buffer is empty when
        // no image was picked.
        map.put("images",stringBuffer.length() == 0 ? "" : stringBuffer.deleteCharAt(stringBuffer.length()-1).toString());
        // Only success is handled here: it shows a message and closes the screen.
        apiDataRepository.ssTk(map, new ApiNetResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                showMsg("提交成功");
                finish();
            }
        });
    }

    /**
     * Response code 1 is the reply to an image upload; the reply to the last one sends the request.
     */
    @Override
    public void OnMessageResponse(int responseCode, String response) {
        switch (responseCode) {
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // After two replies the buffer holds e.g. "p1,p2,"; the trailing comma is
                    // removed in sstk.
                    stringBuffer.append(jsonObject.getString("image_path")+",");
                    postsize++;
                } catch (Exception e) {
                    e.printStackTrace();
                    showMsg("图片上传失败");
                    // On a reply that cannot be parsed the count is reset and the break skips the
                    // send check for this reply.
                    postsize = 0;
                    break;
                }
                // With three photos the form is sent on the third successful reply.
                if (postsize == checkedItems.size()) {
                    sstk();
                }
                break;
        }
    }
}
