/*
 * Declares the app's HTTP API as a Retrofit interface, with every endpoint sent as a POST to a
 * path relative to the Retrofit base URL. Each method returns an RxJava Observable. All but
 * shareCode wrap their payload in BaseResponse<T>; shareCode is parsed straight into ShareCode.
 * Request bodies come in two kinds. Typed request objects are serialized to JSON by the converter
 * factory in this package. Raw RequestBody parameters are JSON the caller has already built; these
 * carry a Content-Type header. getNewVersion sends no body, and its query string is fixed inside
 * the path.
 */
package com.renbetia.dongshenghuo.dongdong.biz.assist

import com.renbetia.dongshenghuo.dongdong.model.Account
import com.renbetia.dongshenghuo.dongdong.model.AddUserOutMoney
import com.renbetia.dongshenghuo.dongdong.model.AddressAddRequest
import com.renbetia.dongshenghuo.dongdong.model.AddressEditRequest
import com.renbetia.dongshenghuo.dongdong.model.AddressItem
import com.renbetia.dongshenghuo.dongdong.model.BankItem
import com.renbetia.dongshenghuo.dongdong.model.BaseResponse
import com.renbetia.dongshenghuo.dongdong.model.BindRequest
import com.renbetia.dongshenghuo.dongdong.model.CidTokenRequest
import com.renbetia.dongshenghuo.dongdong.model.CouponItem
import com.renbetia.dongshenghuo.dongdong.model.DeviceIdTokenRequest
import com.renbetia.dongshenghuo.dongdong.model.DeviceItem
import com.renbetia.dongshenghuo.dongdong.model.DiscountCoupon
import com.renbetia.dongshenghuo.dongdong.model.EditModelRequest
import com.renbetia.dongshenghuo.dongdong.model.FeedbackRequest
import com.renbetia.dongshenghuo.dongdong.model.ForgetPwdRequest
import com.renbetia.dongshenghuo.dongdong.model.GetVerifyRequest
import com.renbetia.dongshenghuo.dongdong.model.IdSTokenRequest
import com.renbetia.dongshenghuo.dongdong.model.IdTokenRequest
import com.renbetia.dongshenghuo.dongdong.model.IndexData
import com.renbetia.dongshenghuo.dongdong.model.LittleThingList
import com.renbetia.dongshenghuo.dongdong.model.MainPageImgList
import com.renbetia.dongshenghuo.dongdong.model.ModifyPhoneRequest
import com.renbetia.dongshenghuo.dongdong.model.ModifyPwdRequest
import com.renbetia.dongshenghuo.dongdong.model.NewVersion
import com.renbetia.dongshenghuo.dongdong.model.OrderList
import com.renbetia.dongshenghuo.dongdong.model.OrderPayRequest
import com.renbetia.dongshenghuo.dongdong.model.PidTokenRequest
import com.renbetia.dongshenghuo.dongdong.model.PointList
import com.renbetia.dongshenghuo.dongdong.model.PointStatus
import com.renbetia.dongshenghuo.dongdong.model.RegionList
import com.renbetia.dongshenghuo.dongdong.model.RepairBackItem
import com.renbetia.dongshenghuo.dongdong.model.ServiceFeedbackRequest
import com.renbetia.dongshenghuo.dongdong.model.SetUserDetailRequest
import com.renbetia.dongshenghuo.dongdong.model.ShareCode
import com.renbetia.dongshenghuo.dongdong.model.ShopDetail
import com.renbetia.dongshenghuo.dongdong.model.ShopList
import com.renbetia.dongshenghuo.dongdong.model.SignInRequest
import com.renbetia.dongshenghuo.dongdong.model.SignUpRequest
import com.renbetia.dongshenghuo.dongdong.model.TaskList
import com.renbetia.dongshenghuo.dongdong.model.TokenRequest
import com.renbetia.dongshenghuo.dongdong.model.TradeItem
import com.renbetia.dongshenghuo.dongdong.model.UserLinkIncome
import com.renbetia.dongshenghuo.dongdong.model.UserOutMoneyRequest
import com.renbetia.dongshenghuo.dongdong.model.UserOutMoneyVoucher
import com.renbetia.dongshenghuo.dongdong.model.ValidateDeviceRequest
import com.renbetia.dongshenghuo.dongdong.model.VerifyCode
import com.renbetia.dongshenghuo.dongdong.model.VoucherItem
import com.renbetia.dongshenghuo.dongdong.model.WxResult
import com.renbetia.dongshenghuo.dongdong.model.WxUserInfoRequest
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface DNetService {
    // 首页内容
    @POST("index")
    fun index(@Body param: TokenRequest): Observable<BaseResponse<IndexData>>

    // 构建省地址
    @POST("regionProvince")
    fun kRegionProvince(@Body param: TokenRequest): Observable<BaseResponse<Map<String, String>>>

    // Pid 构建市地址
    @POST("regionCity")
    fun kRegionCity(@Body param: PidTokenRequest): Observable<BaseResponse<Map<String, Map<String, String>>>>

    // Cid 构建县地址
    @POST("regionArea")
    fun kRegionArea(@Body param: CidTokenRequest): Observable<BaseResponse<Map<String, Map<String, String>>>>

    // 微信用户信息
    @POST("wxUserInfo")
    fun wxUserInfo(@Body param: WxUserInfoRequest): Observable<BaseResponse<String>>

    // 修改密码
    @POST("modifyPassword")
    fun modifyPassword(@Body param: ModifyPwdRequest): Observable<BaseResponse<String>>

    // 获取分享二维码
    @POST("shareQrcode")
    fun shareCode(@Body param: TokenRequest): Observable<ShareCode>

    // 意见反馈
    @POST("feedback")
    fun feedback(@Body param: FeedbackRequest): Observable<BaseResponse<String>>

    // list
    @POST("couponList")
    fun couponList(@Body param: TokenRequest): Observable<BaseResponse<List<CouponItem>>>

    // list
    @POST("tradeList")
    fun tradeList(@Body param: TokenRequest): Observable<BaseResponse<List<TradeItem>>>

    // 	用户关联收益
    @POST("userLinkIncome")
    fun userLinkIncome(@Body param: TokenRequest): Observable<BaseResponse<UserLinkIncome>>

    // 	资讯列表
    @Headers("Content-Type:application/json")
    @POST("getNewsData")
    fun littleThingList(@Body param: RequestBody): Observable<BaseResponse<LittleThingList>>

    // 	提现凭证
    @POST("userOutMoneyVoucher")
    fun userOutMoneyVoucher(@Body param: UserOutMoneyVoucher): Observable<BaseResponse<String>>

    // 	添加提现账号
    @POST("addUserOutMoneyId")
    fun addUserOutMoneyId(@Body param: AddUserOutMoney): Observable<BaseResponse<String>>

    // 	提现记录列表
    @POST("userOutMoneyList")
    fun userOutMoneyList(@Body param: TokenRequest): Observable<BaseResponse<List<VoucherItem>>>

    // 	充值活动
    @Headers("Content-Type:application/json")
    @POST("getRechargeActivity")
    fun getDiscountCoupon(@Body param: RequestBody): Observable<BaseResponse<DiscountCoupon>>

    // 	提现
    @POST("userOutMoney")
    fun userOutMoney(@Body param: UserOutMoneyRequest): Observable<BaseResponse<String>>

    // 	获取 list 的提现的二维码或则银行卡
    @POST("userOutMoneyIdList")
    fun userOutMoneyIdList(@Body param: TokenRequest): Observable<BaseResponse<List<BankItem>>>

    // 	删除提现的二维码或则银行卡
    @POST("delUserOutMoneyId")
    fun delUserOutMoneyId(@Body param: IdSTokenRequest): Observable<BaseResponse<String>>

    // 	bankList
    @POST("bankList")
    fun bankList(@Body param: TokenRequest): Observable<BaseResponse<Map<String, String>>>

    // 	point list
    @Headers("Content-Type:application/json")
    @POST("getPointData")
    fun getPointList(@Body param: RequestBody): Observable<BaseResponse<PointList>>

    // 	point status进度
    @Headers("Content-Type:application/json")
    @POST("getPointStatus")
    fun getPointStatus(@Body param: RequestBody): Observable<BaseResponse<PointStatus>>

    // 	添加积分
    @Headers("Content-Type:application/json")
    @POST("addPoint")
    fun addPoint(@Body param: RequestBody): Observable<BaseResponse<String>>

    // 	修改手机号
    @POST("modifyPhone")
    fun modifyPhone(@Body param: ModifyPhoneRequest): Observable<BaseResponse<String>>

    // 	忘记密码
    @POST("forgetPassword")
    fun forgetPassword(@Body param: ForgetPwdRequest): Observable<BaseResponse<String>>

    // 	登录
    @POST("signIn")
    fun signIn(@Body param: SignInRequest): Observable<BaseResponse<Account>>

    // 	获取验证码
    @POST("getVerifyCode")
    fun getVerifyCode(@Body param: GetVerifyRequest): Observable<BaseResponse<VerifyCode>>

    // 	注册
    @POST("signUp")
    fun signUp(@Body param: SignUpRequest): Observable<BaseResponse<Account>>

    // 	获取用户信息
    @POST("userDetail")
    fun userDetail(@Body param: TokenRequest): Observable<BaseResponse<Account>>

    // 	修改提交用户信息
    @POST("setUserDetail")
    fun setUserDetail(@Body param: SetUserDetailRequest): Observable<BaseResponse<String>>

    // 	删除绑定设备
    @POST("delDevice")
    fun delDevice(@Body param: IdTokenRequest): Observable<BaseResponse<String>>

    // 	获取设备列表
    @POST("deviceList")
    fun deviceList(@Body param: TokenRequest): Observable<BaseResponse<List<DeviceItem>>>

    // 	冲洗
    @POST("rinse")
    fun rinse(@Body param: DeviceIdTokenRequest): Observable<BaseResponse<String>>

    // 	开机
    @POST("deviceOn")
    fun deviceOn(@Body param: DeviceIdTokenRequest): Observable<BaseResponse<String>>

    // 	关机
    @POST("deviceOff")
    fun deviceOff(@Body param: DeviceIdTokenRequest): Observable<BaseResponse<String>>

    // 	useCoupon
    @POST("useCoupon")
    fun useCoupon(@Body param: IdTokenRequest): Observable<BaseResponse<String>>

    // 	serviceDetail
    @POST("serviceDetail")
    fun serviceDetail(@Body param: IdTokenRequest): Observable<BaseResponse<String>>

    // 	serviceList
    @POST("serviceList")
    fun serviceList(@Body param: TokenRequest): Observable<BaseResponse<List<RepairBackItem>>>

    // 	serviceFeedback
    @POST("serviceFeedback")
    fun serviceFeedback(@Body param: ServiceFeedbackRequest): Observable<BaseResponse<String>>

    // list
    @POST("myAddressList")
    fun myAddressList(@Body param: TokenRequest): Observable<BaseResponse<List<AddressItem>>>

    // myAddressDel
    @POST("myAddressDel")
    fun myAddressDel(@Body param: IdTokenRequest): Observable<BaseResponse<String>>

    // myAddressAdd
    @POST("myAddressAdd")
    fun myAddressAdd(@Body param: AddressAddRequest): Observable<BaseResponse<String>>

    // myAddressEdit
    @POST("myAddressEdit")
    fun myAddressEdit(@Body param: AddressEditRequest): Observable<BaseResponse<String>>

    // isDefault
    @POST("myAddressDefault")
    fun myAddressDefault(@Body param: IdTokenRequest): Observable<BaseResponse<String>>

    // list
    @Headers("Content-Type:application/json")
    @POST("getItemData")
    fun shopList(@Body param: RequestBody): Observable<BaseResponse<ShopList>>

    // detail
    @Headers("Content-Type:application/json")
    @POST("getItemOne")
    fun shopDetail(@Body param: RequestBody): Observable<BaseResponse<ShopDetail>>

    // wx
    @Headers("Content-Type:application/json")
    @POST("createItemOrderWeixinPay")
    fun wxPayOrderNew(@Body param: RequestBody): Observable<BaseResponse<WxResult>>

    // ali
    @Headers("Content-Type:application/json")
    @POST("createItemOrderAlipay")
    fun aliPayOrderNew(@Body param: RequestBody): Observable<BaseResponse<String>>

    // wx
    @POST("wxPayCreateOrder")
    fun wxPayOrder(@Body param: OrderPayRequest): Observable<BaseResponse<WxResult>>

    // ali
    @POST("alipayCreateOrder")
    fun aliPayOrder(@Body param: OrderPayRequest): Observable<BaseResponse<String>>

    // setDeviceModel
    @POST("editDeviceModel ")
    fun editModel(@Body param: EditModelRequest): Observable<BaseResponse<String>>

    // 校验设备码
    @POST("validateDeviceCode")
    fun validateDevice(@Body param: ValidateDeviceRequest): Observable<BaseResponse<String>>

    // 绑定设备
    @POST("bind")
    fun bind(@Body param: BindRequest): Observable<BaseResponse<String>>

    // list
    @Headers("Content-Type:application/json")
    @POST("getMyOrderData")
    fun getOrderList(@Body param: RequestBody): Observable<BaseResponse<OrderList>>

    // list
    @Headers("Content-Type:application/json")
    @POST("getTaskData")
    fun getTaskList(@Body param: RequestBody): Observable<BaseResponse<TaskList>>

    // version
    @Headers("Content-Type:application/json")
    @POST("appVersion?type=A")
    fun getNewVersion(): Observable<BaseResponse<NewVersion>>

    // 	轮播图 list
    @Headers("Content-Type:application/json")
    @POST("getAdData")
    fun getMainImages(@Body param: RequestBody): Observable<BaseResponse<MainPageImgList>>

    // regionList
    @Headers("Content-Type:application/json")
    @POST("getRegionList")
    fun getRegionList(@Body param: RequestBody): Observable<BaseResponse<RegionList>>

    // 上传头像
    @Multipart
    @POST("userHeadImg")
    fun uploadHeadImg(@Part param: MultipartBody.Part, @Part("token") token: RequestBody): Observable<BaseResponse<String>>

}
