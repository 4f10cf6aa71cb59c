/*
 * Receives JSON messages from a WebView's JavaScript and acts on them. A message whose type is "2"
 * opens the product detail screen for its productId. Any other type adds one unit of that product
 * to the shopping cart through the API repository and then shows a success toast. The context
 * given to the constructor is used both to start the activity and to build the network callback.
 */
package com.brileno.app.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.ui.activity.GoodDetilActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Androidtojs {
    Context context;
    Intent intent;
    public Androidtojs(){

    }
    public Androidtojs(Context context){
        this.context=context;
    }

    @JavascriptInterface
    public void send(String json){
        Log.i("xucc",json+"-----");
        // Malformed JSON, or a missing "type" or "productId" key, throws JSONException, which is
        // only printed, so the JavaScript call ends with no effect.
        try {
            JSONObject jsonObject=new JSONObject(json);
           if(jsonObject.getString("type").equals("2")){
               intent = new Intent(context, GoodDetilActivity.class);
               intent.putExtra("id", jsonObject.getString("productId"));
               context.startActivity(intent);
           }else{
               Map<String, String> map = new HashMap<>();
               map.put("productId", jsonObject.getString("productId"));
               map.put("num", "1");
               ApiDataRepository.getInstance().addShopCar(map, new ApiNetResponse<Object>(context) {
                   @Override
                   public void onSuccess(Object data) {
                       Toast.makeText(Androidtojs.this.context, "加入购物车成功", Toast.LENGTH_LONG).show();
                   }
               });
           }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
