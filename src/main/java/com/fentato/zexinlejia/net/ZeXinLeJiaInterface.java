/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit builds the
 * implementation at runtime, so each method only describes one request: its verb, a path relative
 * to the base URL, how the arguments are encoded, and the type the response body is converted
 * into. Most calls send a caller-built RequestBody as-is. A few use query maps or multipart forms
 * that carry image parts. Several paths are declared more than once with different result types,
 * so the same server response can be read through different bean shapes. The interface holds no
 * state and needs no call order of its own.
 */
package com.fentato.zexinlejia.net;

import com.fentato.zexinlejia.home.bean.BannerBean;
import com.fentato.zexinlejia.home.bean.BannerDetailBean;
import com.fentato.zexinlejia.home.bean.BillListBean;
import com.fentato.zexinlejia.home.bean.BluetoothBean;
import com.fentato.zexinlejia.home.bean.BuildListBean;
import com.fentato.zexinlejia.home.bean.ComplaintBean;
import com.fentato.zexinlejia.home.bean.ComplaintListBean;
import com.fentato.zexinlejia.home.bean.ConfirmOrderBean;
import com.fentato.zexinlejia.home.bean.EvaluateBean;
import com.fentato.zexinlejia.home.bean.FaceInfoBean;
import com.fentato.zexinlejia.home.bean.LoginBean;
import com.fentato.zexinlejia.home.bean.MessagePushCountBean;
import com.fentato.zexinlejia.home.bean.MindBean;
import com.fentato.zexinlejia.home.bean.NewsDetailBean;
import com.fentato.zexinlejia.home.bean.NewsListBean;
import com.fentato.zexinlejia.home.bean.NewsNoticeBean;
import com.fentato.zexinlejia.home.bean.NewsNoticeBeanOther;
import com.fentato.zexinlejia.home.bean.OrderNoBean;
import com.fentato.zexinlejia.home.bean.OrderNoQueryBean;
import com.fentato.zexinlejia.home.bean.PaidSeeDetailBean;
import com.fentato.zexinlejia.home.bean.PayPaidSeeDetailBean;
import com.fentato.zexinlejia.home.bean.ReportEvolveBean;
import com.fentato.zexinlejia.home.bean.ReportRepairBean;
import com.fentato.zexinlejia.home.bean.ReportRevokeBean;
import com.fentato.zexinlejia.home.bean.ReportTypeBean;
import com.fentato.zexinlejia.home.bean.SeeEvaluateBean;
import com.fentato.zexinlejia.home.bean.SeeVisitorPassageBean;
import com.fentato.zexinlejia.home.bean.SelecterHouseBean;
import com.fentato.zexinlejia.home.bean.ServerPeopleBean;
import com.fentato.zexinlejia.home.bean.StayPayBean;
import com.fentato.zexinlejia.home.bean.UpdataBean;
import com.fentato.zexinlejia.home.bean.VisitorPassageBean;
import com.fentato.zexinlejia.home.bean.VisitorPassageQrBean;
import com.fentato.zexinlejia.home.qdbean.QDOrderEvaluateDetailBean;
import com.fentato.zexinlejia.home.qdbean.QDReportDetailBean;
import com.fentato.zexinlejia.home.qdbean.QDReportRecordBean;
import com.fentato.zexinlejia.my.HouseProjectBean;
import com.fentato.zexinlejia.my.bean.CarInfoBean;
import com.fentato.zexinlejia.my.bean.FamilyListBean;
import com.fentato.zexinlejia.my.bean.HouseInfoBean;
import com.fentato.zexinlejia.my.bean.HouseInfoReviewBean;
import com.fentato.zexinlejia.my.bean.OpenDoorBean;
import com.fentato.zexinlejia.my.bean.OpenDoorRecordBean;
import com.fentato.zexinlejia.my.bean.ResidentHouseListBean;
import com.fentato.zexinlejia.my.bean.UnrelateBean;
import com.fentato.zexinlejia.my.bean.UpdataResidentBean;
import com.fentato.zexinlejia.my.bean.UserDetailAppBean;
import com.fentato.zexinlejia.server.bean.ActivityDetailBean;
import com.fentato.zexinlejia.server.bean.ActivityListBean;
import com.fentato.zexinlejia.server.bean.ActivitySeeEvaluateBean;
import com.fentato.zexinlejia.server.bean.AddReplyBean;
import com.fentato.zexinlejia.server.bean.CheckFirstAuthorBean;
import com.fentato.zexinlejia.server.bean.CommentReplyBean;
import com.fentato.zexinlejia.server.bean.DetailCommentBean;
import com.fentato.zexinlejia.server.bean.DetailHeadCommentBean;
import com.fentato.zexinlejia.server.bean.DynamicDetailBean;
import com.fentato.zexinlejia.server.bean.IPostedBean;
import com.fentato.zexinlejia.server.bean.InspectionInfoBean;
import com.fentato.zexinlejia.server.bean.InspectionOrderDetailBean;
import com.fentato.zexinlejia.server.bean.LinLiInfoBean;
import com.fentato.zexinlejia.server.bean.LoginMallBean;
import com.fentato.zexinlejia.server.bean.MonitorBean;
import com.fentato.zexinlejia.server.bean.NeighborBean;
import com.fentato.zexinlejia.server.bean.OpenPasswordBean;
import com.fentato.zexinlejia.server.bean.SearchfwUserBean;
import com.fentato.zexinlejia.server.bean.ServerTypeBean;
import com.fentato.zexinlejia.server.bean.SignUpConfirmBean;
import com.fentato.zexinlejia.server.bean.SingleSignBean;
import com.fentato.zexinlejia.youmeng.UpdDeviceTokenBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Every method returns a fresh Retrofit Call. A Call runs once, through execute or enqueue, and
 * must be cloned to retry. Paths have no leading slash, so Retrofit resolves them against the base
 * URL, which must end in a slash. Results come in three shapes: the generic ZXCustomBean wrapper,
 * the ZXCustomListBean wrapper, or a bare bean. Raw ZXCustomBean is used where the caller reads no
 * typed payload.
 */
public interface ZeXinLeJiaInterface {

    /********************************         网络请求 接口        ***********************************/

    /**
     * 短信-发送（可以用作登录界面发送验证码）
     */
    @POST("web/csVerifycode/sendSMS")
    Call<ZXCustomBean> login(@Body RequestBody file);

    /**
     * 获取access_token
     */
    @POST("oauth/token")
    Call<AccessTokenBean> queryAccess_token(@QueryMap Map<String, String> parameters);

    /**
     * APP 登录接口
     */
    @POST("web/residentLogin/loginApp")
    Call<ZXCustomBean<LoginBean>> signin(@Body RequestBody file);

    /**
     * 查询楼栋列表
     */
    @POST("web/build/list")
    Call<BuildListBean> postBuildList(@Body RequestBody file);

    /**
     * 报事报修列表
     */
    @POST("web/event/bsbx/search")
    Call<ReportRepairBean> queryReportList(@Body RequestBody file);

    /**
     * 报事报修类型
     */
    @GET("web/event/search/bsbx/form-data")
    Call<ReportTypeBean> queryReportType();

    /**
     * 报事报修撤销
     */
    @POST("admin/event/order/delete")
    Call<ReportRevokeBean> queryReportRevoke(@Body RequestBody file);

    /**
     * 查询住户人脸信息
     */
    @POST("web/pmsWebCustomerFace/searchPmsCustomerFaceById")
    Call<ZXCustomBean<FaceInfoBean>> queryFaceInfo(@Body RequestBody file);


    /**
     * 逻辑交流-列表1
     */
    @POST("web/community/activity/list/homepage")
    Call<ZXCustomBean<ActivityListBean>> queryActivityHomepage(@Body RequestBody file);


    /**
     * 逻辑交流-列表
     */
    @POST("web/community/activity/list/all")
    Call<ZXCustomBean<ActivityListBean>> queryActivityList(@Body RequestBody file);


    /**
     * 逻辑交流-活动详情
     */
    @POST("web/community/activity/detail")
    Call<ZXCustomBean<ActivityDetailBean>> queryActivityDetail(@Body RequestBody file);


    /**
     * 逻辑交流-活动报名
     */
    @POST("web/community/activity/activitySingUp")
    Call<ZXCustomBean> queryActivitySingUp(@Body RequestBody file);

    /**
     * 逻辑交流-取消报名
     */
    @POST("web/community/activity/cancelSingUp")
    Call<ZXCustomBean> queryCancelSingUp(@Body RequestBody file);

    /**
     * 逻辑交流-我的报名
     */
    @POST("web/community/activity/list/my")
    Call<ZXCustomBean<ActivityListBean>> queryMyActivityList(@Body RequestBody file);

    /**
     * 逻辑交流-我的活动 评价
     */
    @POST("web/community/activity/detailEvaluate")
    Call<ZXCustomBean<ActivitySeeEvaluateBean>> queryDetailEvaluate(@Body RequestBody file);

    /**
     * 逻辑交流-我的活动 评价保存
     */
    @POST("web/community/activity/saveEvaluate")
    Call<ZXCustomBean> queryActivitySaveEvaluate(@Body RequestBody file);

    /**
     * 逻辑交流-确定报名
     */
    @POST("web/community/activity/gotoActivitySingUp")
    Call<ZXCustomBean<SignUpConfirmBean>> querySignUpConfirm(@Body RequestBody file);


    /**
     * 逻辑交流-投诉建议
     */
    @POST("web/neighbours/neighboursInterComplaint/save")
    Call<ZXCustomBean> queryComplaint(@Body RequestBody file);

    /**
     * 首页-消息推送列表
     */
    @POST("web/message/queryMessagePush")
    Call<ZXCustomBean<NewsListBean>> queryHomeNewsList(@Body RequestBody file);


    /**
     * 首页-首页Banner
     */
    @POST("web/rotationChart/searchBannerList")
    Call<ZXCustomBean<BannerBean>> queryBanner(@Body RequestBody file);

    /**
     * 我的-生活账单
     */
    @POST("admin/menuPermission/charge/effect/bill/list/page")
    Call<BillListBean> queryBillList(@Body RequestBody file);


    /**
     * 我的-车位信息
     */
    @POST("web/pmsWebParkingPlace/app/searchParkingListById")
    Call<ZXCustomListBean<CarInfoBean>> queryParkingInfo(@Body RequestBody file);


    /**
     * 我的-查询蓝牙钥匙
     */
    @POST("web/bluetooth/searchMyBluetoothDeviceList")
    Call<ZXCustomListBean<BluetoothBean>> queryBluetooth(@Body RequestBody file);

    /**
     * 我的-蓝牙开门记录
     */
    @POST("web/bluetooth/saveBluetoothOpenLogs")
    Call<ZXCustomBean> querySaveBluetooth(@Body RequestBody file);

    /**
     * 我的-查询住户蓝牙门锁
     */
    @POST("web/bluetooth/searchMyYsbDeviceList")
    Call<ZXCustomListBean<OpenPasswordBean>> queryYsbDeviceList(@Body RequestBody file);

    /**
     * 我的-获取临时密码
     */
    @POST("web/bluetooth/getYsbPassword")
    Call<ZXCustomBean> queryYsbPassword(@Body RequestBody file);

    /**
     * 查询住户海康门禁
     */
    @POST("web/resident/searchResidentDevice")
    Call<ZXCustomListBean<OpenDoorBean>> queryOpenDoor(@Body RequestBody file);

    /**
     * 海康门禁-查询开门记录
     */
    @POST("web/resident/searchOpenDoorRecord")
    Call<ZXCustomBean<OpenDoorRecordBean>> queryOpenDoorRecord(@Body RequestBody file);


    /**
     * 消息的点赞
     */
    @POST("web/message/praise")
    Call<ZXCustomBean> queryMessageLike(@Body RequestBody file);

    /**
     * 获取缴费记录
     */
    @POST("admin/menuPermission/charge/effect/bill/list/paidPageApp")
    Call<ZXCustomListBean<PaidSeeDetailBean>> queryPaidSeeDetail(@Body RequestBody file);

    /**
     * 获取报修评价
     */
    @POST("web/event/getEventOrderEvaluate")
    Call<SeeEvaluateBean> querySeeEvaluate(@Body RequestBody file);


    /**
     * 查看访客记录接口
     */
    @POST("admin/pmsVisitorRecord/searchPmsVisitorRecordById")
    Call<SeeVisitorPassageBean> querySeeVisitorRecord(@Body RequestBody file);


    /**
     * 邻里信息 信息列表
     */
    @POST("web/neighbours/neighboursinterinfo/list")
    Call<ZXCustomBean<NeighborBean>> queryNeighbor(@Body RequestBody file);

    /**
     * 邻里信息 信息详情
     */
    @GET("web/neighbours/neighboursinterinfo/info")
    Call<ZXCustomBean<DynamicDetailBean>> queryNeighborDetail(@QueryMap Map<String, Object> file);

    /**
     * 邻里信息 查询全部评价
     */
    @POST("web/neighbours/evaluate/list/inter")
    Call<ZXCustomBean<DetailCommentBean>> queryCommentList(@Body RequestBody file);

    /**
     * 邻里信息 查询点赞列表
     */
    @POST("web/neighbours/thumbsup/list")
    Call<ZXCustomBean<DetailCommentBean>> queryThumbsUpList(@Body RequestBody file);

    /**
     * 邻里信息 发布信息
     */
    @POST("web/neighbours/neighboursinterinfo/save")
    Call<ZXCustomBean> querySaveNeighbor(@Body RequestBody file);

    /**
     * 邻里信息 点赞
     */
    @POST("web/neighbours/thumbsup/thumbsUp")
    Call<ZXCustomBean> queryThumbsUp(@Body RequestBody file);

    /**
     * 邻里信息 取消点赞
     */
    @POST("web/neighbours/thumbsup/cancelThumbsUp")
    Call<ZXCustomBean> queryCancelThumbsUp(@Body RequestBody file);

    /**
     * 邻里信息 查询评价
     */
    @POST("web/neighbours/evaluate/info")
    Call<ZXCustomBean<DetailHeadCommentBean>> queryEvaluateInfo(@Body RequestBody file);

    /**
     * 查询评价列表
     */
    @POST("web/neighbours/evaluate/list/sub")
    Call<ZXCustomBean<CommentReplyBean>> queryEvaluateSub(@Body RequestBody file);

    /**
     * 添加评价/回复
     */
    @POST("web/neighbours/evaluate/save")
    Call<ZXCustomBean<AddReplyBean>> queryEvaluateSave(@Body RequestBody file);

    /**
     * 删除回复
     */
    @POST("web/neighbours/evaluate/delete")
    Call<ZXCustomBean> queryEvaluateDelete(@Body RequestBody file);


    /**
     * 我的-邻里信息-已发表
     */
    @POST("web/neighbours/neighboursinterinfo/list")
    Call<ZXCustomBean<IPostedBean>> queryIPost(@Body RequestBody file);

    /**
     * 邻里信息 删除信息
     */
    @GET("web/neighbours/neighboursinterinfo/deleteById")
    Call<ZXCustomBean> queryDelete(@QueryMap Map<String, Object> file);

    /**
     * 住户-约访
     */
    @POST("web/pmsWebVisitorRecord/insertPmsWebVisitorRecord")
    Call<VisitorPassageBean> queryAddVisitorRecord(@Body RequestBody file);

    /**
     * 住户-约访  生成访客二维码接口
     */
    @POST("web/pmsWebVisitorRecord/insertPmsWebVisitorRecord")
    Call<ZXCustomBean<VisitorPassageQrBean>> queryAddVisitorQrRecord(@Body RequestBody file);

    /**
     * 巡检-单次巡检
     */
    @POST("web/inspection/residentSingleSign")
    Call<ZXCustomBean<SingleSignBean>> querySingleSign(@Body RequestBody file);

    /**
     * 住户修改  访客接口
     */
    @POST("web/pmsWebVisitorRecord/updateResidentVisitorRecord")
    Call<UnrelateBean> queryUpdateVisitor(@Body RequestBody file);

    /**
     * 住户查询  访客接口
     */
    @POST("web/pmsWebVisitorRecord/searchPmsWebVisitorRecordById")
    Call<VisitorPassageBean> queryVisitorRecord(@Body RequestBody file);

    /**
     * 住户删除  访客接口
     */
    @POST("web/pmsWebVisitorRecord/deletePmsWebVisitorRecord")
    Call<UnrelateBean> queryDeleteVisitor(@Body RequestBody file);

    /**
     * 投诉列表
     */
    @POST("web/complain/list/page")
    Call<ComplaintListBean> queryComplaintList(@Body RequestBody file);

    /**
     * 查询所有客服人员
     */
    @POST("web/user/searchfwUserList")
    Call<ServerPeopleBean> queryServerPeople(@Body RequestBody file);

    /**
     * 查询所有管家人员
     */
    @POST("web/user/housekeeper/searchHousekeeperList")
    Call<ZXCustomListBean<SearchfwUserBean>> querySearchfwUser(@Body RequestBody file);

    /**
     * 查询详情里面客服电话
     */
    @POST("mobile/csProjectPhotoMobile/searchCsProjectById")
    Call<ZXCustomBean> queryServerPhone(@Body RequestBody file);

    /**
     * 查询报事报修工单详情
     */
    @GET("web/event/getOrderDetail")
    Call<ZXCustomBean<QDReportDetailBean>> queryReportDetail(@QueryMap Map<String, String> file);

    /**
     * 报事报修-提交
     */
    @Multipart
    @POST("web/event/add/App")
    Call<ComplaintBean> addComplaint(@Part("data") RequestBody data, @Part List<MultipartBody.Part> photos);

    /**
     * 投诉-提交
     */
    @Multipart
    @POST("web/event/add/App")
    Call<ComplaintBean> addComplaint(@Part("userType") RequestBody userType,
                                     @Part("residentId") RequestBody residentId,
                                     @Part("projectId") RequestBody projectId,
                                     @Part("buildId") RequestBody buildId,
                                     @Part("roomId") RequestBody roomId,
                                     @Part("eventCategoryParentId") RequestBody eventCategoryParentId,
                                     @Part("eventCategoryId") RequestBody eventCategoryId,
                                     @Part("eventReporterPhone") RequestBody eventReporterPhone,
                                     @Part("eventReportContent") RequestBody eventReportContent,
                                     @Part List<MultipartBody.Part> photos);


    /**
     * 投诉-提交（含预约时间）
     */
    @Multipart
    @POST("web/event/add/App")
    Call<ZXCustomBean> qDaddComplaint(@Part("userType") RequestBody userType,
                                      @Part("residentId") RequestBody residentId,
                                      @Part("projectId") RequestBody projectId,
                                      @Part("buildId") RequestBody buildId,
                                      @Part("roomId") RequestBody roomId,
                                      @Part("eventCategoryParentId") RequestBody eventCategoryParentId,
                                      @Part("eventCategoryId") RequestBody eventCategoryId,
                                      @Part("eventReporterPhone") RequestBody eventReporterPhone,
                                      @Part("eventReportContent") RequestBody eventReportContent,
                                      @Part("informAreaType") RequestBody informAreaType,
                                      @Part("appointmentTime") RequestBody appointmentTime,
                                      @Part List<MultipartBody.Part> photos);

    /**
     * 我的预约-投诉记录
     */
    @POST("web/event/bsbx/qianding/search")
    Call<ZXCustomBean<QDReportRecordBean>> queryReportRecord(@Body RequestBody file);

    /**
     * 我的预约-投诉记录-评价详情
     */
    @GET("web/event/orderEvaluateDetail")
    Call<ZXCustomBean<QDOrderEvaluateDetailBean>> queryOrderEvaluateDetail(@QueryMap Map<String, String> file);

    /**
     * 投诉建议-提交
     */
    @Multipart
    @POST("web/complain/saveComplain/App")
    Call<ZXCustomBean> addComplaintTest(@Part("data") RequestBody data, @Part List<MultipartBody.Part> photos);

    /**
     * 跟进详情页面
     */
    @GET("web/event/detail/by-id")
    Call<ReportEvolveBean> queryReportEvolve(@QueryMap Map<String, String> file);

    /**
     * 绑定房屋信息
     */
    @POST("web/bindHouse/getProjectList")
    Call<HouseProjectBean> queryHouseProject(@Body RequestBody file);

    /**
     * 绑定房屋信息
     */
    @POST("web/bindHouse/getHouseInfoList")
    Call<ZXCustomListBean<HouseInfoBean>> queryHouseInfo(@Body RequestBody file);

    /**
     * 查看房屋审核信息
     */
    @POST("web/bindHouse/getHouseInfo")
    Call<HouseInfoReviewBean> queryHouseReviewInfo(@Body RequestBody file);

    /**
     * 住户绑定房屋认证
     */
    @Multipart
    @POST("web/bindHouse/saveBindingExamine")
    Call<ZXCustomBean> queryBindingExamine(@Part("data") RequestBody data, @Part List<MultipartBody.Part> photos1, @Part List<MultipartBody.Part> photos2);

    /**
     * 修改上传比对比人脸图片
     */
    @Multipart
    @POST("web/resident/updateResidentApp")
    Call<ZXCustomBean<UpdataResidentBean>> updateResident(@Part("id") RequestBody id, @Part("familyId") RequestBody familyId,
                                                  @Part("name") RequestBody name,
                                                  @Part("gender") RequestBody gender,
                                                  @Part("job") RequestBody job,
                                                  @Part MultipartBody.Part files);

    /**
     * Posts the caller's RequestBody unchanged to the bindHouse updateExamine endpoint, which sits
     * beside saveBindingExamine and getHouseInfo in the same controller. The response is read only
     * through the untyped ZXCustomBean wrapper, so callers can check the envelope but get no typed
     * payload back.
     */
    @POST("web/bindHouse/updateExamine")
    Call<ZXCustomBean> queryUpdateExamine(@Body RequestBody file);

    /**
     * Returns the resident's house list wrapped in ZXCustomListBean rather than ZXCustomBean.
     * Callers read a list of ResidentHouseListBean entries instead of one nested object. The JSON
     * body is whatever the caller already serialised.
     */
    @POST("web/bindHouse/getResidentHouseList")
    Call<ZXCustomListBean<ResidentHouseListBean>> queryResidentHouseList(@Body RequestBody file);

    /**
     * Sends the device token payload to the residentLogin controller, the same one that serves
     * loginApp. The result is read as a bare UpdDeviceTokenBean with no ZXCustomBean wrapper.
     * Callers therefore inspect that bean's own fields for success.
     */
    @POST("web/residentLogin/updDeviceToken")
    Call<UpdDeviceTokenBean> queryUpdDeviceToken(@Body RequestBody file);

    /**
     * Posts to the message updateMessagePush endpoint with a caller-built body, and gets back only
     * the untyped envelope. It shares its controller with queryMessagePush, which lists the push
     * messages, and with queryMessagePushCount, which counts them.
     */
    @POST("web/message/updateMessagePush")
    Call<ZXCustomBean> queryUpdateMessagePush(@Body RequestBody file);

    /**
     * Reads the push-message count as a bare MessagePushCountBean, not through the ZXCustomBean
     * wrapper that the sibling queryMessagePush list uses. A change to the server envelope would
     * therefore affect the two calls differently.
     */
    @POST("web/message/queryMessagePushCount")
    Call<MessagePushCountBean> queryMessagePushCount(@Body RequestBody file);

    /**
     * Fetches the logged-in resident's detail from the residentLogin controller and types the
     * payload as UserDetailAppBean inside ZXCustomBean. Which user is returned depends on the body
     * the caller sends.
     */
    @POST("web/residentLogin/userDetailApp")
    Call<ZXCustomBean<UserDetailAppBean>> queryUserDetailApp(@Body RequestBody file);

    /**
     * 注销账号
     */
    @POST("web/user/updateUserStatusByPhoneNo")
    Call<ZXCustomBean> queryUserCancellation(@Body RequestBody file);

    /**
     * 查询住户房屋
     */
    @GET("web/resident/byId")
    Call<ZXCustomBean<SelecterHouseBean>> queryUserHouse();

    /**
     * Sends a multipart form with one text part named data and any number of file parts. Each
     * MultipartBody.Part in the list carries its own name and filename headers. An empty list
     * sends only the data part, and Retrofit skips a null list or a null data body rather than
     * failing.
     */
    @Multipart
    @POST("web/indentityExamine/saveIdentityExamin")
    Call<ZXCustomBean> querySaveId(@Part("data") RequestBody data, @Part List<MultipartBody.Part> photos);

    /**
     * Posts an event-logging record to the buryingpointlog add endpoint. Only the envelope comes
     * back, so a caller can fire this call and ignore everything but the outcome.
     */
    @POST("web/buryingpointlog/add")
    Call<ZXCustomBean> queryBuryingPoint(@Body RequestBody file);


    /**
     * Lists cars by id through the pmsWebParkingPlace controller. The result type, a
     * ZXCustomListBean of CarInfoBean, is the same as queryParkingInfo's even though that call
     * uses a different app-specific path. Both responses must therefore parse into the same bean.
     */
    @POST("web/pmsWebParkingPlace/searchPmsParkingCarListById")
    Call<ZXCustomListBean<CarInfoBean>> queryCarInfo(@Body RequestBody file);
    /**
     * Deletes a parking car record through the same controller that serves queryCarInfo and the
     * multipart insertPmsParkingCarApp upload. Which record goes is decided entirely by the
     * caller's body, and only the envelope is returned.
     */
    @POST("web/pmsWebParkingPlace/deletePmsParkingCarById")
    Call<ZXCustomBean> queryDeleteParkingInfo(@Body RequestBody file);

    /**
     * Confirms an order with the usual multipart pair: a text part named data plus a list of file
     * parts. Unlike most multipart calls here, the reply is read as a bare ConfirmOrderBean
     * without the ZXCustomBean wrapper. An empty photo list simply adds no file parts.
     */
    @Multipart
    @POST("web/event/confirmOrder")
    Call<ConfirmOrderBean> confirmOrder(@Part("data") RequestBody data, @Part List<MultipartBody.Part> photos);
    /**
     * 添加人脸
     */
    @Multipart
    @POST("web/pmsWebCustomerFace/insertPmsCustomerFace")
    Call<ZXCustomBean> postFace(@Part("data") RequestBody data, @Part MultipartBody.Part files);

    /**
     * 添加车辆
     */
    @Multipart
    @POST("web/pmsWebParkingPlace/insertPmsParkingCarApp")
    Call<ZXCustomBean> querySaveParkingCarInfo(@PartMap Map<String, RequestBody> file, @Part List<MultipartBody.Part> photos);

    /**
     * Posts to the event orderClose endpoint with a caller-built body, and receives only the
     * untyped envelope. It sits with orderUrging and the evaluation endpoints under the same event
     * controller used by the report flow.
     */
    @POST("web/event/orderClose")
    Call<ZXCustomBean> queryOrderClose(@Body RequestBody file);

    /**
     * Sends an urging request for an event order. Like orderClose, it carries no typed payload
     * back, so callers can only check the wrapper's status fields.
     */
    @POST("web/event/orderUrging")
    Call<ZXCustomBean> queryOrderUrging(@Body RequestBody file);

    /**
     * Saves an order evaluation by plain JSON body and reads a bare EvaluateBean. The multipart
     * querySaveEvaluate posts to a different event path, orderEvaluate, and returns only
     * ZXCustomBean. The two calls are not interchangeable.
     */
    @POST("web/event/savetEventOrderEvaluate")
    Call<EvaluateBean> queryEvaluate(@Body RequestBody file);

    /**
     * Performs a GET in which every map entry becomes a query parameter appended to
     * web/message/byId. With an empty map the request carries no parameters at all. The detail
     * arrives as NewsDetailBean inside the wrapper.
     */
    @GET("web/message/byId")
    Call<ZXCustomBean<NewsDetailBean>> queryNewsDetail(@QueryMap Map<String, String> file);

    /**
     * Pages through messages and types the payload as NewsNoticeBean. queryNewsListOther posts to
     * this same path but reads NewsNoticeBeanOther. The same server response can feed two bean
     * shapes, and a server-side field change affects both.
     */
    @POST("web/message/list/page")
    Call<ZXCustomBean<NewsNoticeBean>> queryNewsList(@Body RequestBody file);

    /**
     * Posts to the same message page path as queryNewsList and converts the identical response
     * shape into NewsNoticeBeanOther instead. The caller picks the method by which bean its screen
     * consumes, not by a different endpoint.
     */
    @POST("web/message/list/page")
    Call<ZXCustomBean<NewsNoticeBeanOther>> queryNewsListOther(@Body RequestBody file);



    /**
     * Asks the customer-face controller for its customer list by room id and types the payload as
     * MindBean. The room to look up travels inside the caller's RequestBody.
     */
    @POST("web/pmsWebCustomerFace/searchPmsCustomerListByRoomId")
    Call<ZXCustomBean<MindBean>> queryMind(@Body RequestBody file);



    /**
     * Declares a POST with no parameters. Retrofit therefore sends an empty request body, and the
     * app-version payload arrives as UpdataBean inside the wrapper.
     */
    @POST("web/appversion/getNewAppVersion")
    Call<ZXCustomBean<UpdataBean>> queryNewApp();


    /**
     * Fetches inspection info from the inspection controller, which also serves residentSingleSign
     * and getInspectionOrderDetail. The payload is typed InspectionInfoBean and wrapped in
     * ZXCustomBean.
     */
    @POST("web/inspection/getInspectionInfo")
    Call<ZXCustomBean<InspectionInfoBean>> queryInspectionInfo(@Body RequestBody file);

    /**
     * Reads one inspection order's detail as InspectionOrderDetailBean. Which order is read
     * depends on the JSON body the caller serialises.
     */
    @POST("web/inspection/getInspectionOrderDetail")
    Call<ZXCustomBean<InspectionOrderDetailBean>> queryInspectionOrderDetail(@Body RequestBody file);

    /**
     * 创建订单
     */
    @POST("web/OnlineSelectOrder/createOrderApp")
    Call<ZXCustomBean<OrderNoBean>> queryCreateOrderApp(@Body RequestBody file);

    /**
     * 商城查询订单
     */
    @POST("web/mobile/wechat/orderQuery")
    Call<ZXCustomBean<OrderNoQueryBean>> queryOrderQuery(@Body RequestBody file);
    /**
     * APP开门
     */
    @POST("web/resident/openDoor")
    Call<ZXCustomBean> queryUserOpenDoor(@Body RequestBody file);

    /**
     * Reads the project's app menu template as a ZXCustomListBean of ServerTypeBean. The path is
     * under admin rather than web, and it is resolved against the same base URL as every other
     * call here.
     */
    @POST("admin/app-project-template-relation/detail-info")
    Call<ZXCustomListBean<ServerTypeBean>> queryMenuServer(@Body RequestBody file);

    /**
     * Pages unpaid bills from the pageApp variant of the bill list, wrapped as StayPayBean.
     * queryBillList uses the list/page variant and a bare BillListBean. queryPaidSeeDetail uses
     * paidPageApp and returns a list wrapper.
     */
    @POST("admin/menuPermission/charge/effect/bill/list/pageApp")
    Call<ZXCustomBean<StayPayBean>> queryStayPay(@Body RequestBody file);

    /**
     * Requests payment for an order through the wechat toPay endpoint. The result is typed
     * OrderNoBean, the same payload type that queryCreateOrderApp returns, so both calls yield an
     * order-number bean.
     */
    @POST("web/mobile/wechat/toPay")
    Call<ZXCustomBean<OrderNoBean>> queryToPay(@Body RequestBody file);

    /**
     * 商城登录
     */
    @POST("camouflageLogin")
    Call<ZXCustomBean<LoginMallBean>> queryLoginMall(@Body RequestBody file);

    /**
     * 解除绑定
     */
    @POST("web/resident/family/delete")
    Call<ZXCustomBean> queryUnrelate(@Body RequestBody file);

    /**
     * Fetches a dynamic config page and types it as LinLiInfoBean. The page that comes back
     * depends on the body the caller builds.
     */
    @POST("web/sys/dynamicConfigPage/info")
    Call<ZXCustomBean<LinLiInfoBean>> queryLinLiInfo(@Body RequestBody file);

    /**
     * Performs a GET in which each map entry becomes a query parameter on the banner searchInfo
     * path. It complements queryBanner, which posts a body to fetch the list, while this call
     * reads one BannerDetailBean.
     */
    @GET("web/rotationChart/searchInfo/byId")
    Call<ZXCustomBean<BannerDetailBean>> queryBannerDetails(@QueryMap Map<String, String> file);

    /**
     * Forwards a metrics payload to an admin endpoint and keeps only the untyped envelope. The
     * body is sent exactly as the caller built it.
     */
    @POST("admin/metrics/forward/metrics")
    Call<ZXCustomBean> queryMetrics(@Body RequestBody file);

    /**
     * Uploads images as a multipart form in which the text part named module travels alongside the
     * file parts. The reply is declared with ZXCustomListBean and no item type, so callers receive
     * list elements without a compile-time element type.
     */
    @Multipart
    @POST("web/fileupload/upload/image/most")
    Call<ZXCustomListBean> queryImageMost(@Part("module") RequestBody module, @Part List<MultipartBody.Part> photos);

    /**
     * 获取家庭成员
     */
    @POST("web/resident/family/list/page")
    Call<ZXCustomBean<FamilyListBean>> queryFamilyListPage(@Body RequestBody file);

    /**
     * Lists camera devices from the haikang device API, typed as MonitorBean entries in the list
     * wrapper. This path sits under web/api, apart from the resident door endpoints behind
     * queryOpenDoor.
     */
    @POST("web/api/device/haikang/list")
    Call<ZXCustomListBean<MonitorBean>> queryHaiKangInfo(@Body RequestBody file);

    /**
     * Adds a family member through the resident family controller. That controller also serves the
     * family list page and the delete call behind queryUnrelate. Only the envelope comes back.
     */
    @POST("web/resident/family/add")
    Call<ZXCustomBean> queryAddFamily(@Body RequestBody file);

    /**
     * Posts to a top-level path with no web prefix, like camouflageLogin, so it too resolves
     * directly under the base URL. The reply carries CheckFirstAuthorBean inside the wrapper.
     */
    @POST("checkFirstAuthor")
    Call<ZXCustomBean<CheckFirstAuthorBean>> queryCheckFirstAuthor(@Body RequestBody file);

    /**
     * Submits an order evaluation as multipart, a text part named data plus file parts, to
     * orderEvaluate. It differs from queryEvaluate, which posts plain JSON to
     * savetEventOrderEvaluate and reads a bare EvaluateBean.
     */
    @Multipart
    @POST("web/event/orderEvaluate")
    Call<ZXCustomBean> querySaveEvaluate(@Part("data") RequestBody data, @Part List<MultipartBody.Part> photos);

    /**
     * Reads one bill order's payment detail from the orderDetailApp variant of the admin bill
     * list, typed PayPaidSeeDetailBean inside the wrapper. The order to read is carried in the
     * caller's body.
     */
    @POST("admin/menuPermission/charge/effect/bill/list/orderDetailApp")
    Call<ZXCustomBean<PayPaidSeeDetailBean>> queryPayOrderDetailApp(@Body RequestBody file);
}
