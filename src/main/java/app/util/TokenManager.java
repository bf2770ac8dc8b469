/*
 * Stores the access token in MMKV under "accessToken", decodes its payload into a TokenVO, and
 * renews it through a server call whose successful reply replaces the stored value. Every method
 * reads or writes that one key.
 */
package app.util;

import android.util.Base64;
import android.util.Log;

import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.TokenVO;

import java.nio.charset.StandardCharsets;

import com.google.gson.reflect.TypeToken;

public class TokenManager {

    public static final String TAG = TokenManager.class.getSimpleName();

    /**
     * 返回AccessToken
     * @return  返回AccessToken
     */
    public static String getAccessToken(){
        return MmkvUtils.getString("accessToken");
    }

    /**
     * 获取Token信息
     * @return 返回Token实例化对象
     */
    public static TokenVO getTokenInfo(){
        String token = MmkvUtils.getString("accessToken");
        // A missing or empty token yields an empty TokenVO rather than null.
        if(null == token || "".equals(token) ){
            return new TokenVO();
        }

        // The token is split into dot-separated segments with the JSON payload second, as in
        // header.payload.signature, and that segment is decoded with the URL-safe Base64 alphabet.
        String[] tokenArray = token.split("\\.");
        String tokenPayload = tokenArray[1];
        byte[] payloadBytes = Base64.decode(
                tokenPayload,
                Base64.URL_SAFE
        );
        String payloadJson = new String(payloadBytes, StandardCharsets.UTF_8);

        return JsonUtils.fromJson(payloadJson,TokenVO.class);
    }

    /**
     * 从服务器获取Token后存储到本地缓存
     * @param accessToken   TokenStr
     */
    public static void saveAccessToken(String accessToken){
        MmkvUtils.putString("accessToken",accessToken);
    }

    /**
     * 刷新AccessToken
     */
    public static void refreshAccessToken(){
        // Without a stored token there is nothing to renew, so no request is made.
        if (StringUtil.isEmpty(getAccessToken())){
            Log.i(TAG, "accessToken为空，跳过刷新操作");
            return;
        }
        HttpUtils.postJson("https://api.example/app/user/v1/refreshToken", "", true, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String response) {
                BaseResponse<String> res;
                TypeToken<BaseResponse<String>> ref = new TypeToken<BaseResponse<String>>(){};
                res = JsonUtils.fromJsonType(response,ref.getType());
                if (res == null){
                    return;
                }
                // Only result code 1000 counts as success; other codes, an unparsable body and
                // onFailure all leave the stored token as it was.
                if (res.getCode() == 1000){
                    saveAccessToken(res.getData());
                }
            }

            @Override
            public void onFailure(String e) { }
        });
    }

    /**
     * 退出或未登录时清空AccessToken
     */
    public static void clearAccessToken(){
        MmkvUtils.remove("accessToken");
    }
}
