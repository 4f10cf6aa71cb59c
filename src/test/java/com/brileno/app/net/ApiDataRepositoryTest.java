/*
 * Exercises ApiDataRepository directly against the test server, with no screen involved. An ad
 * fetch must arrive through onSuccess, the Retrofit service must accept a full URL for the WeChat
 * info call, and a refused login's server message must reach processFaile. The callbacks write
 * into the ad and failure fields, which waitFor polls because the responses arrive asynchronously.
 */
package com.brileno.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brileno.app.ShopTest;
import com.brileno.app.bean.GGBean;
import com.brileno.app.bean.model.db.Account;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ApiDataRepositoryTest extends ShopTest {
    private GGBean ad;
    private String failure;

    @Test
    public void adArrivesThroughTheWholeNetLayer() {
        // The first argument is passed as null.
        ApiDataRepository.getInstance().getGG(null, new ApiNetResponse<GGBean>() {
            @Override
            public void onSuccess(GGBean data) {
                ad = data;
            }
        });
        waitFor(() -> ad != null);
        // The ad image must equal the server's guanggao_image setting.
        assertEquals(server.state.settings.guanggao_image, ad.image_path);
    }

    @Test
    public void weChatInfoFetchIsAPlainGetThatRetrofitAccepts() {
        // assertNotNull only shows that Retrofit builds the call for an absolute URL; the call is
        // never executed.
        assertNotNull(ApiDataRepository.getInstance().mChainService.wxgetinfo(server.site() + "userinfo"));
    }

    @Test
    public void serverRefusalReachesProcessFaileWithItsInfo() {
        Map<String, Object> map = new HashMap<>();
        // Uses the first seeded member's phone with a password that does not match.
        map.put("tel", server.state.members.get(0).tel);
        map.put("password", "not-the-password");
        ApiDataRepository.getInstance().login(map, new ApiNetResponse<Account>() {
            @Override
            public void onSuccess(Account data) {
                // A success sets a non-null text, so the wait ends and the assertion fails with
                // that text.
                failure = "unexpected success";
            }

            @Override
            public void processFaile(String info, Account object, Throwable throwable) {
                failure = info;
            }
        });
        waitFor(() -> failure != null);
        assertEquals("密码错误", failure);
    }
}
