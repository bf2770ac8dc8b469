/*
 * Wraps the WeChat Open SDK for sharing, login, payment and opening a customer service chat.
 * registerToWeChat must run first, because it creates the shared api instance that every other
 * method uses. Each request method checks that WeChat is installed, and shows a toast instead of
 * sending when it is not. The app id, corp id and service url are read from ConfigUtils once, when
 * the class is loaded.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.dormelor.axjk.model.vo.WxPayReqVO;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.dialog.MessageDialog;

/**
 * 与微信交互帮助类
 */
public class WeChatHelper {
    /**
     * Null until registerToWeChat runs; shared by all request methods and by the refresh receiver.
     */
    public static IWXAPI api;
    // 微信开放平台APPID
    public static String appId = ConfigUtils.getValue("wechat_app_id");
    // 微信企业corp_id
    public static String corpId = ConfigUtils.getValue("we_com_corp_id");
    // 微信客服地址参数
    public static String kfUrl = ConfigUtils.getValue("we_com_axjk_kf_url");

    public static void registerToWeChat(Context context) {
        // 获取IWXAPI实例并将该app注册到微信
        api = WXAPIFactory.createWXAPI(context, appId, true);
        // The app id must be registered before requests such as login or pay are sent.
        api.registerApp(appId);

        // 监听微信刷新广播，重新注册
        context.registerReceiver(new BroadcastReceiver() {

            // When WeChat broadcasts its refresh action, the app registers again with the same
            // appId so that later requests still reach it.
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(appId);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public static void sendMediaMessage(WXMediaMessage mediaMessage, int scene){
        if (!api.isWXAppInstalled()){
            ToastUtils.showShortToastAsync("您还未安装微信客户端");
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request a distinct transaction tag, which
        // comes back with WeChat's reply.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        // Scene 1 posts to the timeline; any other value, including 0, sends to a chat session.
        if (scene == 1){
            //朋友圈：WXSceneTimeline
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }else {
            //微信好友会话：WXSceneSession
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);
    }

    public static void shareImage(String img, int scene){
        // When the text contains "base64," the first seven characters are dropped before
        // Base64Utils.clean; otherwise the whole string is cleaned. The result is then decoded to
        // a bitmap and re-encoded as bytes.
        String base64 = Base64Utils.clean(img.contains("base64,")? img.substring(7) : img );
        Bitmap bitmap = BitmapUtils.base64ToBitmap(base64);
        WXImageObject imageObject = new WXImageObject();
        imageObject.imageData = BitmapUtils.bitmapToBytes(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        sendMediaMessage(msg, scene);
    }

    public static void loginWithWeChat(){
        if (!api.isWXAppInstalled()){
            ToastUtils.showShortToastAsync("您还未安装微信客户端");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile, and the fixed state string is
        // echoed back in WeChat's reply.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }

    public static void pay(WxPayReqVO payReq){
        if (!api.isWXAppInstalled()){
            ToastUtils.showShortToastAsync("您还未安装微信客户端");
            return;
        }
        // This check comes after the install test, so a missing WeChat takes precedence over a
        // null request.
        if (payReq == null){
            ToastUtils.showShortToastAsync("参数异常");
            return;
        }
        final PayReq req = new PayReq();
        // Every field is copied as given from the server-prepared request, including the
        // signature, so nothing is signed on the device.
        req.appId =  payReq.getAppid();
        req.partnerId = payReq.getPartnerid();
        req.prepayId = payReq.getPrepayid();
        req.nonceStr = payReq.getNonceStr();
        req.timeStamp = payReq.getSecTimestamp();
        req.packageValue = payReq.getPackageValue();
        req.sign = payReq.getSign();
        api.sendReq(req);
    }

    public static void openCustomerService(Context context){
        if (!api.isWXAppInstalled()){
            ToastUtils.showShortToastAsync("您还未安装微信客户端");
            return;
        }
        // WeChat versions that lack the customer service chat API get a toast instead of the
        // dialog.
        if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT){
            MessageDialog dialog = new MessageDialog(context);
            dialog.setTitleText("提示");
            dialog.setMessage("将跳转至微信客服");
            dialog.setPositiveButton("确认", new MessageDialog.PositiveListener() {
                @Override
                public void onPositiveClick() {
                    // The request is sent only after the user confirms; cancelling just closes the
                    // dialog.
                    dialog.dismiss();
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = corpId;
                    req.url = kfUrl;
                    api.sendReq(req);
                }
            });
            dialog.setNegativeButton("取消", new MessageDialog.NegativeListener() {
                @Override
                public void onNegativeClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else {
            ToastUtils.showShortToastAsync("当前微信版本不支持拉起客服会话");
        }
    }
}
