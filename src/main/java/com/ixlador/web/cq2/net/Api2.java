/*
 * Exposes the app's server calls as static methods that each get an XFApi proxy from one shared
 * Retrofit instance and return its Observable after composing it with RxSchedulers.ioMain(). Every
 * outgoing request passes through the interceptor set up in addInterceptor, which reads the
 * request's url_name header to choose a target host and a header set. The value "automatic" goes
 * to BASE_URL1 with the Account token, passcode and device id. Any other value goes to BASE_URL2
 * with Basic credentials built from the IM app id and the hashed secret. With no such header, the
 * request goes to BASE_URL1, and the token is added only when one is set. The path and query of
 * each request are kept, and only scheme, host and port are swapped. Account fields are read when
 * each request is sent, so they must be filled before dependent calls are subscribed.
 */
package com.ixlador.web.cq2.net;

import android.text.TextUtils;
import android.util.Base64;

import boby.com.common.utils.StringUtil;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.model.AllOtherCategoryPlugBean;
import com.ixlador.web.cq2.model.AllPlugContainBean;
import com.ixlador.web.cq2.model.AuthorityBean;
import com.ixlador.web.cq2.model.BannerBean;
import com.ixlador.web.cq2.model.BusinessIdBean;
import com.ixlador.web.cq2.model.CheckUpdateBean;
import com.ixlador.web.cq2.model.CloudInfoBean;
import com.ixlador.web.cq2.model.CollectListBean;
import com.ixlador.web.cq2.model.CompanyInfoBean;
import com.ixlador.web.cq2.model.CompanyInviteInfoBean;
import com.ixlador.web.cq2.model.ConcactListBean;
import com.ixlador.web.cq2.model.CreateRamOrderBean;
import com.ixlador.web.cq2.model.DepartmentNameBean;
import com.ixlador.web.cq2.model.DocumentBannerBean;
import com.ixlador.web.cq2.model.DocumentListBean;
import com.ixlador.web.cq2.model.ExternalDetailBean;
import com.ixlador.web.cq2.model.ExternalListBean;
import com.ixlador.web.cq2.model.ExternalSelectBean;
import com.ixlador.web.cq2.model.FileTypeBean;
import com.ixlador.web.cq2.model.FileUploadServerBean;
import com.ixlador.web.cq2.model.FunctionMenuBean;
import com.ixlador.web.cq2.model.GroupInfoBean;
import com.ixlador.web.cq2.model.GroupListBean;
import com.ixlador.web.cq2.model.GroupMemberDetailListBean;
import com.ixlador.web.cq2.model.GroupNoticeListBean;
import com.ixlador.web.cq2.model.GroupUserBean;
import com.ixlador.web.cq2.model.IMGroupListBean;
import com.ixlador.web.cq2.model.IMPersonDetailBean;
import com.ixlador.web.cq2.model.LoginBean;
import com.ixlador.web.cq2.model.MessageSyncInfoBean;
import com.ixlador.web.cq2.model.MidBean;
import com.ixlador.web.cq2.model.NewPlugsBean;
import com.ixlador.web.cq2.model.OSSUploadInfoBean;
import com.ixlador.web.cq2.model.OrderDetailBean;
import com.ixlador.web.cq2.model.OrderListBean;
import com.ixlador.web.cq2.model.OssConfigBean;
import com.ixlador.web.cq2.model.PersonDetailBean;
import com.ixlador.web.cq2.model.PlugBean;
import com.ixlador.web.cq2.model.PlugsCateBean;
import com.ixlador.web.cq2.model.PlugsListBean;
import com.ixlador.web.cq2.model.ProductAllPriceBean;
import com.ixlador.web.cq2.model.ProductCateBean;
import com.ixlador.web.cq2.model.ProductInfoBean;
import com.ixlador.web.cq2.model.ProductListBean;
import com.ixlador.web.cq2.model.ProductPriceBean;
import com.ixlador.web.cq2.model.RamBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.model.UploadDirBean;
import com.ixlador.web.cq2.model.UserDetailBean;
import com.ixlador.web.cq2.model.UserIdBean;
import com.ixlador.web.cq2.model.UserPhotoBean;
import com.ixlador.web.cq2.model.WechatLoginBean;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 主接口
 */

public class Api2 extends BaseApiImpl {

    /**
     * Single shared client built at class load with BASE_URL1. Every static wrapper reaches the
     * network through its Retrofit, so the interceptor below applies to every call made here.
     */
    private static final Api2 api2 = new Api2(Constants.BASE_URL1);
    private static String api_key = "YOUR_API_KEY";

    /**
     * Hands the base URL to BaseApiImpl. Both interceptor branches overwrite scheme, host and
     * port, so the final host of each request comes from the interceptor, not from this value
     * alone.
     */
    public Api2(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Registers the routing interceptor through setInterceptor first, then runs the base class's
     * interceptor setup and its token setup in that order.
     */
    @Override
    protected void addInterceptor() {
        this.setInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // Headers are added to a copy built from the original request, so the request
                // Retrofit created is left unchanged.
                Request oldRequest = chain.request();
                // 根据 url_name 头切换请求地址并添加请求头
                Request.Builder builder = oldRequest.newBuilder();
                // Only the first url_name value is consulted. An empty list takes the default
                // branch, exactly as if the header were absent.
                List<String> urlnames = oldRequest.headers("url_name");
                // Starts from the full original URL so path segments and query parameters survive;
                // only scheme, host and port are overwritten later. A call to path a/b with query
                // page=2 keeps a/b?page=2 and only moves to the chosen server.
                HttpUrl.Builder modifiedUrl = oldRequest.url().newBuilder();
                if (urlnames != null && urlnames.size() > 0) {
                    // addHeader appends rather than replaces, so a same-named header already
                    // declared on the XFApi method would be sent alongside this one.
                    builder.addHeader("Content-Type", "application/json; charset=utf-8");
                    HttpUrl httpUrl = null;
                    // Exact, case-sensitive match. Any other value, including a misspelled one,
                    // falls into the else branch and goes to BASE_URL2 with Basic credentials.
                    if (urlnames.get(0).equals("automatic")) {
                        // Token and passcode are added here without the emptiness check used in
                        // the default branch. Account.token and Account.passcode must therefore be
                        // non-null before such a request is sent, because OkHttp rejects null
                        // header values.
                        builder.addHeader("token", Account.token);
                        builder.addHeader("passcode", Account.passcode);
                        builder.addHeader("device", Account.api_device_id);
                        httpUrl = HttpUrl.parse(Constants.BASE_URL1);
                    } else {
                        // The version sent is a fixed literal, the same one the default branch
                        // sends, and is not read from the installed package.
                        builder.addHeader("versionCode", "3.0.4");
                        builder.addHeader("device", Account.api_device_id);
                        // The secret is sent only as its MD5 digest. The digest is joined to the
                        // app id as appid:digest before Base64 encoding.
                        String md5_appsecret = StringUtil.md5(Constants.im_appsecret);
                        // Base64.DEFAULT wraps its output with line breaks and ends it with a
                        // newline, neither of which is allowed inside a header value. The
                        // replaceAll strips every CR and LF so the Authorization value stays on
                        // one line.
                        builder.addHeader("Authorization", "Basic " +
                                Base64.encodeToString((Constants.imAppid + ":" + md5_appsecret)
                                        .getBytes(), Base64.DEFAULT).replaceAll("\r|\n", ""));
                        // BASE_URL1 and BASE_URL2 must each parse as an absolute http or https
                        // URL, because HttpUrl.parse returns null otherwise and its scheme is read
                        // straight after.
                        httpUrl = HttpUrl.parse(Constants.BASE_URL2);
                    }
                    // Copying the port along with the host matters when the target uses a
                    // non-default port. A target parsed with port 8443 gives the rebuilt URL port
                    // 8443 even when the original request used 443.
                    modifiedUrl = modifiedUrl.scheme(httpUrl.scheme()).host(httpUrl.host())
                            .port(httpUrl.port());
                } else {
                    // Default branch for requests without url_name: JSON content type, keep-alive,
                    // version and device headers, always routed to BASE_URL1.
                    builder.addHeader("Content-Type", "application/json; charset=utf-8");
                    builder.addHeader("Connection", "keep-alive");
                    builder.addHeader("versionCode", "3.0.4");
                    builder.addHeader("device", Account.api_device_id);
                    HttpUrl httpUrl = HttpUrl.parse(Constants.BASE_URL1);
                    modifiedUrl = modifiedUrl.scheme(httpUrl.scheme()).host(httpUrl.host())
                            .port(httpUrl.port());
                    // TextUtils.isEmpty is true for both null and the empty string, so while no
                    // token is held no token header is sent at all, rather than an empty one.
                    if (!TextUtils.isEmpty(Account.token)) {
                        builder.addHeader("token", Account.token);
                    }
                }
                // Proceeds with the rewritten request and returns the response to Retrofit
                // unchanged.
                return chain.proceed(builder.url(modifiedUrl.build()).build());
            }
        });
        super.addInterceptor();
        super.addInterceptorToken();
    }

    /**
     * Retrofit.create returns a fresh proxy on each call, so every wrapper gets its own. Which
     * server is reached is decided by the interceptor, not by this method.
     */
    public static XFApi getInstance() {
        return api2.getRetrofit().create(XFApi.class);
    }

    /**
     * 西信接口实例
     */
    public static XFApi getIMInstance() {
        // Identical to getInstance, with the same Retrofit and the same interface. Whether an IM
        // call reaches BASE_URL2 therefore depends only on the url_name header declared on the
        // XFApi method.
        return api2.getRetrofit().create(XFApi.class);
    }

    /**
     * 登录接口
     *
     * @param phone
     * @param code
     * @param mark
     */
    public static Observable<Result<LoginBean>> login(String phone, String code, String mark) {
        // As with every wrapper below, nothing is sent until the returned Observable is
        // subscribed. The ioMain transformer is applied to the stream before it is handed back.
        return getInstance().login(phone, code, mark).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取公司标志
     */
    public static Observable<Result<LoginBean>> getCompanyMark() {
        return getInstance().getCompanyMark().compose(RxSchedulers.ioMain());
    }

    /**
     * 微信登录
     */
    public static Observable<Result<WechatLoginBean>> wechatlogin(String wechat_code) {
        return getInstance().wechatlogin(wechat_code).compose(RxSchedulers.ioMain());
    }

    /**
     * 发送验证码
     */
    public static Observable<Result<WechatLoginBean>> sendVerifyCode(String phone) {
        // The action name sendSms is fixed here, so callers supply only the phone number.
        return getInstance().sendVerfiyCode(phone, "sendSms").compose(RxSchedulers.ioMain());
    }

    /**
     * 注销账户
     */
    public static Observable<Result> unregisterAccount() {
        return getInstance().unregisterAccount().compose(RxSchedulers.ioMain());
    }

    /**
     * 微信 绑定 手机号
     */
    public static Observable<Result<WechatLoginBean>> bindPhone(String phone, String email, String email_code, String verify_code, String unique_id) {
        // TextUtils.isEmpty maps both null and empty input to an empty string, so email and
        // email_code are never null when sent. For example, email null and email_code empty are
        // both sent as empty strings, while phone, verify_code and unique_id pass through
        // untouched.
        email = (TextUtils.isEmpty(email)) ? "" : email;
        email_code = (TextUtils.isEmpty(email_code)) ? "" : email_code;
        // The operation is fixed to change. XFApi takes the arguments in a different order from
        // this method, with unique_id and verify_code placed before the email pair.
        return getInstance().bindPhone(phone, "change", unique_id, verify_code, email, email_code).compose(RxSchedulers.ioMain());
    }

    /**
     * 个人信息
     */
    public static Observable<Result<PersonDetailBean>> getPersonDetail() {
        return getInstance().getPersonDetail().compose(RxSchedulers.ioMain());
    }

    /**
     * 公司信息
     */
    public static Observable<Result<CompanyInfoBean>> getCompanyInfo() {
        return getInstance().getCompanyInfo().compose(RxSchedulers.ioMain());
    }

    /**
     * 切换企业
     *
     * @param code
     */
    public static Observable<Result> switchCompany(String code) {
        return getInstance().switchCompany(code).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取首页二级-列表
     */
    public static Observable<FunctionMenuBean> getFunctionMenu() {
        // Unlike most wrappers, the menu bean comes back directly rather than inside Result, so
        // callers read its fields without unwrapping a status.
        return getInstance().getFunctionMenu().compose(RxSchedulers.ioMain());
    }

    /**
     * 首页二级弹窗-我的收藏（通讯录）
     */
    public static Observable<Result<CollectListBean>> collectList(String type,String typeName) {
        return getInstance().collectList(type,typeName).compose(RxSchedulers.ioMain());
    }

    /**
     * 首页二级弹窗-我的收藏（通讯录）
     */
    public static Observable<String> getAddressBook(String token, String uniqueid,int rid) {
        // Returns the raw body as a String, so parsing is left to the subscriber. The token is
        // sent as an explicit argument in addition to whatever the interceptor adds.
        return getInstance().getAddressBook(token,uniqueid,rid).compose(RxSchedulers.ioMain());
    }

    /**
     * 首页二级弹窗-我的收藏（个人详情）
     */
    public static Observable<Result<UserDetailBean>> getUserInfo(long userId) {
        return getInstance().getUserInfo(userId).compose(RxSchedulers.ioMain());
    }

    /**
     *  获取邀请的公司信息
     */
    public static Observable<Result<CompanyInviteInfoBean>> getCompanyInvite(String token) {
        return getInstance().getCompanyInvite(token).compose(RxSchedulers.ioMain());
    }

    /**
     *  确认或者忽略邀请公司
     */
    public static Observable<Result> changeCompanyInvite(int type, String token) {
        return getInstance().changeCompanyInvite(type, token).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取业务ID
     */
    public static Observable<Result<BusinessIdBean>> getBusinessId(int cloud_id) {
        return getInstance().getBusinessId(cloud_id).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取群聊列表
     */
    public static Observable<Result<GroupListBean>> getGroupList(String where) {
        // String overload that yields a single GroupListBean. The RequestBody overload further
        // down returns a list of IM group beans instead.
        return getInstance().getGroupList(where).compose(RxSchedulers.ioMain());
    }

    /**
     * 清除本地会话
     */
    public static Observable<Result> deleteLocalMsg(RequestBody body) {
        // The caller builds the body; this wrapper only forwards it, under the XFApi method named
        // deleteLocalMessage.
        return getInstance().deleteLocalMessage(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 列表
     */
    public static Observable<Result<DocumentListBean>> getFileList(int user_id, String key_word,
                                                                   String type, String order, String search) {
        return getInstance().getFileList(user_id, key_word, type, order, search)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * 文件分类列表
     */
    public static Observable<Result<FileTypeBean>> getFileTypeList() {
        return getInstance().getFileTypeScreen().compose(RxSchedulers.ioMain());
    }

    /**
     * 修改文件、目录名称
     */
    public static Observable<Result> renameFile(int user_id, String file_name) {
        return getInstance().renameFile(user_id, file_name).compose(RxSchedulers.ioMain());
    }

    /**
     * 移动文件
     */
    public static Observable<Result> moveFile(int user_id, int oldDirId, int targetDirId) {
        // Both directory ids are forwarded in old-then-target order, the same order copyFile uses
        // below.
        return getInstance().moveFile(user_id, oldDirId, targetDirId)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * 收藏
     */
    public static Observable<Result> collectFile(int user_id) {
        return getInstance().collectFile(user_id)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * 取消收藏
     */
    public static Observable<Result> cancelCollect(int user_id) {
        return getInstance().cancelCollect(user_id)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * 文件上传（oss)
     */
    public static Observable<Result<UploadDirBean>> uploadFile(int user_id, String fileName,
                                                               String fileHash, int fileSize,
                                                               String oss_dir) {
        // Only file metadata is sent here: name, hash, size and OSS directory. No file bytes are
        // part of this request. fileSize is an int, so sizes above Integer.MAX_VALUE cannot be
        // expressed.
        return getInstance().uploadFile(user_id, fileName, fileHash, fileSize,
                oss_dir).compose(RxSchedulers.ioMain());
    }

    /**
     * 复制
     */
    public static Observable<Result> copyFile(int user_id, int oldDirId, int targetDirId) {
        return getInstance().copyFile(user_id, oldDirId, targetDirId).compose(RxSchedulers.ioMain());
    }

    /**
     * 删除
     */
    public static Observable<Result> removeFile(int user_id) {
        return getInstance().removeFile(user_id)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * 上传文件到西信服务器
     */
    public static Observable<Result<FileUploadServerBean>> uploadFileLocal(RequestBody description,
                                                                           MultipartBody.Part fileContent) {
        // The arguments are handed to XFApi in reverse order: the multipart file part first, then
        // the description body.
        return getInstance().uploadFileLocal(fileContent, description).compose(RxSchedulers.ioMain());
    }

    /**
     * 首页轮播图-获取顶部图片
     */
    public static Observable<Result<BannerBean>> getBanner() {
        return getInstance().getBanner().compose(RxSchedulers.ioMain());
    }

    /**
     * 文档首页轮播图
     */
    public static Observable<Result<DocumentBannerBean>> getDocumentBanner() {
        return getInstance().getDocumentBanner().compose(RxSchedulers.ioMain());
    }

    /**
     * 获取首页模块
     */
    public static Observable<Result<PlugBean>> getPlug() {
        return getInstance().getPlug().compose(RxSchedulers.ioMain());
    }

    /**
     * 获取所有模块
     */
    public static Observable<Result<AllPlugContainBean>> getAllPlugs(String token) {
        // The token is passed explicitly as an argument, in addition to any token header the
        // interceptor adds.
        return getInstance().getAllPlugs(token).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取全部应用（新双接口）
     */
    public static Observable<Result<AllOtherCategoryPlugBean>> getAllOtherPlugs(String token) {
        return getInstance().getAllOtherPlug(token).compose(RxSchedulers.ioMain());
    }

    /**
     * 首页模块更新
     */
    public static Observable<Result<NewPlugsBean>> getNewPlugs() {
        return getInstance().getNewPlugs().compose(RxSchedulers.ioMain());
    }

    /**
     * 排序
     */
    public static Observable<Result> sortMinePlug(String plugs) {
        // The edit action is fixed. plugs is forwarded exactly as the caller built it, with no
        // reformatting here.
        return getInstance().sortMyPlugList("edit", plugs).compose(RxSchedulers.ioMain());
    }

    /**
     * 模块市场
     */
    public static Observable<Result<PlugsCateBean>> getPlugsCate() {
        return getInstance().getPlugsCate().compose(RxSchedulers.ioMain());
    }

    /**
     * 模块市场列表
     */
    public static Observable<Result<PlugsListBean>> getPlugsList(String cate_id, int pager) {
        // pager is passed through unchanged, with no bounds check made here.
        return getInstance().getPlugsList(cate_id, pager).compose(RxSchedulers.ioMain());
    }


    /**
     * 申批列表
     */
    public static Observable<Result<PlugBean.ListBean>> getApprovalCountItem() {
        // Returns the nested PlugBean.ListBean inside Result rather than a top-level bean.
        return getInstance().getApprovalCountItem().compose(RxSchedulers.ioMain());
    }

    /**
     * 日程
     */
    public static Observable<String> getSchedule(String sdate, String edate) {
        // The date strings are forwarded as given and the raw response text is returned for the
        // caller to parse. No date format is enforced here.
        return getInstance().getSchedule(sdate, edate).compose(RxSchedulers.ioMain());
    }

    /**
     * 日历
     */
    public static Observable<String> getCalendar(String uid) {
        return getInstance().getCalendar(uid).compose(RxSchedulers.ioMain());
    }
    /**
     * Forwards the year string to the rest-day endpoint. The Result is untyped, so the caller
     * reads its payload without a bean type.
     */
    public static Observable<Result> getCalendarRestDates(String year) {
        return getInstance().getCalendarRest(year).compose(RxSchedulers.ioMain());
    }


    /**
     * 创建群
     */
    public static Observable<Result> createGroup(String where, String group_name, String group_icon,
                                                 String user_list, String old_user_list) {
        // Form-style overload taking separate strings through getInstance. The RequestBody
        // overload below goes through getIMInstance instead.
        return getInstance().createGroup(where, group_name, group_icon, user_list, old_user_list)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * 搜索
     */
    public static Observable<String> globalSearch(String key_word, String search_type,
                                                  int shaixuan, String start_date, String end_date,
                                                  String user_ids, Integer created, int page_size) {
        // created is a boxed Integer so callers can pass null, while shaixuan and page_size are
        // primitives and always carry a number. The response comes back as raw text.
        return getInstance().globalSearch(key_word, search_type, shaixuan, start_date, end_date,
                user_ids, created, page_size).compose(RxSchedulers.ioMain());
    }

    /**
     * 搜索记录
     */
    public static Observable<Result> getSearchRecord() {
        return getInstance().getSearchRecord().compose(RxSchedulers.ioMain());
    }

    /**
     * 清除搜索记录
     */
    public static Observable<Result> clearSearchRecord() {
        return getInstance().clearSearchRecord().compose(RxSchedulers.ioMain());
    }

    /**
     * 群信息(群详情）
     */
    public static Observable<Result<GroupInfoBean>> groupInfo(String where) {
        return getInstance().groupInfo(where).compose(RxSchedulers.ioMain());
    }

    /**
     * 群名称更改
     */
    public static Observable<Result> changGroupName(String groupname, long where) {
        return getInstance().changGroupName(groupname, where).compose(RxSchedulers.ioMain());
    }

    /**
     * 群简介更改
     */
    public static Observable<Result> changGroupIntroduce(String group_introduce, long where) {
        return getInstance().changGroupIntroduce(group_introduce, where)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * 删除群成员
     */
    public static Observable<Result> removeUser(int userid, long where) {
        // Identifier overload using an int user and a long where. removeUser(RequestBody) further
        // down sends a caller-built body instead.
        return getInstance().removeUser(userid, where).compose(RxSchedulers.ioMain());
    }

    /**
     * 添加群成员
     */
    public static Observable<Result> addUser(String user_ids, long where) {
        return getInstance().addUser(user_ids, where).compose(RxSchedulers.ioMain());
    }

    /**
     * 收藏动作检测
     */
    public static Observable<Result> recordCollect(long where) {
        return getInstance().recordCollect(where).compose(RxSchedulers.ioMain());
    }

    /**
     * 退群操作
     */
    public static Observable<Result> quitGroup(long where) {
        return getInstance().quitGroup(where).compose(RxSchedulers.ioMain());
    }

    /**
     * 解散群操作
     */
    public static Observable<Result> dissolution(long where) {
        return getInstance().dissolution(where).compose(RxSchedulers.ioMain());
    }

    /**
     * 得到中台
     */
    public static Observable<Result<MidBean>> getMid(int cloudid) {
        return getInstance().getMid(cloudid).compose(RxSchedulers.ioMain());
    }

    /**
     * 检查更新
     */
    public static Observable<Result<CheckUpdateBean>> checkUpdate(String platform, String versionCode, String key) {
        return getInstance().checkUpdate(platform, versionCode, key).compose(RxSchedulers.ioMain());
    }

    /**
     * 登录
     */
    public static Observable<Result<LoginBean>> grant(RequestBody body) {
        // Uses getIMInstance, which returns the same kind of proxy as getInstance. The target host
        // comes from the url_name header declared on the XFApi method.
        return getIMInstance().grant(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取上个月数据消息同步状态
     */
    public static Observable<Result<MessageSyncInfoBean>> getLastestMonthSyncKey(RequestBody body) {
        // The body is prepared by the caller; the result is typed as MessageSyncInfoBean.
        return getIMInstance().getSyncKeyInfo(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 创建群
     */
    public static Observable<Result> createGroup(RequestBody body) {
        // Picked by its single RequestBody argument. It goes through getIMInstance, while the
        // five-string version above uses getInstance.
        return getIMInstance().createGroup(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 解散群
     */
    public static Observable<Result> dissolution(RequestBody body) {
        return getIMInstance().dissolution(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 删除群成员
     */
    public static Observable<Result> removeUser(RequestBody body) {
        // Unlike createGroup and dissolution with a body, this body overload uses getInstance.
        // Both getters yield equivalent proxies, so only the XFApi declaration decides the host.
        return getInstance().removeUser(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 添加群成员
     */
    public static Observable<Result> addUser(RequestBody body) {
        return getInstance().addUser(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 修改群名称
     */
    public static Observable<Result> changeGroupname(RequestBody body) {
        return getInstance().changeGroupname(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 修改群昵称
     */
    public static Observable<Result> changeGroupNickName(RequestBody body) {
        return getInstance().changeGroupNickName(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取群昵称
     */
    public static Observable<Result> getGroupNickName(RequestBody body) {
        return getInstance().getGroupNickName(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 操作群管理员
     */
    public static Observable<Result> operteGroupAdminister(RequestBody body) {
        return getInstance().operteGroupAdminister(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 群列表
     */
    public static Observable<Result<List<IMGroupListBean>>> getGroupList(RequestBody body) {
        // Returns a list of IMGroupListBean inside Result, unlike getGroupList(String), which
        // returns a single GroupListBean.
        return getInstance().getGroupList(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 更新群描述
     */
    public static Observable<Result> change_describe(RequestBody body) {
        return getInstance().change_describe(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 不再接收群设置
     */
    public static Observable<Result> rejection(RequestBody body) {
        return getInstance().rejection(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取群成员详细信息
     */
    public static Observable<Result<GroupMemberDetailListBean>> getUserMemberInfo(String groupId, String userId) {
        // Group and user ids are strings here, while the other group calls in this file take a
        // long where.
        return getInstance().getUserMemberInfo(groupId, userId).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取群成员 列表
     */
    public static Observable<Result<GroupUserBean>> getGroupUser(RequestBody body) {
        return getInstance().getGroupUser(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取通知列表
     */
    public static Observable<Result<List<GroupNoticeListBean>>> getGroupNoticeList(RequestBody body) {
        return getInstance().getGroupNoticeList(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 发布通知
     */
    public static Observable<Result> publishGroupNotice(RequestBody body) {
        return getInstance().publishGroupNotice(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 标记已读
     */
    public static Observable<Result> markGroupNoticeReaded(RequestBody body) {
        return getInstance().markGroupNoticeReaded(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 删除通知
     */
    public static Observable<Result> deleteGroupNotice(RequestBody body) {
        return getInstance().deleteGroupNotice(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 更改通知
     */
    public static Observable<Result> changeGroupNotice(RequestBody body) {
        return getInstance().changeGroupNotice(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取通知详情
     */
    public static Observable<Result<GroupNoticeListBean>> getGroupNoticeDetail(RequestBody body) {
        return getInstance().getGroupNoticeDetail(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取分区成员
     */
    public static Observable<Result> getSectionGroupUser(RequestBody body) {
        return getInstance().getSectionGroupUser(body).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取用户ID
     */
    public static Observable<Result<UserIdBean>> getUserId(long id) {
        return getInstance().getUserId(id).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取西信 个人详细信息
     */
    public static Observable<Result<IMPersonDetailBean>> getPersonDetail(String account, long personid) {
        // Overload of the no-argument getPersonDetail. This one takes an account and a person id
        // and yields IMPersonDetailBean rather than PersonDetailBean.
        return getInstance().getPersonDetail(account, personid).compose(RxSchedulers.ioMain());
    }
    // ============= 物联网 网络请求 =====================

    /**
     * 产品类型
     */
    public static Observable<Result<ProductCateBean>> getProductCate() {
        return getInstance().getProductCate().compose(RxSchedulers.ioMain());
    }

    /**
     * 产品列表
     */
    public static Observable<Result<ProductListBean>> getProductList(String key_word,
                                                                     Integer category_id,
                                                                     Integer scene_id,
                                                                     Integer price_sort, int pageSize) {
        // The three boxed Integer filters may be null when the caller sets no filter, while
        // pageSize is primitive and is always sent.
        return getInstance().getProductList(key_word, category_id, scene_id, price_sort, pageSize)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * 产品详情
     */
    public static Observable<Result<ProductInfoBean>> getProductInfo(int product_id) {
        return getInstance().getProductInfo(product_id).compose(RxSchedulers.ioMain());
    }

    /**
     * 图片上传
     */
    public static Observable<Result<OSSUploadInfoBean>> upload(String fileName, Integer type) {
        // type is boxed and may be null. Only the file name and type are sent; no file bytes go
        // through this call.
        return getInstance().upload(fileName, type).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取价格
     */
    public static Observable<Result<ProductPriceBean>> getPrice(int product_id, String count) {
        return getInstance().getPrice(product_id, count).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取价格（全部）
     */
    public static Observable<Result<ProductAllPriceBean>> getAllPrice(int product_id) {
        return getInstance().getAllPrice(product_id).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取oss 直传凭证
     */
    public static Observable<Result<OssConfigBean>> getOssConfig(String fileName, Integer type) {
        // Takes the same argument pair as upload but yields an OssConfigBean instead of upload
        // info.
        return getInstance().getOssConfig(fileName, type).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取订单列表
     */
    public static Observable<Result<OrderListBean>> getOrderList(int page) {
        return getInstance().getOrderList(page).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取订单详情
     */
    public static Observable<Result<OrderDetailBean>> getOrderDetail(int order_id) {
        return getInstance().getOrderDetail(order_id).compose(RxSchedulers.ioMain());
    }

    /**
     * 生成订单
     */
    public static Observable<Result<CreateRamOrderBean>> createOrder(int product_id, String image_url,
                                                                     String contact_name,
                                                                     String contact_phone,
                                                                     String purpose,
                                                                     Integer instance_count,
                                                                     Integer instance_usetime) {
        // instance_count and instance_usetime are boxed so they may be null, while product_id is a
        // required primitive.
        return getInstance().createOrder(product_id, image_url, contact_name, contact_phone,
                purpose, instance_count, instance_usetime).compose(RxSchedulers.ioMain());
    }

    /**
     * 订单支付
     */
    public static Observable<Result<CreateRamOrderBean>> orderPay(int order_id,
                                                                  String pay_type) {
        // pay_type is forwarded as a free string. The result reuses CreateRamOrderBean, the same
        // type createOrder returns.
        return getInstance().orderPay(order_id, pay_type).compose(RxSchedulers.ioMain());
    }

    /**
     * 人像比对列表
     */
    public static Observable<Result<RamBean>> getRam() {
        return getInstance().getRam().compose(RxSchedulers.ioMain());
    }

    /**
     * 生成人像比对订单
     */
    public static Observable<Result<CreateRamOrderBean>> createRamOrder(long product_id, String
            instance_count) {
        // product_id is a long here but an int in createOrder, and instance_count is a String
        // rather than an Integer.
        return getInstance().createRamOrder(product_id, instance_count).compose(RxSchedulers.ioMain());
    }

    /**
     * 筛选人员
     */
    public static Observable<Result<UserPhotoBean>> getUser(String key_word, Long category_id) {
        // category_id is a boxed Long, so null is accepted and forwarded as is.
        return getInstance().getUser(key_word, category_id).compose(RxSchedulers.ioMain());
    }


    /**
     * 客户 保存
     */
    public static Observable<Result> saveExternal(Integer id, String name, String contact, String
            position, String mobile, String email, String area, String address, String remark,
                                                  String label, String importance) {
        // id is the only boxed parameter, so it may be null. All eleven values are forwarded in
        // the order given.
        return getInstance().saveExternal(id, name, contact, position, mobile, email, area,
                address, remark, label, importance).compose(RxSchedulers.ioMain());
    }

    /**
     * 客户列表
     */
    public static Observable<Result<ExternalListBean>> getExternalList(String key_word,
                                                                       String label,
                                                                       String importance,
                                                                       int pager) {
        // label and importance are passed as free-string filters alongside the keyword and the
        // pager value.
        return getInstance().getExternalList(key_word, label, importance, pager)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * 客户详情
     */
    public static Observable<Result<ExternalDetailBean>> getExternalDetail(int id) {
        return getInstance().getExternalDetail(id).compose(RxSchedulers.ioMain());
    }

    /**
     * 删除客户详情
     */
    public static Observable<Result> delExternal(int id) {
        return getInstance().delExternal(id).compose(RxSchedulers.ioMain());
    }

    /**
     * 客户筛选字段
     */
    public static Observable<Result<ExternalSelectBean>> getExternalSelect() {
        return getInstance().getExternalSelect().compose(RxSchedulers.ioMain());
    }

    /**
     * 取消订单
     */
    public static Observable<Result> cancleOrder(int order_id) {
        return getInstance().cancleOrder(order_id).compose(RxSchedulers.ioMain());
    }

    /**
     * 设置云权限
     */
    public static Observable<Result> cloudAuthority(int where, String user) {
        // where is the int identifier shared by cloudAuthority, getAuthority and getCloudInfo;
        // user is passed as a string here.
        return getInstance().cloudAuthority(where, user).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取云权限
     */
    public static Observable<Result<AuthorityBean>> getAuthority(int where) {
        return getInstance().getAuthority(where).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取云信息
     */
    public static Observable<Result<CloudInfoBean>> getCloudInfo(int where) {
        return getInstance().getCloudInfo(where).compose(RxSchedulers.ioMain());
    }

    /**
     * 添加联系人
     */
    public static Observable<Result> addContactUser(int where, int user) {
        // Takes the same pair of ints, where and user, as delContactUser below.
        return getInstance().addContactUser(where, user).compose(RxSchedulers.ioMain());
    }

    /**
     * 联系人列表
     */
    public static Observable<Result<ConcactListBean>> getContactList() {
        return getInstance().getContactList().compose(RxSchedulers.ioMain());
    }

    /**
     * 删除联系人
     */
    public static Observable<Result> delContactUser(int where, int user) {
        return getInstance().delContactUser(where, user).compose(RxSchedulers.ioMain());
    }

    /**
     * 获取部门名称
     */
    public static Observable<DepartmentNameBean> getDepartmentName() {
        // Like getFunctionMenu, returns the bean directly without a Result wrapper.
        return getInstance().getDepartmentName().compose(RxSchedulers.ioMain());
    }

    /**
     * 发送后台消息
     */
    public static Observable<Result> sendMessageToAdmin(String mobile, String company_code, String
            content) {
        // The three strings are forwarded unchanged. No check is made here that mobile or content
        // is non-empty.
        return getInstance().sendMessageToAdmin(mobile, company_code, content)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * 登录（新）
     */
    public static Observable<Result<LoginBean>> automatic_loginNew() {
        // Takes no arguments, so any identity sent comes from the headers the interceptor adds
        // from Account.
        return getInstance().automatic_loginNew().compose(RxSchedulers.ioMain());
    }
}
