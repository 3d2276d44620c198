/*
 * Builds WeChat share and payment requests and passes them to the WeChat SDK. Callers get the
 * single manager from getInstance and build a ShareContent with one of the getShareContent
 * factories. They then pass it to shareByWebchat, which reads the content's share way and routes
 * it to the matching private sender. Each sender fills an SDK media object, turns a Base64 string
 * or a resource into a 150-pixel square PNG thumbnail, adds a transaction id and calls sendReq on
 * the one IWXAPI created at construction. Payment goes through a static method that creates its
 * own API object on each call.
 */
package com.ixlador.web.cq2.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;

import boby.com.common.utils.L;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.BaseActivity;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;

public class WechatShareManager {
    //生成缩略图的大小
    private static final int THUMB_SIZE = 150;

    //朋友圈
    public static final int WECHAT_SHARE_TYPE_FRENDS = 1;
    //好友
    public static final int WECHAT_SHARE_TYPE_TALK = 0;

    //文本
    public static final int WECHAT_SHARE_WAY_TEXT = 1;
    //图片
    public static final int WECHAT_SHARE_WAY_PICTURE = 2;
    //链接
    public static final int WECHAT_SHARE_WAY_WEBPAGE = 3;
    //视频
    public static final int WECHAT_SHARE_WAY_VIDEO = 4;
    //这是转让
    public static final int WECHAT_SHARE_FWT = 5;



    /**
     * Set lazily by getInstance. Being static, it lives as long as the process does.
     */
    private static WechatShareManager mInstance;

    //上下文
    private Context mContext;
    //微信api
    private IWXAPI mWXApi;

    /**
     * initWechatShare still receives the activity, but it takes the application context from it
     * before creating the API.
     */
    private WechatShareManager(BaseActivity context) {
        mContext = context.getApplicationContext();
        initWechatShare(context);
    }


    /**
     * None of the senders below consults this, so a caller that needs the check makes it before
     * sharing.
     */
    public boolean isWXAppInstalled() {
        return mWXApi.isWXAppInstalled();
    }


    /**
     * The instance is created once and keeps only the application context, so no caller's
     * activity is held.
     */
    public static WechatShareManager getInstance(BaseActivity context) {
        // Only the first call's context is used. Later calls return the stored manager and ignore
        // their argument.
        if (mInstance == null) mInstance = new WechatShareManager(context);

        return mInstance;
    }


    //初始化微信Sharemanager
    private void initWechatShare(Context context) {
        // Because of the null check, a second init on the same instance reuses the API object,
        // while registerApp below runs on every call.
        if (mWXApi == null) {
            // 第二个参数是指你应用在微信开放平台上的AppID
            mWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        }
        // 将该app注册到微信
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");
    }


    /**
     * 微信分享
     *
     * @param content     内容
     * @param wayShare    分享方式
     * @param typeSession 分享好友
     */
    public void shareByWebchat(ShareContent content, int wayShare,
                               int typeSession) {
        // Dispatch uses the content's own getShareWay, not the wayShare argument. For example, a
        // ShareContentWebpage always goes to shareWebPage whatever wayShare holds. An unknown code
        // falls to default and nothing is sent.
        switch (content.getShareWay()) {
            case WECHAT_SHARE_WAY_TEXT:
                //分享文字
                shareText(content, typeSession);
                break;
            case WECHAT_SHARE_WAY_PICTURE:
                //分享图片
                sharePicture(content, typeSession);
                break;
            case WECHAT_SHARE_WAY_WEBPAGE:
                //分享网页
                shareWebPage(content, typeSession);
                break;
            case WECHAT_SHARE_WAY_VIDEO:
                //分享视频
                shareVideo(content, typeSession);
                break;
            case WECHAT_SHARE_FWT:
                //转赠
                shareWX(content, typeSession);
                break;
            default:
                break;
        }
    }


    /**
     * 分享内容文本
     *
     * @param content
     * @return
     */
    public ShareContent getShareContentText(String content) {
        // Each factory replaces the matching stored field and returns the new object. The inner
        // content classes need this manager as their enclosing instance, so these methods are the
        // simple way to create them.
        mShareContentText = new ShareContentText(content);
        return mShareContentText;
    }

    /**
     * 分享内容图片
     *
     * @param pictureResource 资源图片
     * @return
     */
    public ShareContent getShareContentPicture(String pictureResource) {
        mShareContentPicture = new ShareContentPicture(pictureResource);
        return mShareContentPicture;
    }


    /**
     * 分享内容web页
     *
     * @param title           标题
     * @param content         内容
     * @param URL             链接
     * @param pictureResource 资源图片
     * @return
     */
    public ShareContent getShareContentWebpag(String title, String content, String URL, String pictureResource) {
        mShareContentWebpag = new ShareContentWebpage(title, content, URL, pictureResource);
        return mShareContentWebpag;
    }

    /**
     * 分享内容转赠页
     *
     * @param title           标题
     * @param content         内容
     * @param URL             链接
     * @param pictureResource 资源图片
     * @param path            小程序页面路径
     * @return
     */
    public ShareContent getShareContentFwt(String title, String content, String URL, String pictureResource, String path) {
        mShareContentFwt = new ShareContentFwt(title, content, URL, pictureResource, path);
        return mShareContentFwt;
    }

    /**
     * 分享内容视频
     *
     * @param URL 链接
     * @return
     */
    public ShareContent getShareContentVideo(String URL) {
        mShareContentVideo = new ShareContentVideo(URL);

        return mShareContentVideo;
    }

    /**
     * 分享文本
     *
     * @param content     内容
     * @param typeSession 分享谁
     */
    private void shareText(ShareContent content, int typeSession) {
        // 初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        // The same string serves as both the text payload and the message description.
        String text = content.getContent();
        textObj.text = text;
        // 用WXTextObject对象初始化一个WXMediaMessage对象，填写描述
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("textshare");// 唯一标识一个请求
        req.message = msg;
        req.scene = typeSession;
        // 调用api接口发送数据到微信
        mWXApi.sendReq(req);
    }

    /**
     * 分享图片
     *
     * @param content     分享内容
     * @param typeSession 分享谁
     */
    private void sharePicture(ShareContent content, int typeSession) {
        // The string must be Base64 of an encoded image. See base64ToBitmap for what happens
        // otherwise.
        Bitmap bitmap = base64ToBitmap(content.getPictureResource());
        // The image object is built from the full bitmap before the recycle below, because a
        // recycled bitmap can no longer be read.
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // Scaling ignores aspect ratio. A 300 by 600 image becomes a 150 by 150 thumbnail, with
        // width halved and height quartered.
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);

        bitmap.recycle();

        msg.thumbData = Bitmap2Bytes(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = typeSession;
        // The boolean from sendReq is only logged. The caller gets nothing back.
        boolean state = mWXApi.sendReq(req);
        L.d("picturetypessss" + state);
    }


    /**
     * Same steps as sharePicture, but it takes a ready Bitmap. The caller's bitmap is recycled
     * here, so it must not be drawn or reused after this call.
     */
    public void sharePictureWithBitmap(Bitmap bitmap, int typeSession) {
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);

        bitmap.recycle();

        msg.thumbData = Bitmap2Bytes(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = typeSession;
        boolean state = mWXApi.sendReq(req);
        L.d("picturetypessss" + state);
    }


    /**
     * 分享网页
     *
     * @param content     分享内容
     * @param typeSession 分享谁
     */
    private void shareWebPage(ShareContent content, int typeSession) {
        WXWebpageObject webpage = new WXWebpageObject();
        // Title, description and URL come straight from the content, so a ShareContentWebpage must
        // supply all three. The thumbnail follows the same decode, scale and recycle steps as
        // sharePicture.
        webpage.webpageUrl = content.getURL();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.getTitle();
        msg.description = content.getContent();

        Bitmap bitmap = base64ToBitmap(content.getPictureResource());
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // Recycling the source right after scaling is fine here, because only the thumbnail is
        // encoded into the message.
        bitmap.recycle();
        msg.thumbData = Bitmap2Bytes(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = typeSession;
        boolean state = mWXApi.sendReq(req);
        L.d("webtypessss" + state);
    }

    /**
     * 分享小程序
     *
     * @param content     分享内容
     * @param typeSession 小程序类型
     */
    private void shareWX(ShareContent content, int typeSession) {
        // Builds a mini-program card, not a web page. typeSession is reused as the mini-program
        // type, while the scene is fixed to a one-to-one chat further down. Callers therefore
        // choose the program type, not the chat kind.
        WXMiniProgramObject webpage = new WXMiniProgramObject();
        webpage.webpageUrl = "http://www.qq.com/";//低版本微信分享
        webpage.miniprogramType = typeSession;//小程序类型
        webpage.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        webpage.path = content.getPath();            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // An empty or null title falls back to the fixed shop name.
        msg.title = TextUtils.isEmpty(content.getTitle()) ? "示例小店" : content.getTitle(); // 小程序消息title
        msg.description = ""; //小程序消息desc
        // 小程序消息缩略图字节
        Bitmap bitmap = base64ToBitmap(content.getPictureResource());
        // This thumbnail is scaled to THUMB_SIZE. Its bytes are taken before the bitmap is
        // recycled.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = Bitmap2Bytes(thumbBmp);
        bitmap.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // An empty type yields an id of only the current milliseconds. For example, "" at 12345 ms
        // gives "12345".
        req.transaction = buildTransaction("");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession; //好友
        boolean state = mWXApi.sendReq(req);
        L.d("webtypessss" + state);
    }

    /**
     * 图片压缩 进行压缩
     *
     * @param image
     * @return
     */
    private Bitmap imageZoom(Bitmap image) {
        // 压缩到指定的大小，之后上传到微信客户端
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        double maxLength = 30;//最大大小不超过32kb，取30KB
        double currentSize = baos.toByteArray().length/1024;
        if (currentSize > maxLength){
            double ratio = currentSize / maxLength;
            double newWidth = image.getWidth()/Math.sqrt(ratio);
            double newHeight = image.getHeight()/Math.sqrt(ratio);
            image = zoomImage(image,newWidth,newHeight);
        }
        int size = baos.toByteArray().length;
        return image;
    }

    //按照自己需求进行等比缩放
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight){
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // The int casts cover the full source size, so the matrix transforms the whole image and
        // not a crop.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return  bitmap;
    }


    /**
     * Base64String转Bitmap
     *
     * @param pictureResource
     * @return
     */
    public static Bitmap base64ToBitmap(String pictureResource) {
        // A malformed Base64 string makes decode throw IllegalArgumentException. Bytes that are
        // not a decodable image make decodeByteArray return null.
        byte[] bytes = Base64.decode(pictureResource, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 分享内容视频
     *
     * @param content
     * @param typeSession
     */
    private void shareVideo(ShareContent content, int typeSession) {
        // The thumbnail comes from a bundled drawable, not from the content, because
        // ShareContentVideo carries only a URL. For that class the title and description set below
        // are null.
        WXVideoObject videoObj = new WXVideoObject();
        videoObj.videoUrl = content.getURL();
        WXMediaMessage msg = new WXMediaMessage(videoObj);
        msg.title = content.getTitle();
        msg.description = content.getContent();

        //缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cancel);

        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);

        bitmap.recycle();
        msg.thumbData = Bitmap2Bytes(thumbBmp);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = typeSession;
        // The send result is discarded here, unlike in the picture and web senders, which log it.
        mWXApi.sendReq(req);
    }


    //Bitmap转二进制数据
    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        // PNG is lossless, so the quality value 100 has no effect. The byte size depends only on
        // the bitmap's pixels.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 唯一标识请求
     *
     * @param type 类型
     * @return
     */
    private String buildTransaction(final String type) {
        // A null type gives the bare millisecond count. Otherwise the type is prefixed, so "video"
        // at 12345 ms gives "video12345". Two calls with the same type in the same millisecond get
        // the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System
                .currentTimeMillis();
    }


    //分享视频
    private ShareContentVideo mShareContentVideo;

    /**
     * Carries only a video URL, and every other getter returns null. shareVideo reads the URL,
     * title and content from it.
     */
    public class ShareContentVideo extends ShareContent {

        private String url;

        public ShareContentVideo(String url) {
            this.url = url;
        }

        @Override
        protected String getURL() {
            return url;
        }

        @Override
        protected String getContent() {
            return null;
        }

        @Override
        protected String getTitle() {
            return null;
        }

        @Override
        protected int getShareWay() {
            return WECHAT_SHARE_WAY_VIDEO;
        }

        @Override
        protected String getPictureResource() {
            return null;
        }

        @Override
        protected String getPath() {
            return null;
        }
    }


    //网页
    private ShareContentWebpage mShareContentWebpag;

    /**
     * Holds the four values shareWebPage reads. getPath is null because a web page has no
     * mini-program path.
     */
    public class ShareContentWebpage extends ShareContent {
        private String title;
        private String content;
        private String url;
        private String pictureResource;

        public ShareContentWebpage(String title, String content, String url, String pictureResource) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.pictureResource = pictureResource;
        }

        @Override
        protected String getContent() {
            return content;
        }

        @Override
        protected String getTitle() {
            return title;
        }

        @Override
        protected String getURL() {
            return url;
        }

        @Override
        protected int getShareWay() {
            return WECHAT_SHARE_WAY_WEBPAGE;
        }

        @Override
        protected String getPictureResource() {
            return pictureResource;
        }

        @Override
        protected String getPath() {
            return null;
        }
    }

    //转赠
    private ShareContentFwt mShareContentFwt;

    /**
     * Feeds shareWX, which reads the title, picture and path. Content and URL are stored and
     * exposed, but shareWX does not read them.
     */
    public class ShareContentFwt extends ShareContent {
        private String title;
        private String content;
        private String url;
        private String pictureResource;
        private String path;

        public ShareContentFwt(String title, String content, String url, String pictureResource, String path) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.pictureResource = pictureResource;
            this.path = path;
        }

        @Override
        protected String getContent() {
            return content;
        }

        @Override
        protected String getTitle() {
            return title;
        }

        @Override
        protected String getURL() {
            return url;
        }

        @Override
        protected int getShareWay() {
            return WECHAT_SHARE_FWT;
        }

        @Override
        protected String getPictureResource() {
            return pictureResource;
        }

        @Override
        public String getPath() {
            return path;
        }
    }


    //图片
    private ShareContentPicture mShareContentPicture;

    /**
     * Holds only the Base64 image string that sharePicture decodes.
     */
    public class ShareContentPicture extends ShareContent {

        private String pictureResource;

        public ShareContentPicture(String pictureResource) {
            this.pictureResource = pictureResource;
        }

        @Override
        protected String getContent() {
            return null;
        }

        @Override
        protected String getTitle() {
            return null;
        }

        @Override
        protected String getURL() {
            return null;
        }

        @Override
        protected int getShareWay() {
            return WECHAT_SHARE_WAY_PICTURE;
        }

        @Override
        protected String getPictureResource() {
            return pictureResource;
        }

        @Override
        protected String getPath() {
            return null;
        }
    }


    //文本
    private ShareContentText mShareContentText;

    /**
     * Holds only the text that shareText sends.
     */
    public class ShareContentText extends ShareContent {

        private String content;

        public ShareContentText(String content) {
            this.content = content;
        }

        @Override
        protected String getContent() {
            return content;
        }

        @Override
        protected String getTitle() {
            return null;
        }

        @Override
        protected String getURL() {
            return null;
        }

        @Override
        protected int getShareWay() {
            return WECHAT_SHARE_WAY_TEXT;
        }

        @Override
        protected String getPictureResource() {
            return null;
        }

        @Override
        protected String getPath() {
            return null;
        }
    }


    /**
     * The private constructor limits subclasses to classes nested in WechatShareManager. As a
     * non-static inner class, each instance is tied to a manager. Getters that mean nothing for a
     * given share way return null, so each sender reads only the getters its type fills.
     */
    public abstract class ShareContent {
        private ShareContent() {}

        protected abstract String getContent();

        protected abstract String getTitle();

        protected abstract String getURL();

        protected abstract int getShareWay();

        protected abstract String getPictureResource();

        protected abstract String getPath();
    }


    //调起微信支付
    public static void onResp(String prepayId, String partnerId, String appId, String packageValue, String nonceStr, String timeStamp
            , String sign, Context context) throws JSONException {

        // Payment uses its own API object, created and registered on every call apart from the
        // singleton. It works even if getInstance has never run.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);

        msgApi.registerApp("YOUR_WECHAT_APP_ID"); //填注册微信的 appid

        // Every PayReq field is copied from the arguments as given. Nothing is checked here, and
        // the result of sendReq is dropped.
        PayReq request = new PayReq();
        request.prepayId = prepayId;
        request.partnerId = partnerId;
        request.appId = appId;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        msgApi.sendReq(request);
    }
}
