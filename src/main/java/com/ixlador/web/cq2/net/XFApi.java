/*
 * Declares the HTTP endpoints as a Retrofit service interface, so each abstract method stands for
 * one POST request and Retrofit builds the implementation from the annotations. The endpoints come
 * in two styles. One sends a caller-built RequestBody with a static url_name header; the other
 * sends form-encoded fields under /api/crm or /api/im. Most responses are parsed into Result,
 * either with a typed payload or raw when no payload type is declared. Observable methods do
 * nothing until subscribed, and each subscription issues its own request. Call methods run only
 * through execute() or enqueue(). The two URL constants are the only shared state.
 */
package com.ixlador.web.cq2.net;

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

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * desc   : 接口
 */

public interface XFApi {
    String BASE_URL = "https://api.example/api/wx/";
    String BASE_URL2 = "http://tunnel.example/app/";

    //创建群聊
    @Headers("url_name:im")
    @POST("/group/create")
    Observable<Result> createGroup(@Body RequestBody info);

    //登录
    @Headers("url_name:im")
    @POST("/auth/grant")
    Observable<Result<LoginBean>> grant(@Body RequestBody body);

    //获取群列表
    @Headers("url_name:im")
    @POST("/group/get_list")
    Observable<Result<List<IMGroupListBean>>> getGroupList(@Body RequestBody body);


    //发布群公告
    @Headers("url_name:im")
    @POST("/group/send_notice")
    Observable<Result> publishGroupNotice(@Body RequestBody body);


    //获取群公告列表
    @Headers("url_name:im")
    @POST("/group/getNoticeList")
    Observable<Result<List<GroupNoticeListBean>>> getGroupNoticeList(@Body RequestBody body);

    //获取群公告详情
    @Headers("url_name:im")
    @POST("/group/getNotice")
    Observable<Result<GroupNoticeListBean>> getGroupNoticeDetail(@Body RequestBody body);


    //标记群公告已读
    @Headers("url_name:im")
    @POST("/group/readNotice")
    Observable<Result> markGroupNoticeReaded(@Body RequestBody body);

    //删除群公告
    @Headers("url_name:im")
    @POST("/group/delNotice")
    Observable<Result> deleteGroupNotice(@Body RequestBody body);

    //获取群昵称
    @Headers("url_name:im")
    @POST("/group/getNickname")
    Observable<Result> getGroupNickName(@Body RequestBody body);

    //设置群昵称
    @Headers("url_name:im")
    @POST("/group/setGroupNick")
    Observable<Result> changeGroupNickName(@Body RequestBody body);

    //修改群名称
    @Headers("url_name:im")
    @POST("/group/change_name")
    Observable<Result> changeGroupname(@Body RequestBody body);

    //修改群介绍
    @Headers("url_name:im")
    @POST("/group/change_describe")
    Observable<Result> change_describe(@Body RequestBody body);

    //删除本地服务器保存的消息
    @Headers("url_name:im")
    @POST("/send/delMessage")
    Observable<Result> deleteLocalMessage(@Body RequestBody body);

    //获取本地最新同步信息
    @Headers("url_name:im")
    @POST("/message/get_lask_key")
    Observable<Result<MessageSyncInfoBean>> getSyncKeyInfo(@Body RequestBody body);

    /**
     * Has no parameters and sends an empty body with the header url_name: automatic. The response
     * is parsed as the same LoginBean that the password login returns. The Observable sends
     * nothing until it is subscribed, and each subscription posts again.
     */
    @Headers("url_name:automatic")
    @POST("/api/crm/index/automatic_login")
    Observable<Result<LoginBean>> automatic_loginNew();

    /**
     * Targets the same endpoint and header as automatic_loginNew but returns a Retrofit Call,
     * which is run with execute() on the calling thread or with enqueue(). A Call can be executed
     * only once, so a retry needs clone().
     */
    @Headers("url_name:automatic")
    @POST("/api/crm/index/automatic_login")
    Call<Result<LoginBean>> automatic_login();


    @FormUrlEncoded
    @POST("/api/crm/index/login")
    Observable<Result<LoginBean>> login(@Field("username") String username,
                                        @Field("password") String password,
                                        @Field("imei") String imei);

    //登录
    @FormUrlEncoded
    @POST("/api/crm/index/login")
    Call<Result<LoginBean>> loginNew(@Field("username") String username,
                                     @Field("password") String password,
                                     @Field("imei") String imei);

    /**
     * is_public is a primitive int, so it is always sent, including 0. The four String filters are
     * left out when null, which lets a caller skip a filter by passing null.
     */
    @FormUrlEncoded
    @POST("/api/crm/cloud/getList")
    Observable<Result<DocumentListBean>> getFileList(@Field("is_public") int is_public,
                                                     @Field("sort") String sort,
                                                     @Field("pid") String pid,
                                                     @Field("file_type") String file_type,
                                                     @Field("lately") String lately);

    //获取企微公司微标
    @POST("/api/crm/index/company_image")
    Observable<Result<LoginBean>> getCompanyMark();

    /**
     * Returns OSSUploadInfoBean for the given type. isPublic is a boxed Integer, so passing null
     * drops the is_public field entirely. uploadFile, by contrast, takes a primitive int and
     * always sends it.
     */
    @FormUrlEncoded
    @POST("/api/crm/index/upload")
    Observable<Result<OSSUploadInfoBean>> upload(@Field("type") String type,
                                                 @Field("is_public") Integer isPublic);

    /**
     * Sends a link with a name, type and parent pid, and parses the reply as UploadDirBean. Both
     * is_public and pid are primitives, so a value of 0 is still sent as "0".
     */
    @FormUrlEncoded
    @POST("/api/crm/cloud/uploadFile")
    Observable<Result<UploadDirBean>> uploadFile(@Field("is_public") int is_public,
                                                 @Field("type") String type,
                                                 @Field("link") String link,
                                                 @Field("pid") int pid,
                                                 @Field("name") String name);

    /**
     * Posts the single code field and parses the reply as WechatLoginBean, the same type that both
     * bind_phone methods return.
     */
    @FormUrlEncoded
    @POST("/api/crm/index/wechat_login")
    Observable<Result<WechatLoginBean>> wechatlogin(@Field("code") String code);

    /**
     * Posts all six fields to bind_phone. sendVerfiyCode below uses the same path and differs only
     * by leaving out verify_code, verify_key, unionid and openid. Any of these six that is null is
     * omitted here as well.
     */
    @FormUrlEncoded
    @POST("/api/crm/index/bind_phone")
    Observable<Result<WechatLoginBean>> bindPhone(@Field("phone") String phone,
                                                  @Field("type") String type,
                                                  @Field("verify_code") String verifyCode,
                                                  @Field("verify_key") String verifyKey,
                                                  @Field("unionid") String unionid,
                                                  @Field("openid") String openid);

    /**
     * Posts only phone and type to the same bind_phone path as bindPhone and parses the reply with
     * the same WechatLoginBean. The two requests therefore differ only in which fields they carry.
     */
    @FormUrlEncoded
    @POST("/api/crm/index/bind_phone")
    Observable<Result<WechatLoginBean>> sendVerfiyCode(@Field("phone") String phone,
                                                       @Field("type") String type);

    @POST("/api/crm/work_bench/getNewPlugs")
    Observable<Result<NewPlugsBean>> getNewPlugs();

    /**
     * Also has no parameters and sends an empty body. The reply is parsed as BannerBean.
     */
    @POST("/api/crm/work_bench/getBanner")
    Observable<Result<BannerBean>> getBanner();

    //退出登录
    @POST("/api/crm/index/saveLogOut")
    Observable<Result> unregisterAccount();

    /**
     * Shares the getNewPlugsList path with getAllOtherPlug and sends the same single cate field.
     * Only the parse target differs, so the caller must choose whichever method's bean matches the
     * reply for that cate.
     */
    @FormUrlEncoded
    @POST("/api/crm/work_bench/getNewPlugsList")
    Observable<Result<AllPlugContainBean>> getAllPlugs(@Field("cate") String cate);

    /**
     * Sends the same request as getAllPlugs but parses the reply as AllOtherCategoryPlugBean. A
     * reply shaped for the other bean would fail or come back partly empty, depending on the
     * converter.
     */
    @FormUrlEncoded
    @POST("/api/crm/work_bench/getNewPlugsList")
    Observable<Result<AllOtherCategoryPlugBean>> getAllOtherPlug(@Field("cate") String cate);

    //增加删除工作台个人数据
    @FormUrlEncoded
    @POST("/api/crm/work_bench/addAndRemovePlugs")
    Observable<Result> sortMyPlugList(@Field("type") String type, @Field("plug_id") String plugId);

    /**
     * Both fields are primitive ints and always sent. delContactUser below posts the same two
     * fields to the matching remove path.
     */
    @FormUrlEncoded
    @POST("/api/crm/user/addContactUser")
    Observable<Result> addContactUser(@Field("uid") int uid,
                                      @Field("type") int type);

    /**
     * Counterpart of addContactUser, sending the same uid and type pair to delContactUser.
     */
    @FormUrlEncoded
    @POST("/api/crm/user/delContactUser")
    Observable<Result> delContactUser(@Field("uid") int uid,
                                      @Field("type") int type);

    //检查更新
    @FormUrlEncoded
    @POST("/api/crm/index/checkUpdate")
    Observable<Result<CheckUpdateBean>> checkUpdate(@Field("client") String client,
                                                    @Field("version") String version,
                                                    @Field("bundle_id") String bundleId);

    /**
     * Has no parameters, so the POST body is empty, and the reply is parsed as PlugBean.
     * getApprovalCountItem reuses that bean's nested ListBean type.
     */
    @POST("/api/crm/work_bench/getPlug")
    Observable<Result<PlugBean>> getPlug();

    /**
     * Has no parameters. It returns the plug categories as PlugsCateBean.
     */
    @POST("/api/crm/work_bench/getPlugsCate")
    Observable<Result<PlugsCateBean>> getPlugsCate();

    /**
     * cate is left out when null, while is_page is a primitive and always sent.
     */
    @FormUrlEncoded
    @POST("/api/crm/work_bench/getPlugsHaveList")
    Observable<Result<PlugsListBean>> getPlugsList(@Field("cate") String cate, @Field("is_page") int isPage);

    //获取云平台文档云存储文件
    @FormUrlEncoded
    @POST("/api/crm/cloud/getCloudInfo")
    Observable<Result<CloudInfoBean>> getCloudInfo(@Field("id") int id);

    //设置云文档权限
    @FormUrlEncoded
    @POST("/api/crm/cloud/cloudAuthority")
    Observable<Result> cloudAuthority(@Field("id") int file_id, @Field("range") String range);

    //收藏文件
    @FormUrlEncoded
    @POST("/api/crm/cloud/collectFile")
    Observable<Result> collectFile(@Field("id") int file_id);

    //删除文件
    @FormUrlEncoded
    @POST("/api/crm/cloud/removeFile")
    Observable<Result> removeFile(@Field("id") int id);

    //复制文件到
    @FormUrlEncoded
    @POST("/api/crm/cloud/copyFile")
    Observable<Result> copyFile(@Field("id") int file_id, @Field("pid") int pid, @Field("is_public") int is_public);

    //移动文件到
    @FormUrlEncoded
    @POST("/api/crm/cloud/moveFile")
    Observable<Result> moveFile(@Field("id") int file_id, @Field("pid") int pid, @Field("is_public") int is_public);

    //重命名文件
    @FormUrlEncoded
    @POST("/api/crm/cloud/renameFile")
    Observable<Result> renameFile(@Field("id") int file_id, @Field("name") String name);

    //取消收藏文件
    @FormUrlEncoded
    @POST("/api/crm/cloud/collectFile")
    Observable<Result> cancelCollect(@Field("id") int id);

    //获取云文档下载权限
    @FormUrlEncoded
    @POST("/api/crm/cloud/getAuthority")
    Observable<Result<AuthorityBean>> getAuthority(@Field("id") int id);

    /**
     * Overloaded. This no-argument form posts an empty body and parses PersonDetailBean. The
     * two-argument form below hits the same path with type and id fields but parses
     * IMPersonDetailBean, so the return type follows from which overload is called.
     */
    @POST("/api/crm/index/getPersonDetail")
    Observable<Result<PersonDetailBean>> getPersonDetail();

    //获取用户名片详情
    @FormUrlEncoded
    @POST("/api/crm/index/getPersonDetail")
    Observable<Result<IMPersonDetailBean>> getPersonDetail(@Field("type") String type, @Field("id") long id);

    /**
     * id is a boxed Long, so a null id leaves the field out and only type is posted.
     */
    @FormUrlEncoded
    @POST("/api/im/getUser")
    Observable<Result<UserPhotoBean>> getUser(@Field("type") String type, @Field("id") Long id);


    //banner
    @POST("/api/crm/index/getAdvertisement")
    Observable<Result<DocumentBannerBean>> getDocumentBanner();

    /**
     * The reply is typed as a plain String rather than a Result, so the caller parses the body's
     * structure itself. page is always sent, while type and keyword are omitted when null.
     */
    @FormUrlEncoded
    @POST("/api/crm/address_book/getAddressBook")
    Observable<String> getAddressBook(@Field("type") String type, @Field("keyword") String keyword, @Field("page") int page);

    /**
     * Returns DepartmentNameBean directly, with no Result wrapper, so the reply is parsed straight
     * into that bean.
     */
    @POST("/api/crm/address_book/getDepartmentName")
    Observable<DepartmentNameBean> getDepartmentName();

    /**
     * Like getDepartmentName, this parses the reply directly into FunctionMenuBean without a
     * Result wrapper.
     */
    @POST("/api/crm/index/getFunctionMenu")
    Observable<FunctionMenuBean> getFunctionMenu();

    //获取日历
    @FormUrlEncoded
    @POST("/api/crm/calendar/getCalendar")
    Observable<String> getCalendar(@Field("month") String month);

    /**
     * Returns the raw body as a String, as getCalendar does. A null type or date is omitted from
     * the form.
     */
    @FormUrlEncoded
    @POST("/api/crm/calendar/getSchedule")
    Observable<String> getSchedule(@Field("type") String type, @Field("date") String date);

    /**
     * Posts up to eight fields. is_public and page are primitives and always present. uid is an
     * Integer, so a null uid drops that filter, and any null String filter is dropped too.
     */
    @FormUrlEncoded
    @POST("/api/crm/work_bench/globalSearch")
    Observable<String> globalSearch(@Field("keyword") String keyword, @Field("type") String type, @Field("is_public") int is_public,
                                    @Field("file_type") String file_type, @Field("start_time") String start_time, @Field("end_time") String end_time,
                                    @Field("uid") Integer uid, @Field("page") int page);

    /**
     * Uses a raw Result, so the history payload is not typed here. clearSearchRecord posts to the
     * matching removeSearchHistory path.
     */
    @POST("/api/crm/work_bench/getSearchHistory")
    Observable<Result> getSearchRecord();

    //获取全年日历休息日
    @FormUrlEncoded
    @POST("/api/crm/index/calendar")
    Observable<Result> getCalendarRest(@Field("year") String year);

    /**
     * Has no parameters. It returns the file-type filter options as FileTypeBean.
     */
    @POST("/api/crm/cloud/getScreen")
    Observable<Result<FileTypeBean>> getFileTypeScreen();

    /**
     * Overloads getGroupList(RequestBody) by argument type, so Java picks the method at compile
     * time. This form posts a type field to /api/im/getGroupList and parses GroupListBean, while
     * the other posts a JSON body to /group/get_list and parses a List of IMGroupListBean.
     */
    @FormUrlEncoded
    @POST("/api/im/getGroupList")
    Observable<Result<GroupListBean>> getGroupList(@Field("type") String type);

    /**
     * uid is a primitive long, so it is always sent as decimal text.
     */
    @FormUrlEncoded
    @POST("/api/crm/address_book/getUserInfo")
    Observable<Result<UserDetailBean>> getUserInfo(@Field("uid") long uid);

    /**
     * The payload type is the nested PlugBean.ListBean, not a type of its own.
     */
    @POST("/api/crm/approval/my_approval_count")
    Observable<Result<PlugBean.ListBean>> getApprovalCountItem();

    /**
     * Has no parameters. It returns ConcactListBean.
     */
    @POST("/api/crm/user/getContactList")
    Observable<Result<ConcactListBean>> getContactList();

    /**
     * Has no parameters. It returns CompanyInfoBean.
     */
    @POST("/api/crm/user/getCompanyInfo")
    Observable<Result<CompanyInfoBean>> getCompanyInfo();

    /**
     * Takes mid as a String, while quitGroup, dissolution and changGroup take it as a long. In a
     * form body both become decimal text.
     */
    @FormUrlEncoded
    @POST("/api/im/groupInfo")
    Observable<Result<GroupInfoBean>> groupInfo(@Field("mid") String mid);

    //获取群用户
    @POST("/api/im/getGroupUser")
    Observable<Result<GroupUserBean>> getGroupUser(@Body RequestBody body);

    /**
     * Posts to the same path as getGroupUser but declares a raw Result. The caller gets the
     * payload untyped and must read it itself.
     */
    @POST("/api/im/getGroupUser")
    Observable<Result> getSectionGroupUser(@Body RequestBody body);

    /**
     * public_id is a primitive long and always sent. The reply is UserIdBean.
     */
    @FormUrlEncoded
    @POST("/api/crm/user/getUserId")
    Observable<Result<UserIdBean>> getUserId(@Field("public_id") long public_id);

    //获取群用户 微信用户id
    @FormUrlEncoded
    @POST("/api/im/getMid")
    Observable<Result<MidBean>> getMid(@Field("uid") int uid);

    //创建群聊
    @FormUrlEncoded
    @POST("/api/im/createGroup")
    Observable<Result> createGroup(@Field("name") String name,
                                   @Field("notice") String notice,
                                   @Field("introduce") String introduce,
                                   @Field("user_ids") String user_ids,
                                   @Field("department_id") String department_id);

    //移除群成员
    @FormUrlEncoded
    @POST("/api/im/removeUser")
    Observable<Result> removeUser(@Field("user_ids") int user_ids, @Field("mid") long mid);

    //添加群成员
    @Headers("url_name:im")
    @POST("/group/add_member")
    Observable<Result> addUser(@Body RequestBody body);

    //移除群成员
    @Headers("url_name:im")
    @POST("/group/remove_member")
    Observable<Result> removeUser(@Body RequestBody body);

    /**
     * Overloads the JSON addUser(RequestBody) above. This form posts user_ids as a String plus a
     * long mid to /api/im/addUser. Note that removeUser(int, long) takes user_ids as a single int.
     */
    @FormUrlEncoded
    @POST("/api/im/addUser")
    Observable<Result> addUser(@Field("user_ids") String user_ids, @Field("mid") long mid);

    //解散群
    @FormUrlEncoded
    @POST("/api/im/dissolution")
    Observable<Result> dissolution(@Field("mid") long mid);

    //解散群
    @Headers("url_name:im")
    @POST("/group/delete")
    Observable<Result> dissolution(@Body RequestBody body);

    //退出群
    @FormUrlEncoded
    @POST("/api/im/quitGroup")
    Observable<Result> quitGroup(@Field("mid") long mid);

    //修改群名称
    @FormUrlEncoded
    @POST("/api/im/changGroup")
    Observable<Result> changGroupName(@Field("name") String name, @Field("mid") long mid);

    //修改群介绍
    @FormUrlEncoded
    @POST("/api/im/changGroup")
    Observable<Result> changGroupIntroduce(@Field("introduce") String introduce, @Field("mid") long mid);

    //获取企业邀请信息
    @FormUrlEncoded
    @POST("/api/crm/company/getCompanyInvite")
    Observable<Result<CompanyInviteInfoBean>> getCompanyInvite(@Field("company_id") String company_id);

    //切换企业
    @FormUrlEncoded
    @POST("/api/crm/user/switchCompany")
    Observable<Result> switchCompany(@Field("company_id") String company_id);

    //拒绝
    @Headers("url_name:im")
    @POST("/message/rejection")
    Observable<Result> rejection(@Body RequestBody body);


    //更换企业邀请码
    @FormUrlEncoded
    @POST("/api/crm/company/getCompanyCode")
    Observable<Result> changeCompanyInvite(@Field("code_id") int code_id, @Field("company_id") String company_id);

    //收藏列表
    @FormUrlEncoded
    @POST("/api/im/collectList")
    Observable<Result<CollectListBean>> collectList(@Field("type") String type, @Field("keyword") String keyword);

    //收藏消息记录
    @FormUrlEncoded
    @POST("/api/im/recordCollect")
    Observable<Result> recordCollect(@Field("record") long record);

    /**
     * Sends an empty POST to the removeSearchHistory path, the counterpart of getSearchRecord.
     */
    @POST("/api/crm/work_bench/removeSearchHistory")
    Observable<Result> clearSearchRecord();

    //获取oss相关配置
    @FormUrlEncoded
    @POST("/api/crm/index/getOssConfig")
    Observable<Result<OssConfigBean>> getOssConfig(@Field("type") String type, @Field("is_public") Integer is_public);

    //获取企业联系人或个人联系人
    @FormUrlEncoded
    @POST("/api/crm/external/getExternalList")
    Observable<Result<ExternalListBean>> getExternalList(@Field("keyword") String keyword, @Field("type") String type,
                                                         @Field("level") String level, @Field("page") int page);


    /**
     * Has no parameters. It returns the selectable options for external contacts as
     * ExternalSelectBean.
     */
    @POST("/api/crm/external/getExternalSelect")
    Observable<Result<ExternalSelectBean>> getExternalSelect();

    //获取外部联系人详情
    @FormUrlEncoded
    @POST("/api/crm/external/getExternalDetail")
    Observable<Result<ExternalDetailBean>> getExternalDetail(@Field("id") int id);


    /**
     * Posts the primitive int id and returns a raw Result.
     */
    @FormUrlEncoded
    @POST("/api/crm/external/delExternal")
    Observable<Result> delExternal(@Field("id") int id);

    //保存外部联系人
    @FormUrlEncoded
    @POST("/api/crm/external/saveExternal")
    Observable<Result> saveExternal(@Field("id") Integer id, @Field("user_name") String user_name, @Field("phone") String phone,
                                    @Field("type") String type, @Field("level") String level, @Field("company_name") String company_name,
                                    @Field("department_name") String department_name, @Field("role_name") String role_name,
                                    @Field("email") String email, @Field("address") String address, @Field("remark") String remark);


    //批量操作管理员设置
    @Headers("url_name:im")
    @POST("/group/changeAdminister")
    Observable<Result> operteGroupAdminister(@Body RequestBody body);

    //修改群公告
    @Headers("url_name:im")
    @POST("/group/changeNotice")
    Observable<Result> changeGroupNotice(@Body RequestBody body);

    /**
     * Has no parameters. It returns the product categories as ProductCateBean.
     */
    @POST("/api/crm/product/getProductCate")
    Observable<Result<ProductCateBean>> getProductCate();

    /**
     * cate, is_self and is_admin are boxed Integers, so passing null leaves that filter out of the
     * form. page is always sent.
     */
    @FormUrlEncoded
    @POST("/api/crm/product/getProductList")
    Observable<Result<ProductListBean>> getProductList(@Field("keyword") String keyword,
                                                       @Field("cate") Integer cate,
                                                       @Field("is_self") Integer is_self,
                                                       @Field("is_admin") Integer is_admin,
                                                       @Field("page") int page);

    /**
     * Posts the product id and parses ProductInfoBean.
     */
    @FormUrlEncoded
    @POST("/api/crm/product/getProductInfo")
    Observable<Result<ProductInfoBean>> getProductInfo(@Field("id") int id);

    /**
     * Prices one product under the given mode. getAllPrice below takes only the id and returns
     * ProductAllPriceBean.
     */
    @FormUrlEncoded
    @POST("/api/crm/product/getPrice")
    Observable<Result<ProductPriceBean>> getPrice(@Field("id") int id, @Field("mode") String mode);

    /**
     * Unlike getPrice, this sends no mode field.
     */
    @FormUrlEncoded
    @POST("/api/crm/product/getAllPrice")
    Observable<Result<ProductAllPriceBean>> getAllPrice(@Field("id") int id);


    /**
     * peripheral_mode and user_type are boxed Integers and are omitted when null, while id is
     * always sent. The reply is CreateRamOrderBean, the same type that orderPay and createRamOrder
     * return.
     */
    @FormUrlEncoded
    @POST("/api/crm/product/createOrder")
    Observable<Result<CreateRamOrderBean>> createOrder(@Field("id") int id,
                                                       @Field("mode") String mode,
                                                       @Field("users") String users,
                                                       @Field("year") String year,
                                                       @Field("type") String type,
                                                       @Field("peripheral_mode") Integer peripheral_mode,
                                                       @Field("user_type") Integer user_type);

    /**
     * Posts only the page number, which is always sent because it is a primitive.
     */
    @FormUrlEncoded
    @POST("/api/crm/product/getOrderList")
    Observable<Result<OrderListBean>> getOrderList(@Field("page") int page);

    /**
     * Posts the order id and parses OrderDetailBean.
     */
    @FormUrlEncoded
    @POST("/api/crm/product/getOrderDetail")
    Observable<Result<OrderDetailBean>> getOrderDetail(@Field("id") int id);

    /**
     * Posts the order id and type, and reuses CreateRamOrderBean for the reply.
     */
    @FormUrlEncoded
    @POST("/api/crm/product/orderPay")
    Observable<Result<CreateRamOrderBean>> orderPay(@Field("id") int id,
                                                    @Field("type") String type);

    /**
     * Posts the order id and returns a raw Result.
     */
    @FormUrlEncoded
    @POST("/api/crm/product/cancleOrder")
    Observable<Result> cancleOrder(@Field("id") int id);

    /**
     * Has no parameters. It returns RamBean.
     */
    @POST("/api/crm/product/getRam")
    Observable<Result<RamBean>> getRam();

    /**
     * ram_num is a primitive long and always sent. The reply type matches createOrder.
     */
    @FormUrlEncoded
    @POST("/api/crm/product/createRamOrder")
    Observable<Result<CreateRamOrderBean>> createRamOrder(@Field("ram_num") long ram_num, @Field("type") String type);

    /**
     * All three fields are Strings, so any null is omitted. Here id is a String, while the order
     * methods take it as an int.
     */
    @FormUrlEncoded
    @POST("/api/crm/product/sendMessageToAdmin")
    Observable<Result> sendMessageToAdmin(@Field("type") String type, @Field("id") String id, @Field("reason") String reason);

    @Multipart
    @POST("/api/crm/plugs/upload")
    Observable<Result<FileUploadServerBean>> uploadFileLocal(@Part MultipartBody.Part file,
                                                             @Part("description") RequestBody description);

    /**
     * Posts the primitive int uid and parses BusinessIdBean.
     */
    @FormUrlEncoded
    @POST("/api/crm/index/getBusinessId")
    Observable<Result<BusinessIdBean>> getBusinessId(@Field("uid") int uid);

    /**
     * gid and user_ids are both Strings, and either is omitted when null. The reply is
     * GroupMemberDetailListBean.
     */
    @FormUrlEncoded
    @POST("/api/im/getUserInfo")
    Observable<Result<GroupMemberDetailListBean>> getUserMemberInfo(@Field("gid") String gid,
                                                                    @Field("user_ids") String userIds);

}
