/*
 * Lets the user review one product from an order and sends the review to the server. The product,
 * parent order id and list position come from the launching intent. The user picks a 1–5 star
 * grade, writes up to 500 characters, and adds up to six photos from the camera or an album
 * picker; these go into checkedItems, the list the image grid adapter shows. Pressing submit with
 * non-blank text builds a multipart form and sends it. On success the activity posts a
 * MessageEvent carrying the position, then closes. The isMaySubmit flag blocks a second request
 * while one is pending and is reset only on failure.
 */
package com.brileno.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.base.PermissionListener;
import com.brileno.app.bean.LocalFile;
import com.brileno.app.bean.LocalImageHelper;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.adapter.SelectImgAdapter;
import com.brileno.app.utils.FileUtils;
import com.brileno.app.utils.SharedPreferenceUtil;
import com.brileno.app.view.GetPhotoPop;
import com.brileno.app.view.MessageEvent;
import com.brileno.app.view.NoScrollGridView;
import com.brileno.app.view.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class EvaluateActivity extends BaseMvpActivity {
    TitleBarView titlebar;
    ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;
    TextView tv_star, tv_content_num;
    Button btn_evaluate;
    EditText et_content;
    NoScrollGridView img_gv;
    private SelectImgAdapter mImgAdapter;

    ProductBean productBean;
    String parent_order_id;

    /**
     * This same list is handed to the image adapter. Every change made here is followed by
     * notifyDataSetChanged so the grid redraws.
     */
    private List<LocalFile> checkedItems = new ArrayList<>();
    /**
     * Camera and storage access are both requested before the photo dialog opens, since the camera
     * path saves the captured image to storage.
     */
    private String[] VIDEO_PERMISSION = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Upper limit on attached images. The album is told how many slots remain, and a camera result
     * is ignored once this many images are attached.
     */
    private final int MAX_IMG_COUNT =6;
    /**
     * Request codes that onActivityResult uses to tell camera results from album results. The two
     * values must stay different.
     */
    private final int TAKE_PICTURES = 2;
    public static final int TAKE_CAMERA = 1;
    private GetPhotoPop photo;
    /**
     * Grade sent to the server. It starts at 5 to match the setStar(5) call in initViews.
     */
    private int star=5;
    /**
     * False while a review request is in flight, so repeated taps on submit send nothing.
     */
    private boolean isMaySubmit = true;
    /**
     * Position of this product in the caller's list. It defaults to 0 and is sent back in the
     * MessageEvent after a successful submit.
     */
    int position = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_order_evaluate);
        Intent intent = getIntent();
        // Stays null if the extra is missing, and productComment reads it without a check.
        productBean = (ProductBean) intent.getSerializableExtra("product");
        parent_order_id=intent.getStringExtra("parent_order_id");
        position = intent.getIntExtra("position",0);
    }


    @Override
    public void initViews() {
        titlebar = findViewById(R.id.titlebar);
        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        iv_star1 = findViewById(R.id.iv_star1);
        iv_star2 = findViewById(R.id.iv_star2);
        iv_star3 = findViewById(R.id.iv_star3);
        iv_star4 = findViewById(R.id.iv_star4);
        iv_star5 = findViewById(R.id.iv_star5);
        tv_star = findViewById(R.id.tv_star);
        tv_content_num = findViewById(R.id.tv_content_num);
        btn_evaluate = findViewById(R.id.btn_evaluate);
        // The first callback removes a picked image; the second runs when the user asks to add
        // one.
        mImgAdapter = new SelectImgAdapter(
                this,
                pos -> {
                    checkedItems.remove(pos);
                    mImgAdapter.notifyDataSetChanged();
                },
                v -> {
                    // The photo dialog opens only if every requested permission is granted. On
                    // denial nothing happens.
                    requestRuntimePermisssions(VIDEO_PERMISSION, new PermissionListener() {
                        @Override
                        public void onGranted() {
                            showPicDialog();
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                        }
                    });
                },
                MAX_IMG_COUNT,
                checkedItems);
        img_gv = findViewById(R.id.img_gv);
        et_content = findViewById(R.id.et_content);
        // Shows the default five-star state before the user touches anything.
        setStar(5);
    }

    @Override
    public void initEvents() {
        btn_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content that is empty or only whitespace is rejected with a prompt instead of
                // being sent.
                if(!et_content.getText().toString().trim().equals("")){
                    // One review request at a time; a failure allows another try.
                    if (isMaySubmit) productComment();
                }else{
                    showMsg("请输入评价内容");
                }

            }
        });
        iv_star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStar(1);
            }
        });
        iv_star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStar(2);
            }
        });
        iv_star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStar(3);
            }
        });
        iv_star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStar(4);
            }
        });
        iv_star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStar(5);
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length out of 500, for example "12/500" after twelve
                // characters.
                tv_content_num.setText(String.format("%s/500", charSequence.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text over 500 characters is cut to the first 500 and the cursor moves to the
                // end. For example, pasting to reach 520 leaves 500. The setText call re-enters
                // this watcher with exactly 500, so the cut does not repeat.
                if (editable.length() > 500) {
                    et_content.setText(editable.subSequence(0, 500).toString());
                    et_content.setSelection(500);
                    showMsg("内容已超过500字");

                }
            }
        });
        // While a finger is down or moving in the text box, the parent is told not to intercept,
        // so the box scrolls its own text instead of the outer container. Lifting the finger hands
        // scrolling back to the parent. Returning false still lets the text box handle the touch
        // normally.
        et_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        img_gv.setAdapter(mImgAdapter);
    }

    /**
     * 星星点击
     *
     * @param index 星星个数
     */
    private void setStar(int index) {
        // Stores the grade and updates the label and star images. Star one is never changed here,
        // so it always looks selected. For example, index 3 selects stars two and three and clears
        // four and five. An index outside 1–5 still sets the label and grade but leaves the images
        // as they were.
        tv_star.setText(index + "星");
        star=index;
        switch (index) {
            case 1:
                iv_star2.setImageResource(R.mipmap.icon_star_n);
                iv_star3.setImageResource(R.mipmap.icon_star_n);
                iv_star4.setImageResource(R.mipmap.icon_star_n);
                iv_star5.setImageResource(R.mipmap.icon_star_n);
                break;
            case 2:
                iv_star2.setImageResource(R.mipmap.icon_star_s);
                iv_star3.setImageResource(R.mipmap.icon_star_n);
                iv_star4.setImageResource(R.mipmap.icon_star_n);
                iv_star5.setImageResource(R.mipmap.icon_star_n);
                break;
            case 3:
                iv_star2.setImageResource(R.mipmap.icon_star_s);
                iv_star3.setImageResource(R.mipmap.icon_star_s);
                iv_star4.setImageResource(R.mipmap.icon_star_n);
                iv_star5.setImageResource(R.mipmap.icon_star_n);
                break;
            case 4:
                iv_star2.setImageResource(R.mipmap.icon_star_s);
                iv_star3.setImageResource(R.mipmap.icon_star_s);
                iv_star4.setImageResource(R.mipmap.icon_star_s);
                iv_star5.setImageResource(R.mipmap.icon_star_n);
                break;
            case 5:
                iv_star2.setImageResource(R.mipmap.icon_star_s);
                iv_star3.setImageResource(R.mipmap.icon_star_s);
                iv_star4.setImageResource(R.mipmap.icon_star_s);
                iv_star5.setImageResource(R.mipmap.icon_star_s);
                break;
        }

    }
    /********************************
     * 创建上传照片对话框
     ********************************
     */
    final void showPicDialog( ) {


        // A new popup is built every time the add-image button is used.
        photo = new GetPhotoPop(EvaluateActivity.this,getWindow());
        photo.setOnClickPhoto(new GetPhotoPop.OnClickPhoto() {
            @Override
            public void OnClickCamera() {

                Intent photoIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // No output file is given to the camera, so the result carries only a small bitmap
                // in the "data" extra, which onActivityResult reads.
                startActivityForResult(photoIntent, TAKE_CAMERA);
            }

            @Override
            public void OnClickAlbum() {
                Intent intent = new Intent(EvaluateActivity.this, LocalAlbumActivity.class);
                // Asks the album for only the remaining slots. For example, with two images
                // attached it may return up to four.
                intent.putExtra("num",MAX_IMG_COUNT-checkedItems.size());
                startActivityForResult(intent, TAKE_PICTURES);

            }
        });
    }
    /**
     * 获取图片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_CAMERA:
                // A cancelled camera returns here with nothing added.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                if(checkedItems.size()<MAX_IMG_COUNT){
                    // The current time in milliseconds names the saved file, so each capture gets
                    // its own file.
                    String filename = String.valueOf(System.currentTimeMillis());
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    FileUtils.saveBitmap(bitmap, filename);
                    LocalFile localFile=new LocalFile();
                    localFile.setBitmap(bitmap);
                    // This path relies on saveBitmap writing to FileUtils.SDPATH plus the name
                    // plus ".JPEG". The file length read below comes from that file, and
                    // File.length gives 0 if no file exists there.
                    localFile.setOriginalUri(FileUtils.SDPATH+filename+".JPEG");
                    localFile.setIshttp(false);
                    File picFile=new File(localFile.getOriginalUri());
                    localFile.setSize(String.valueOf(picFile.length()));
                    checkedItems.add(localFile);
                    mImgAdapter.notifyDataSetChanged();
                }
                break;
            case TAKE_PICTURES:
                // The album picker leaves its choice in the LocalImageHelper singleton. The choice
                // is copied here and the singleton list is cleared so the next pick starts empty.
                // No result code is checked, so a cancelled picker adds whatever that list holds.
                checkedItems.addAll(LocalImageHelper.getInstance().getCheckedItems());
                LocalImageHelper.getInstance().getCheckedItems().clear();
                mImgAdapter.notifyDataSetChanged();
                break;
        }
    }

    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance() ;
    /**
     * 提交评价
     */
    private void productComment() {
        // The review is sent as form fields plus file parts in one multipart request.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("productId",productBean.getProductId());
        builder.addFormDataPart("orderId",productBean.getOrderId());
        builder.addFormDataPart("parent_order_id",parent_order_id);
        // The grade goes as text, for example "4" after tapping the fourth star.
        builder.addFormDataPart("grade",""+star);
        builder.addFormDataPart("content",et_content.getText().toString().trim());
        builder.addFormDataPart("memberId",SharedPreferenceUtil.getSharedStringData(this,"memberId"));

        // Each image becomes a part named by its index with its file name, for example three
        // images give images0, images1 and images2.
        for (int i = 0; i < checkedItems.size(); i++) {
            File file = new File(checkedItems.get(i).getOriginalUri());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("images" + i, file.getName(), requestBody);
        }
        // The form is built only to extract its parts, which the repository method takes as a
        // list.
        List<MultipartBody.Part> parts = builder.build().parts();
        // Blocks further submits until this request fails. On success the activity finishes, so
        // the flag is never reset on that path.
        isMaySubmit = false;
        apiDataRepository.productComment(parts,new ApiNetResponse<Object>() {
            @Override
            public void onFaile(String info, Object object, Throwable throwable) {
                super.onFaile(info, object, throwable);
                isMaySubmit = true;
            }

            @Override
            public void onSuccess(Object data) {
                showMsg("提交成功");
                // The event carries the list position from the intent, so a subscriber can tell
                // which product was just reviewed.
                EventBus.getDefault().post(new MessageEvent(position)) ;
                finish();
            }
        });
    }


}
