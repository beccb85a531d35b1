/*
 * Declares the app's HTTP calls as a Retrofit interface whose implementation Retrofit generates;
 * each call returns an RxJava Observable that sends the request only when subscribed. Most replies
 * are ResponseWrapper envelopes, the input type ResponseFunc turns into typed data or errors. A
 * few return a raw ResponseBody the caller reads itself, and the news calls return LatestResponse
 * and Response with no envelope. Relative paths resolve against the base URL set where Retrofit is
 * built; @Url arguments and absolute paths bypass it.
 */
package com.beltalio.mvvm.model

import com.beltalio.mvvm.model.entity.IndexActivity
import com.beltalio.mvvm.model.entity.KmInfo
import com.beltalio.mvvm.model.entity.News
import com.beltalio.mvvm.model.entity.RankModel
import com.beltalio.mvvm.model.entity.Reward
import com.beltalio.mvvm.model.entity.TopStory
import com.beltalio.mvvm.model.entity.User
import com.beltalio.mvvm.model.entity.VipModel
import com.beltalio.mvvm.model.entity.main.AvatarResponse
import com.beltalio.mvvm.model.entity.main.ConsumptionRecordBody
import com.beltalio.mvvm.model.entity.main.DiamondBeanInfo
import com.beltalio.mvvm.model.entity.main.IndexData
import com.beltalio.mvvm.model.entity.main.InviteInfo
import com.beltalio.mvvm.model.entity.main.UpdateCheck
import com.beltalio.mvvm.model.entity.main.VipRecordModel
import com.beltalio.mvvm.model.entity.main.WithDrawRecordBody
import com.beltalio.mvvm.model.entity.main.WxBindCodeInfo
import com.beltalio.mvvm.model.request.BindAliAccountRequest
import com.beltalio.mvvm.model.request.ChangePasswordRequest
import com.beltalio.mvvm.model.request.ChangePayPasswordRequest
import com.beltalio.mvvm.model.request.DeviceIdRequest
import com.beltalio.mvvm.model.request.DiamondCollectRequest
import com.beltalio.mvvm.model.request.FeedBackRequest
import com.beltalio.mvvm.model.request.FindPasswordRequest
import com.beltalio.mvvm.model.request.KmRequest
import com.beltalio.mvvm.model.request.LoginRequest
import com.beltalio.mvvm.model.request.LogoutRequest
import com.beltalio.mvvm.model.request.NonsenseRequest
import com.beltalio.mvvm.model.request.PageIndexRequest
import com.beltalio.mvvm.model.request.RegisterRequest
import com.beltalio.mvvm.model.request.SmsCodeRequest
import com.beltalio.mvvm.model.request.WithDrawRequest

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Description:Retrofit 请求集合。
 */
interface RestApi {

    /***********************注册页面 start************************/
    @HTTP(method = "GET", path = "api/app_vcode")
    fun getGraphCode(@Query("tu_token") randomStr:String,
                     @Query("vcode_type") type:String
    ):Observable<ResponseBody>

    @POST("api/voice")
    fun getSmsCode(@Body requestBody: SmsCodeRequest
    ): Observable<ResponseWrapper<Void?>>

    @POST("member/reg")
    fun register(@Body registerRequest: RegisterRequest
    ): Observable<ResponseWrapper<MutableList<String>?>>
    /***********************注册页面 end************************/

    /***********************登录页面 start************************/
    @POST("member/token_logout")
    fun logout(@Body logoutRequest: LogoutRequest
    ): Observable<ResponseWrapper<Void?>>

    @POST("member/findpwd")
    fun findPassword(@Body findPasswordRequest: FindPasswordRequest
    ): Observable<ResponseWrapper<Void?>>

    /**
     * A successful login yields the User entity, which is also one of the tables AppDataBase
     * stores.
     */
    @POST("member/login")
    fun login(@Body loginBody: LoginRequest
    ): Observable<ResponseWrapper<User?>>

    @POST("member/get_deviceid")
    fun uploadDeviceId(@Body deviceIdRequest: DeviceIdRequest
    ): Observable<ResponseWrapper<Void?>>
    /***********************登录页面 end************************/

    /***********************主页（推荐页） start************************/
    @POST("download/app_android_version")
    fun checkApkUpdate(
    ): Observable<ResponseWrapper<UpdateCheck?>>

    @POST("xingqiu/index")
    fun getIndexData(
    ): Observable<ResponseWrapper<IndexData?>>

    @GET("xingqiu/index_act")
    fun getIndexActivities(
    ): Observable<ResponseWrapper<MutableList<IndexActivity>?>>

    @POST("xingqiu/shouge")
    fun collectTinyDiamond(@Body idRequest: DiamondCollectRequest
    ): Observable<ResponseWrapper<String?>>

    @FormUrlEncoded
    @POST("yule/amuse")
    fun postFictionReadingTime(@Field("times") time:Int,
                               @Field("type") type:Int
    ): Observable<ResponseWrapper<String?>>
    /***********************主页（推荐页） end************************/

    /***********************Right start************************/
    @POST("ucenter/bind_weixin")
    fun getWxBindCodeInfo(@Body nonsenseRequest: NonsenseRequest
    ):Observable<ResponseWrapper<WxBindCodeInfo?>>

    /**
     * This call and the next return a raw ResponseBody, so ResponseFunc cannot be applied and
     * callers parse the body themselves.
     */
    @POST("invite/app_share")
    fun getShareInfo(
    ):Observable<ResponseBody>

    @POST("mobilegames/page")
    fun getPceggPageUrl(
    ):Observable<ResponseBody>

    @POST("ucenter/invite_info")
    fun getUserInviteInfo(@Body nonsense: NonsenseRequest
    ):Observable<ResponseWrapper<InviteInfo?>>

    @POST("dshop/card_detail")
    fun getKmInfo(@Body request: KmRequest
    ):Observable<ResponseWrapper<KmInfo?>>

    /**
     * Paged reply: data is a ListResponseWrapper mapping total, page, list and hasmore, where
     * hasMore is an Int rather than a Boolean.
     */
    @POST("dshop/cj_detail")
    fun getRewardList(@Body request:PageIndexRequest
    ):Observable<ResponseWrapper<ListResponseWrapper<Reward>?>>

    /**
     * The body has no ResponseWrapper envelope, so it does not go through ResponseFunc; Gson maps
     * it straight into LatestResponse.
     */
    @GET("latest")
    fun fetchLatestNews(): Observable<LatestResponse<News, TopStory>>

    /**
     * The date argument is URL-encoded and substituted for {date}, so the value abc requests
     * before/abc.
     */
    @GET("before/{date}")
    fun fetchNewsBefore(@Path("date") date: String): Observable<Response<News>>
    /***********************Right end************************/


    /***********************用户信息（我的） start************************/
    @POST("ucenter/ucenter_gold")
    fun getDiamondAndBeanInfo(@Body request:NonsenseRequest
    ): Observable<ResponseWrapper<DiamondBeanInfo?>>

    /**
     * Shares its path with withdraw: this one sends cash_type as a URL query with no body, while
     * withdraw posts a WithDrawRequest body.
     */
    @POST("ucenter_cash/cash_out")
    fun getWithDrawList(@Query("cash_type") type:String
    ): Observable<ResponseWrapper<MutableList<String>?>>

    @POST("ucenter_cash/cash_out")
    fun withdraw(@Body withDrawRequest: WithDrawRequest
    ): Observable<ResponseWrapper<String?>>

    /**
     * These record queries all page through PageIndexRequest; the diamond and energy records below
     * also share ConsumptionRecordBody as their payload.
     */
    @POST("ucenter_cash/lists")
    fun getWithDrawRecord(@Body pageRequest: PageIndexRequest
    ): Observable<ResponseWrapper<WithDrawRecordBody?>>

    @POST("ucenter/goldz_list")
    fun getDiamondRecord(@Body pageIndexRequest: PageIndexRequest
    ): Observable<ResponseWrapper<ConsumptionRecordBody?>>

    @POST("ucenter/goldd_list")
    fun getEnergyRecord(@Body pageIndexRequest: PageIndexRequest
    ): Observable<ResponseWrapper<ConsumptionRecordBody?>>

    @POST("ucenter/bind_alipay")
    fun bindAliAccount(@Body bindAliAccountRequest: BindAliAccountRequest
    ): Observable<ResponseWrapper<Void?>>

    @POST("ucenter/changepay_pwd")
    fun changePaypassword(@Body request: ChangePayPasswordRequest
    ): Observable<ResponseWrapper<Void?>>

    /**
     * The RequestBody is sent exactly as the caller built it, content type included, without
     * passing through the converter.
     */
    @POST("upload/upload_image_avatar")
    fun uploadAvatarPic(@Body body: RequestBody
    ): Observable<ResponseWrapper<AvatarResponse?>>

    @FormUrlEncoded
    @POST
    fun getAlipaySign(@Url url:String,
                      @Field("arg3") userid:String,
                      @Field("arg2") vipLevel:String,
                      @Field("pay_type") payType:String,
                      @Field("pay_platform") payPlatform:String
    ): Observable<ResponseWrapper<String?>>

    /**
     * Sends the same four form fields as the sign call above but expects no payload, so success is
     * judged from the status alone.
     */
    @FormUrlEncoded
    @POST
    fun payByDiamond(@Url url:String,
                      @Field("arg3") userid:String,
                      @Field("arg2") vipLevel:String,
                      @Field("pay_type") payType:String,
                      @Field("pay_platform") platform:String
    ): Observable<ResponseWrapper<Void?>>

    /**
     * The page number travels as the form field page, and the address again comes from the url
     * argument.
     */
    @FormUrlEncoded
    @POST
    fun getVipRecord(@Url url:String,
                     @Field("page") page:Int
    ): Observable<ResponseWrapper<VipRecordModel?>>

    @POST("")
    fun changeDefaultAvatar(
    ):Observable<ResponseWrapper<String?>>

    @POST("member/changepwd")
    fun changePassword(@Body changePwdRequest: ChangePasswordRequest
    ): Observable<ResponseWrapper<Void?>>

    /**
     * Today's and yesterday's rank lists differ only in the type value the caller passes; both
     * return RankModel.
     */
    @FormUrlEncoded
    @POST
    fun getTodayRankList(@Url url:String,
                      @Field("type") today:String
    ): Observable<ResponseWrapper<RankModel?>>

    @FormUrlEncoded
    @POST
    fun getYesterdayRankList(@Url url:String,
                         @Field("type") yesterday:String
    ): Observable<ResponseWrapper<RankModel?>>

    @FormUrlEncoded
    @POST
    fun claimRankProfit(@Url url:String,
                   @Field("nothing") nothing:String
    ): Observable<ResponseWrapper<Void?>>

    @HTTP(method = "GET",path = "http://www.app.example/vip/xqvipindex")
    fun getVipInfo(
    ): Observable<ResponseWrapper<VipModel?>>
    /***********************用户信息（我的）end************************/

    @POST("advice/index")
    fun sendFeedBack(@Body feedBackRequest: FeedBackRequest
    ): Observable<ResponseWrapper<Void?>>

    @FormUrlEncoded
    @POST("member/change_username")
    fun setNickName(@Field("username") nickName:String
    ):Observable<ResponseWrapper<Void?>>

    //更新Apk
    @HTTP(method = "GET")
    fun downloadFile(@Url url: String): Observable<ResponseBody>
}
