/*
 * Turns each backend call into a one-line method. A params map or bean is wrapped by
 * mHttpMethods.getRequest and posted as URL-encoded form fields through ApiService.executePost to
 * a path constant. The resulting Observable<ApiBaseData> goes to toSubscribe together with the
 * caller's ApiNetResponse and a Gson TypeToken, and the Disposable it returns goes back to the
 * caller. A single lazily built instance holds the Retrofit-created ApiService proxy that every
 * method shares. Image, file and comment uploads take a separate multipart route that skips
 * getObservable, while the many endpoint methods differ only in path and in the TypeToken they
 * pass.
 */
package com.brileno.app.net.api;

import com.google.gson.reflect.TypeToken;
import com.brileno.app.bean.AddressBean;
import com.brileno.app.bean.CategoryBean;
import com.brileno.app.bean.CollectionBean;
import com.brileno.app.bean.CollectIdBean;
import com.brileno.app.bean.CommodityBean;
import com.brileno.app.bean.ConfirmOrderInfoBean;
import com.brileno.app.bean.CouponBean;
import com.brileno.app.bean.GGBean;
import com.brileno.app.bean.GoodDetilBean;
import com.brileno.app.bean.HomePageArea;
import com.brileno.app.bean.InformBean;
import com.brileno.app.bean.LogBean;
import com.brileno.app.bean.MessageBean;
import com.brileno.app.bean.OrderBean;
import com.brileno.app.bean.OrderDetilBean;
import com.brileno.app.bean.PageData;
import com.brileno.app.bean.PayBean;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.bean.RechargeWalletBean;
import com.brileno.app.bean.SettingBean;
import com.brileno.app.bean.ShareCouponBean;
import com.brileno.app.bean.ShopCarBean;
import com.brileno.app.bean.SpreadBean;
import com.brileno.app.bean.SpecialOfferListBean;
import com.brileno.app.bean.TimeShopBean;
import com.brileno.app.bean.WalletRechargeBean;
import com.brileno.app.bean.ZtBean;
import com.brileno.app.bean.model.HomePageIndex;
import com.brileno.app.bean.model.db.Account;
import com.brileno.app.net.base.ApiBaseData;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.net.base.BaseBean;
import com.brileno.app.net.base.HttpDataRepositoryBase;
import com.brileno.app.net.base.Request;
import com.brileno.app.net.base.Result;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * mRetrofit, mHttpMethods and toSubscribe come from HttpDataRepositoryBase, and every call here
 * depends on them.
 */
public class ApiDataRepository extends HttpDataRepositoryBase {
    /**
     * Retrofit proxy for ApiService, created once in the constructor; being public, its other
     * methods such as wxgetinfo or downloadFile can be reached directly through it.
     */
    public ApiService mChainService;
    private final String TAG = "xucc";

    /**
     * Private, so getInstance is the only way to build one; mRetrofit must already be non-null
     * when this runs, or create fails.
     */
    private ApiDataRepository() {
        mChainService = mRetrofit.create(ApiService.class);
    }

    /**
     * volatile makes the double-checked locking in getInstance sound: without it another thread
     * could see the reference before the constructor's write to mChainService is visible.
     */
    private static volatile ApiDataRepository mDataRepository = null;

    public static ApiDataRepository getInstance() {
        // This first check lets every call after creation skip the lock.
        if (mDataRepository == null) {
            synchronized (ApiDataRepository.class) {
                // The second check, made under the lock, stops two threads that both passed the
                // first check from building two instances.
                if (mDataRepository == null) {
                    mDataRepository = new ApiDataRepository();
                }
            }
        }
        return mDataRepository;
    }

    /**
     * A null bean is replaced by an empty BaseBean so getRequest always receives an object; this
     * overload and the Map one below differ only in that fallback.
     */
    public Observable getObservable(BaseBean bean, String path) {
        BaseBean params = bean;
        if (null == bean) {
            params = new BaseBean();
        }
        // The fields actually sent are request.map as built by mHttpMethods from params, not
        // params itself.
        Request request = mHttpMethods.getRequest(params);
        // path is bound to Retrofit's @Url, so a relative constant such as ApiService.LOGIN
        // resolves against mRetrofit's base URL, while an absolute URL replaces it.
        Observable<ApiBaseData> observable = mChainService.executePost(path,request.map);
        return observable;
    }

    /**
     * A null map becomes an empty HashMap, so endpoints that take no arguments can be called with
     * null.
     */
    public Observable getObservable(Map map, String path) {
        Map params = map;
        if (null == map) {
            params = new HashMap();
        }
        Request request = mHttpMethods.getRequest(params);
        Observable<ApiBaseData> observable = mChainService.executePost(path,request.map);
        return observable;
    }
    public Disposable getGsonDemo(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map, ""), resp, new TypeToken<Object>() {
        });
    }
    public Disposable register(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.REGITSER), resp, new TypeToken<Object>() {
        });
    }
    public Disposable homePageAreaList(Map map, ApiNetResponse<PageData<HomePageArea>> resp) {
        // The empty anonymous subclass lets the TypeToken keep the full generic type
        // PageData<HomePageArea> at runtime, which erasure would strip from a class literal; it is
        // the only type information toSubscribe receives for this reply.
        return toSubscribe(getObservable(map,ApiService.HOMEPAGEAREALIST), resp, new TypeToken<PageData<HomePageArea>>() {
        });
    }

    public Disposable moreXq(Map map, ApiNetResponse<PageData<HomePageArea>> resp) {
        // Same reply type as homePageAreaList, but sent to the MOREXIAOQU path.
        return toSubscribe(getObservable(map,ApiService.MOREXIAOQU), resp, new TypeToken<PageData<HomePageArea>>() {
        });
    }
    public Disposable login(Map map, ApiNetResponse<Account> resp) {
        // login, wxlogin, seedlogin, wxbdLogin and getUserInfo all ask for an Account, each from
        // its own path.
        return toSubscribe(getObservable(map,ApiService.LOGIN), resp, new TypeToken<Account>() {
        });
    }
    public Disposable wxlogin(Map map, ApiNetResponse<Account> resp) {
        return toSubscribe(getObservable(map,ApiService.WXLOGIN), resp, new TypeToken<Account>() {
        });
    }
    public Disposable getGG(Map map, ApiNetResponse<GGBean> resp) {
        return toSubscribe(getObservable(map,ApiService.GGDETIL), resp, new TypeToken<GGBean>() {
        });
    }
    public Disposable wxGetInfo(String url,Map map, ApiNetResponse<Object> resp) {
        // Unlike the other methods, the path comes from the caller; the request still goes out as
        // the same form POST rather than through ApiService.wxgetinfo, which issues a GET.
        return toSubscribe(getObservable(map,url), resp, new TypeToken<Object>() {
        });
    }

    public Disposable getIndex(Map map, ApiNetResponse<HomePageIndex> resp) {
        return toSubscribe(getObservable(map,ApiService.HOMEPAGEINDEX), resp, new TypeToken<HomePageIndex>() {
        });
    }

    public Disposable getWalletList(Map map, ApiNetResponse<PageData<WalletRechargeBean>> resp) {
        return toSubscribe(getObservable(map,ApiService.WALLETRECHARGELIST), resp, new TypeToken<PageData<WalletRechargeBean>>() {
        });
    }
    public Disposable getUserInfo(Map map, ApiNetResponse<Account> resp) {
        return toSubscribe(getObservable(map,ApiService.MEINFO), resp, new TypeToken<Account>() {
        });
    }
    public Disposable putRechargeWallet(Map map, ApiNetResponse<RechargeWalletBean> resp) {
        return toSubscribe(getObservable(map,ApiService.WALLETRECHARGE), resp, new TypeToken<RechargeWalletBean>() {
        });
    }
    public Disposable getMsgList(Map map, ApiNetResponse<PageData<MessageBean>> resp) {
        return toSubscribe(getObservable(map,ApiService.MESSAGELIST), resp, new TypeToken<PageData<MessageBean>>() {
        });
    }
    public Disposable notice_count(Map map, ApiNetResponse<InformBean> resp) {
        return toSubscribe(getObservable(map,ApiService.NOTICECOUNT), resp, new TypeToken<InformBean>() {
        });
    }
    public Disposable getMsgUrl(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.MESSAGEURL), resp, new TypeToken<Object>() {
        });
    }
    public Disposable getCollectionList(Map map, ApiNetResponse<PageData<CollectionBean>> resp) {
        return toSubscribe(getObservable(map,ApiService.COLLECTIONList), resp, new TypeToken<PageData<CollectionBean>>() {
        });
    }

    public Disposable getOrderNotice(Map map, ApiNetResponse<PageData<LogBean>> resp) {
        return toSubscribe(getObservable(map,ApiService.ORDERNOTICE), resp, new TypeToken<PageData<LogBean>>() {
        });
    }

    public Disposable getAddressList(Map map, ApiNetResponse<List<AddressBean>> resp) {
        // The reply is a bare list rather than PageData, so the TypeToken and the ApiNetResponse
        // type argument must be kept in step, since both describe the same reply.
        return toSubscribe(getObservable(map,ApiService.ADDRESSLIST), resp, new TypeToken<List<AddressBean>>() {
        });
    }

    public Disposable addAddress(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.ADDADDRESS), resp, new TypeToken<Object>() {
        });
    }
    public Disposable editAddress(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.EDITADDRESS), resp, new TypeToken<Object>() {
        });
    }
    public Disposable delAddress(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.DELADDRESS), resp, new TypeToken<Object>() {
        });
    }
    public Disposable setdefault(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.SETDEFAULT), resp, new TypeToken<Object>() {
        });
    }
    public Disposable applyshop(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.APPLYSHOP), resp, new TypeToken<Object>() {
        });
    }
    public Disposable getCategory(Map map, ApiNetResponse<List<CategoryBean>> resp) {
        return toSubscribe(getObservable(map,ApiService.GETCATELIST), resp, new TypeToken<List<CategoryBean>>() {
        });
    }

    public Disposable getOrderList(Map map, ApiNetResponse<PageData<OrderBean>> resp) {
        return toSubscribe(getObservable(map,ApiService.ORDERLIST), resp, new TypeToken<PageData<OrderBean>>() {
        });
    }

    public Disposable getShopCarList(Map map, ApiNetResponse<PageData<ShopCarBean>> resp) {
        return toSubscribe(getObservable(map,ApiService.SHOPCARLIST), resp, new TypeToken<PageData<ShopCarBean>>() {
        });
    }
    public Disposable getOrderDetil(Map map, ApiNetResponse<OrderDetilBean> resp) {
        return toSubscribe(getObservable(map,ApiService.ORDERDETIL), resp, new TypeToken<OrderDetilBean>() {
        });
    }
    public Disposable getTkDetil(Map map, ApiNetResponse<OrderDetilBean> resp) {
        // Same reply type as getOrderDetil, but the request goes to the separate TKDETIL path.
        return toSubscribe(getObservable(map,ApiService.TKDETIL), resp, new TypeToken<OrderDetilBean>() {
        });
    }
    public Disposable resetPass(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.RESETPASS), resp, new TypeToken<Object>() {
        });
    }
    public Disposable seedlogin(Map map, ApiNetResponse<Account> resp) {
        return toSubscribe(getObservable(map,ApiService.SEEDLOGIN), resp, new TypeToken<Account>() {
        });
    }
    public Disposable wxbdLogin(Map map, ApiNetResponse<Account> resp) {
        return toSubscribe(getObservable(map,ApiService.WXBDLOGIN), resp, new TypeToken<Account>() {
        });
    }
    public Disposable shopCarAdd(Map map, ApiNetResponse<Object> resp) {
        // shopCarAdd posts to SHOPCARADDM and addShopCar to GOODADDCAR; despite the similar names
        // these are different endpoints.
        return toSubscribe(getObservable(map,ApiService.SHOPCARADDM), resp, new TypeToken<Object>() {
        });
    }
    public Disposable settingPass(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.SETTINGPAYPASS), resp, new TypeToken<Object>() {
        });
    }
    public Disposable delShopCarGood(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.DELSHOPCARGOOD), resp, new TypeToken<Object>() {
        });
    }

    public Disposable addShopCar(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.GOODADDCAR), resp, new TypeToken<Object>() {
        });
    }
    public Disposable getGoodList(Map map, ApiNetResponse<PageData<ProductBean>> resp) {
        return toSubscribe(getObservable(map,ApiService.GOODLISt), resp, new TypeToken<PageData<ProductBean>>() {
        });
    }

    public Disposable seachlist(Map map, ApiNetResponse<PageData<ProductBean>> resp) {
        // seachlist and getSeachGood use two constants that hold the same path, so both reach one
        // endpoint and both expect PageData<ProductBean>.
        return toSubscribe(getObservable(map,ApiService.SEACHLIST), resp, new TypeToken<PageData<ProductBean>>() {
        });
    }

    public Disposable cnxh(Map map, ApiNetResponse<PageData<ProductBean>> resp) {
        return toSubscribe(getObservable(map,ApiService.CNXH), resp, new TypeToken<PageData<ProductBean>>() {
        });
    }

    public Disposable renqiList(Map map, ApiNetResponse<SpecialOfferListBean> resp) {
        return toSubscribe(getObservable(map,ApiService.RENQILIST), resp, new TypeToken<SpecialOfferListBean>() {
        });
    }

    public Disposable getSeachGood(Map map, ApiNetResponse<PageData<ProductBean>> resp) {
        return toSubscribe(getObservable(map,ApiService.SEACHGOOD), resp, new TypeToken<PageData<ProductBean>>() {
        });
    }
    public Disposable confrimOrder(Map map, ApiNetResponse<PayBean> resp) {
        // confrimOrder and orderIdPay both ask for a PayBean, one from CONFRIMORDER and the other
        // from ORDERIDPAY.
        return toSubscribe(getObservable(map,ApiService.CONFRIMORDER), resp, new TypeToken<PayBean>() {
        });
    }

    public Disposable orderIdPay(Map map, ApiNetResponse<PayBean> resp) {
        return toSubscribe(getObservable(map,ApiService.ORDERIDPAY), resp, new TypeToken<PayBean>() {
        });
    }
    public Disposable getGooddetil(Map map, ApiNetResponse<GoodDetilBean> resp) {
        return toSubscribe(getObservable(map,ApiService.GOODDETIL), resp, new TypeToken<GoodDetilBean>() {
        });
    }
    public Disposable getCommentList(Map map, ApiNetResponse<List<CommodityBean>> resp) {
        return toSubscribe(getObservable(map,ApiService.GETCOMMENTLIST), resp, new TypeToken<List<CommodityBean>>() {
        });
    }

    public Disposable getstyle2(Map map, ApiNetResponse<List<CategoryBean>> resp) {
        return toSubscribe(getObservable(map,ApiService.GETSTYLE2), resp, new TypeToken<List<CategoryBean>>() {
        });
    }
    public Disposable orderCancel(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.ORDERCANCEL), resp, new TypeToken<Object>() {
        });
    }
    public Disposable orderDel(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.ORDERDEL), resp, new TypeToken<Object>() {
        });
    }
    public Disposable qxtk(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.ORDERQXTK), resp, new TypeToken<Object>() {
        });
    }
    /**
     * The reply is a CollectIdBean; callers that ignore it may still pass an ApiNetResponse<Object>.
     */
    public Disposable addCollection(Map map, ApiNetResponse<? super CollectIdBean> resp) {
        // toSubscribe needs the callback and the TypeToken to share one type, so the wildcard
        // callback is cast to ApiNetResponse<CollectIdBean>; generics are erased, so the cast is
        // not checked at runtime.
        return toSubscribe(getObservable(map,ApiService.ADDCOLLECTION), (ApiNetResponse<CollectIdBean>) resp, new TypeToken<CollectIdBean>() {
        });
    }
    public Disposable delCollection(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.DELCOLLECTION), resp, new TypeToken<Object>() {
        });
    }

    public Disposable conSh(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.ENTERORDER), resp, new TypeToken<Object>() {
        });
    }

    public Disposable nickNameEdit(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.NICKNAMEEDIT), resp, new TypeToken<Object>() {
        });
    }

    public Disposable msList(Map map, ApiNetResponse<TimeShopBean> resp) {
        return toSubscribe(getObservable(map,ApiService.MIAOSHALIST), resp, new TypeToken<TimeShopBean>() {
        });
    }
    public Disposable getCouponList(Map map, ApiNetResponse<PageData<CouponBean>> resp) {
        return toSubscribe(getObservable(map,ApiService.COUPONLIST), resp, new TypeToken<PageData<CouponBean>>() {
        });
    }
    public Disposable getZtData(Map map, ApiNetResponse<ZtBean> resp) {
        return toSubscribe(getObservable(map,ApiService.ZTDATA), resp, new TypeToken<ZtBean>() {
        });
    }
    public Disposable ssTk(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.TUIKUANSHENQING), resp, new TypeToken<Object>() {
        });
    }
    public Disposable getSpread(Map map, ApiNetResponse<SpreadBean> resp) {
        return toSubscribe(getObservable(map,ApiService.MYSPEAD), resp, new TypeToken<SpreadBean>() {
        });
    }
    public Disposable getQuan(Map map, ApiNetResponse<List<ShareCouponBean>> resp) {
        return toSubscribe(getObservable(map,ApiService.QUANLIST), resp, new TypeToken<List<ShareCouponBean>>() {
        });
    }
    public Disposable getCdList(Map map, ApiNetResponse<PageData<ProductBean>> resp) {
        return toSubscribe(getObservable(map,ApiService.COUDAN), resp, new TypeToken<PageData<ProductBean>>() {
        });
    }
    public Disposable lq(Map map, ApiNetResponse<Object> resp) {
        return toSubscribe(getObservable(map,ApiService.GETQUAN), resp, new TypeToken<Object>() {
        });
    }

    public Disposable getShopSetting(Map map, ApiNetResponse<SettingBean> resp) {
        return toSubscribe(getObservable(map,ApiService.SHOPSETTING), resp, new TypeToken<SettingBean>() {
        });
    }
    public Disposable getConfirmDetil(Map map, ApiNetResponse<ConfirmOrderInfoBean> resp) {
        return toSubscribe(getObservable(map,ApiService.CONFIRMDETIL), resp, new TypeToken<ConfirmOrderInfoBean>() {
        });
    }

    /**
     * Subscribes the upload from uploadFile(String) with a plain Consumer instead of an
     * ApiNetResponse and returns void, so the caller gets no Disposable to cancel the upload.
     */
    public void uploadFile(String file, Consumer<Result<String>> next) {
        toSubscribe(uploadFile(file), next);
    }

    /**
     * Sends each map entry as one multipart part to ApiService.uploadImage, with each value turned
     * into a body by getBody.
     */
    public Observable<Result<String>> uploadFile(Map params) {
        TreeMap<String, RequestBody> paramsMap;
        if (params != null) {
            // Copying into a TreeMap orders the parts by key and leaves the caller's map untouched
            // while values are replaced below.
            paramsMap = new TreeMap<>(params);
        } else {
            paramsMap = new TreeMap<>();
        }
        // Replacing the value of an existing key is not a structural change to a TreeMap, so
        // putting inside this loop does not disturb the iteration.
        for (Map.Entry<String, RequestBody> entity : paramsMap.entrySet()) {
            // A value that is neither a String nor a File becomes null here.
            paramsMap.put(entity.getKey(), getBody(entity.getValue()));
        }

        return mChainService.uploadImage(paramsMap);
    }

    public RequestBody getBody(Object value) {
        RequestBody body = null;
        if (value instanceof String) {
            body = RequestBody.create(MediaType.parse("text/plain"), (String) value);
        } else if (value instanceof File) {
            body = RequestBody.create(MediaType.parse("image/*"), (File) value);
        }
        return body;
    }

    /**
     * Wraps a single file path as the form part named "file" with the file name "image", whatever
     * the file is really called.
     */
    public Observable<Result<String>> uploadFile(String file) {
        File toUploadFile = new File(file);
        // OkHttp reads the file only when the body is written, so a missing or unreadable path
        // appears as an error of the returned Observable rather than as an exception here.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), toUploadFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", "image", requestFile);

        return mChainService.uploadFile(body);
    }

    /**
     * 提交评价: the form fields and picture files go as multipart parts, as the caller built them.
     */
    public Disposable productComment(List<MultipartBody.Part> parts, ApiNetResponse<Object> resp) {
        // Calls mChainService directly instead of going through getObservable, so
        // mHttpMethods.getRequest never sees these parts; the ApiBaseData reply still passes
        // through toSubscribe like the form calls.
        return toSubscribe(mChainService.productComment(parts), resp, new TypeToken<Object>() {
        });
    }
}
