/*
 * Lets the member change nickname and avatar. initEvents wires the avatar and save clicks and
 * loads the current profile. Tapping the avatar first asks for camera and storage permission, then
 * offers camera or album. The chosen picture returns in onActivityResult, keyed by request code,
 * and is uploaded; a successful upload reloads the profile so the new avatar appears.
 */
package com.brileno.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.base.PermissionListener;
import com.brileno.app.bean.LocalFile;
import com.brileno.app.bean.LocalImageHelper;
import com.brileno.app.bean.model.db.Account;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.net.base.Result;
import com.brileno.app.utils.FileUtils;
import com.brileno.app.utils.GlideUtil;
import com.brileno.app.view.GetPhotoPop;
import com.brileno.app.view.TitleBarView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 个人信息: the member's avatar and nickname. The nickname is saved through User/nameChange; a
 * picture from the camera or the album becomes the avatar through User/headChange.
 */
public class InfoActivity extends BaseMvpActivity {
    TitleBarView titlebar;
    ImageView headimg;
    EditText nickname;
    Button save;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    private GetPhotoPop photo;
    /**
     * Both must be granted before the picture choice opens; a denial does nothing.
     */
    private String[] VIDEO_PERMISSION = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request codes that tell the camera result from the album result in onActivityResult.
     */
    public static final int TAKE_CAMERA = 1;
    private final int TAKE_PICTURES = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_info);
    }

    @Override
    public void initViews() {
        titlebar = findViewById(R.id.titlebar);
        headimg = findViewById(R.id.headimg);
        nickname = findViewById(R.id.nickname);
        save = findViewById(R.id.save);
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
    }

    @Override
    public void initEvents() {
        headimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both already granted, onGranted runs at once and the chooser opens without
                // a prompt.
                requestRuntimePermisssions(VIDEO_PERMISSION, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        showPicDialog();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                    }
                });
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace alone counts as empty, and the trimmed text is what editNickName
                // sends.
                if (nickname.getText().toString().trim().equals("")) {
                    showMsg("请输入昵称");
                } else {
                    editNickName();
                }
            }
        });
        // Runs after the views exist, since setView calls initViews first.
        getInfo();
    }

    private void getInfo() {
        apiDataRepository.getUserInfo(null, new ApiNetResponse<Account>() {
            @Override
            public void onSuccess(Account data) {
                GlideUtil.showImg(getContext(), data.image_head, headimg);
                // A missing nickname is shown as an empty field.
                nickname.setText(data.nickName == null ? "" : data.nickName);
            }
        });
    }

    private void editNickName() {
        Map<String, String> map = new HashMap<>();
        map.put("nickName", nickname.getText().toString().trim());
        apiDataRepository.nickNameEdit(map, new ApiNetResponse<Object>(getContext()) {
            @Override
            public void onSuccess(Object data) {
                showMsg("修改成功");
            }
        });
    }

    private void showPicDialog() {
        photo = new GetPhotoPop(this, getWindow());
        photo.setOnClickPhoto(new GetPhotoPop.OnClickPhoto() {
            @Override
            public void OnClickCamera() {
                // Without an output file, the camera returns only a small Bitmap in the "data"
                // extra, which the result handler reads.
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(openCameraIntent, TAKE_CAMERA);
            }

            @Override
            public void OnClickAlbum() {
                Intent intent = new Intent(InfoActivity.this, LocalAlbumActivity.class);
                intent.putExtra("num", 1);
                startActivityForResult(intent, TAKE_PICTURES);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_CAMERA:
                // A cancelled shot returns no data, so nothing is saved or sent.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The time in milliseconds names the file, giving each shot its own name.
                    String fileName = String.valueOf(System.currentTimeMillis());
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    FileUtils.saveBitmap(bm, fileName);
                    // This path must match where FileUtils.saveBitmap writes fileName: SDPATH plus
                    // the name plus ".JPEG".
                    uploadHead(FileUtils.SDPATH + fileName + ".JPEG");
                }
                break;
            case TAKE_PICTURES:
                // The album leaves its ticks in the shared helper; only the first is used, since
                // one avatar is set.
                List<LocalFile> items = LocalImageHelper.getInstance().getCheckedItems();
                if (items.size() > 0) {
                    uploadHead(items.get(0).getOriginalUri());
                }
                // Cleared even when nothing was picked, so this screen's next visit to the album
                // starts empty.
                items.clear();
                break;
            default:
                break;
        }
    }

    /**
     * Multipart POST to User/headChange: the member id and the picture as part "file". The reply
     * is a Result; status 1 reloads the avatar, anything else shows its info.
     */
    private void uploadHead(String path) {
        Map<String, RequestBody> params = new HashMap<>();
        // Each value is wrapped as a RequestBody so it is sent as its own form part.
        params.put("memberId", apiDataRepository.getBody(MainActivity.MEMBERID));
        // The quotes in the key close the part name and add a file name, so the server sees part
        // "file" holding head.jpg whatever the local file is called.
        params.put("file\"; filename=\"head.jpg", apiDataRepository.getBody(new File(path)));
        // Uploads on the IO scheduler and handles the reply on the main thread, where the toasts
        // and the reload touch views.
        apiDataRepository.mChainService.uploadFileWithRequestBody(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<String>>() {
                    @Override
                    public void accept(Result<String> result) throws Exception {
                        if (result.getStatus() == 1) {
                            showMsg("头像修改成功");
                            getInfo();
                        } else {
                            showMsg(result.getInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parse errors end here, with a fixed message and no retry.
                        showMsg("头像上传失败");
                    }
                });
    }
}
