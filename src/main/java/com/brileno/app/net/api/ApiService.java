/*
 * Names the backend's endpoints for Retrofit. Most are plain relative path strings that
 * ApiDataRepository hands to executePost, a form-encoded POST whose target comes from @Url, so
 * those constants take effect only when passed there. The annotated methods cover multipart
 * uploads, comment submission as a list of parts, a streaming download returned as a Call, and an
 * untyped GET. PRODUCTCOMMENT is also used directly in an @POST annotation, which requires a
 * compile-time constant.
 */
package com.brileno.app.net.api;

import com.brileno.app.net.base.ApiBaseData;
import com.brileno.app.net.base.Result;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Interface fields are implicitly public static final, so every path here is a compile-time
 * constant that annotations can use.
 */
public interface ApiService {
    /**
     * Paths have no leading slash, so they resolve relative to the path of the base URL rather
     * than to its host root.
     */
    String HOMEPAGEINDEX = "Index/index";

    String HOMEPAGEAREALIST = "Index/xiaoquList";

    String REGITSER = "Login/regist";

    String GGDETIL = "Login/guanggao";

    String MOREXIAOQU = "Index/xiaoquMore";
    String MEINFO = "User/index";

    String WALLETRECHARGELIST = "User/cashlist";
    String WALLETRECHARGE = "User/addRecharge";
    String MESSAGELIST = "User/noticeList";
    String NOTICECOUNT = "User/noticeCount";
    String COLLECTIONList = "User/productCollect";
    String ORDERNOTICE = "User/orderNotice";
    String ADDRESSLIST = "User/addressList";
    String ADDADDRESS = "User/addaddress";
    String EDITADDRESS = "User/saveaddress";
    String DELADDRESS = "User/deladdress";
    String SETDEFAULT = "User/setdefault";
    String APPLYSHOP = "User/addApply";

    String GETCATELIST = "Index/styleList";

    String ORDERLIST = "User/orderList";
    String SHOPCARLIST = "Index/cartList";

    String ORDERDETIL = "User/orderInfo";

    String TKDETIL = "User/orderTuiInfo";
    /**
     * LOGIN, SEEDLOGIN, WXLOGIN and WXBDLOGIN are four separate login paths, and the repository
     * reads the reply of each as an Account.
     */
    String LOGIN = "Login/passLogin";

    String RESETPASS = "Login/reset";
    String SEEDLOGIN = "Login/telLogin";
    String WXLOGIN = "Login/weiLogin";
    String WXBDLOGIN = "Login/weiTel";
    /**
     * A different path from GOODADDCAR; the repository methods shopCarAdd and addShopCar use these
     * two respectively.
     */
    String SHOPCARADDM = "Index/changeCart";
    String SETTINGPAYPASS = "User/paypassChange";

    String DELSHOPCARGOOD = "Index/delCart";
    String GOODLISt = "Index/productList";

    /**
     * 商品列表
     */
    String SEACHLIST = "Index/productSearch";
    String CNXH = "Index/likeList";
    String RENQILIST = "Index/renqiList";
    /**
     * Holds the same value as SEACHLIST, so both constants reach one endpoint.
     */
    String SEACHGOOD = "Index/productSearch";
    String ORDERIDPAY = "User/orderpay";
    /**
     * 添加到购物车
     */
    String GOODADDCAR = "Index/addCart";

    String GOODDETIL = "Index/xiangqing";
    String GETCOMMENTLIST = "Index/getCommentList";
    String MESSAGEURL = "Detail/noticeinfo";

    String GETSTYLE2 = "Index/getEr";
    //订单取消
    String ORDERCANCEL = "User/quxiao";
    //订单删除
    String ORDERDEL= "User/deleteOrder";
    //订单取消退款
    String ORDERQXTK= "User/canceltui";
    //添加收藏
    String ADDCOLLECTION = "Index/addCollect";
    //删除收藏
    String DELCOLLECTION = "Index/delCollect";
    //添加确认
    String CONFRIMORDER = "Index/addOrder";
    //确认收货
    String ENTERORDER = "User/shouhuo";
    //修改昵称
    String NICKNAMEEDIT= "User/nameChange";
    //秒杀列表
    String MIAOSHALIST= "Index/miaosha";

    String COUPONLIST = "User/myquan";
    String CONFIRMDETIL = "Index/tijiaohtml";
    //获取转发信息
    String ZTDATA= "Index/zhuaninfo";
    //申请退款
    String TUIKUANSHENQING= "User/tuikuan";
    //提交评价
    String PRODUCTCOMMENT= "User/productComment";
    //分享佣金
    String MYSPEAD= "User/myspread";
//    领取的优惠券
    String QUANLIST= "User/quan";
    //优惠券商品
    String COUDAN= "Index/productcou";
    //领取优惠券
    String GETQUAN= "User/addquan";
    //设置
    String SHOPSETTING= "User/set";



    /**
     * 上传头像
     */
    @Multipart
    @POST("User/headChange")
    Observable<Result<String>> uploadFileWithRequestBody(@PartMap Map<String, RequestBody> params);

    /**
     * 上传图片
     */
    @Multipart
    @POST("User/uploadImage")
    Observable<Result<String>> uploadImage(@PartMap Map<String, RequestBody> params);

    /**
     * 上传文件
     */
    @Multipart
    @POST("User/uploadImage")
    Observable<Result<String>> uploadFile(@Part MultipartBody.Part file);

    /**
     * 提交评价
     */
    @Multipart
    @POST(PRODUCTCOMMENT)
    Observable<ApiBaseData> productComment(@Part List<MultipartBody.Part> parts);

    /**
     * 通用post请求方法
     */
    @FormUrlEncoded
    @POST
    Observable<ApiBaseData> executePost(@Url String path, @FieldMap Map<String, Object> params);


    /**
     * 下载数据
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String uri);


    /**
     * 微信信息
     */
    @GET
    Observable<Object> wxgetinfo(@Url String uri);

}
