/*
 * Declares the server endpoints as a Retrofit interface. Each method maps to a path relative to
 * the configured base URL, and its arguments become query-string values or multipart parts. Each
 * returns an RxJava Observable of the response model; with Retrofit's RxJava adapter, the request
 * runs only when that Observable is subscribed to. Most calls carry the login token as a query
 * parameter, while the public lists, uploads and lookups do not.
 */
package com.norbezo.pnc.api;

import com.norbezo.pnc.base.BaseBean;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.models.Addres;
import com.norbezo.pnc.models.AgreeR;
import com.norbezo.pnc.models.BannerBean;
import com.norbezo.pnc.models.Category;
import com.norbezo.pnc.models.CustomAll;
import com.norbezo.pnc.models.CustomDesigner;
import com.norbezo.pnc.models.CustomUser;
import com.norbezo.pnc.models.DiyDialogBean;
import com.norbezo.pnc.models.DiyRecommend;
import com.norbezo.pnc.models.Fans;
import com.norbezo.pnc.models.Fellow;
import com.norbezo.pnc.models.FileRequest;
import com.norbezo.pnc.models.FragmentSocailBean;
import com.norbezo.pnc.models.Friends;
import com.norbezo.pnc.models.MeInfo;
import com.norbezo.pnc.models.MyComments;
import com.norbezo.pnc.models.Order;
import com.norbezo.pnc.models.SelectDesigner;
import com.norbezo.pnc.models.SendDesigns;
import com.norbezo.pnc.models.SendVideoResponse;
import com.norbezo.pnc.models.ShopCart;
import com.norbezo.pnc.models.UserCollection;
import com.norbezo.pnc.models.UserDynamicCollectionR;
import com.norbezo.pnc.models.UserDynamicCommentsR;
import com.norbezo.pnc.models.UserDynamicEvaluate;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface Api {
    /**
     * Sent as POST, but every argument is in the query string and there is no body; page is an
     * int, so it is always included.
     */
    @POST("mapi/get_userdynamic_list")
    Observable<FragmentSocailBean> getSocailData(@Query("token")String token,@Query("type")String type,@Query("page")int page);

    /**
     * Pages through the comments of one dynamic, identified by ud_id, and needs no token.
     */
    @GET("mapi/get_userdynamic_comment_list")
    Observable<UserDynamicCommentsR> getUserDynamicComment(@Query("ud_id")String ud_id,@Query("page")int page);

    @GET("mapi/del_comment")
    Observable<BaseBean> delComment(@Query("token")String token,@Query("comment_id")String comment_id);

    /**
     * The comment text goes URL-encoded in the query string of a GET request, not in a body.
     */
    @GET("mapi/comment")
    Observable<BaseResponse> comment(@Query("token") String token,@Query("userdynamic_id") String userdynamic_id,@Query("content") String content);

    @GET("mapi/agree")
    Observable<AgreeR> getAgree(@Query("token") String token,@Query("userdynamic_id") String userdynamic_id);

    /**
     * Unfollowing names the target user_id, while fellow below names it uid, so the two keys must
     * stay as they are.
     */
    @GET("mapi/cancel_fellow")
    Observable<BaseBean> cancelfellow(@Query("token") String token, @Query("user_id") String user_id);
    @GET("mapi/fellow")
    Observable<BaseBean> fellow(@Query("token") String token, @Query("uid") String uid);

    /**
     * Returns the logged-in user's own profile for the given token.
     */
    @GET("mapi/get_me_info")
    Observable<MeInfo> getMeInfo(@Query("token") String token);
    /**
     * 获取关注列表
     */
    @GET("mapi/get_myfellow_list")
    Observable<Fellow> getmyfellow(@Query("token") String token);
    /**
     * 获取相互关注列表
     */
    @GET("mapi/get_myfriend_list")
    Observable<Friends> getmfriends(@Query("token") String token);
    /**
     * 获取粉丝列表
     */
    @GET("mapi/get_myfans_list")
    Observable<Fans>getfans(@Query("token") String token);
    /**
     * Lists the token owner's saved addresses, whose ids feed address_id in the order calls.
     */
    @GET("mapi/get_me_address_list")
    Observable<Addres> getaddres(@Query("token") String token);

    @GET("mapi/get_shopcart_list")
    Observable<ShopCart> getShopCart(@Query("token") String token, @Query("page") int page);
    /**
     * 获取banner
     */

    @GET("mapi/get_mobile_banner")
    Observable<BannerBean> getBanner();
    /**
     * 获取订单信息
     */
    @GET("mapi/online_order")
    Observable<Order> getOrder(@Query("token") String token, @Query("objid") String objid, @Query("title") String title,
                               @Query("type_id") String type_id, @Query("thumb") String thumb,
                               @Query("num") String num, @Query("address_id") String address_id, @Query("note") String note,
                               @Query("shopcart_id") String shopcart_id);
    /**
     * Same endpoint as getOrder, but shopcart_id is left out entirely; Retrofit would also drop it
     * if getOrder received null for that argument.
     */
    @GET("mapi/online_order")
    Observable<Order> getOrder1(@Query("token") String token, @Query("objid") String objid, @Query("title") String title,
                               @Query("type_id") String type_id, @Query("thumb") String thumb,
                               @Query("num") String num, @Query("address_id") String address_id, @Query("note") String note);
    /**
     * The first argument is sent under the key end_img, whatever the caller calls it.
     */
    @GET("mapi/upload_end_img")
    Observable<BaseBean> sendEndImg(@Query("end_img") String string, @Query("mission_id") String mission_id, @Query("price") String price);

    @GET("mapi/getCategory")
    Observable<Category> getCategory();

    @GET("mapi/get_all_custom")
    Observable<CustomUser> getCustomMy(@Query("token") String token, @Query("page") int page);

    /**
     * Paged list of all custom requests; unlike getCustomMy, it takes no token.
     */
    @GET("mapi/custom_all")
    Observable<CustomAll> getCustomAll(@Query("page") int page);

    @GET("mapi/get_mission")
    Observable<SelectDesigner> getMission(@Query("custom_id") String custom_id);

    /**
     * All three identifiers are required together, linking one mission to one custom request for
     * this token.
     */
    @GET("mapi/mission_choice")
    Observable<BaseBean> selectDesign(@Query("mission_id") String mission_id, @Query("token") String token, @Query("custom_id") String custom_id);

    @GET("mapi/design_mission_all")
    Observable<CustomDesigner> getCustomDesign(@Query("token") String token, @Query("page") int page);
    //上传视频
    @GET("mapi/send_video")
    Observable<SendVideoResponse> sendVideo(@Query("token") String token, @Query("video_json") String string, @Query("content") String content);

    @POST("https://video.app.example/mapi/upload_video")
    @Multipart
    Observable<FileRequest> uploadFile(@Part MultipartBody.Part file);

    /**
     * Each list element becomes its own part of one multipart request, sent to the base URL,
     * unlike uploadFile.
     */
    @POST("mapi/upload_files")
    @Multipart
    Observable<FileRequest> uploadFiles(@Part List<MultipartBody.Part> files);

    /**
     * The dynamic id is sent as an int here, whereas getUserDynamicComment passes its id as a
     * String.
     */
    @GET("mapi/del_userdynamic")
    Observable<BaseBean> delectUserdynamic(@Query("token") String token,@Query("userdynamic_id") int userdynamic_id);
    /**
     * 获取系统评论模板
     */
    @GET("mapi/get_order_type_comment")
    Observable<DiyDialogBean> getDiyEvaluate(@Query("type") int type);
    /**
     * 提交评论
     */
    @GET("mapi/add_order_comment_test")
    Observable<BaseBean> addOrderComment(@Query("token") String token, @Query("shoporder_id") String shoporder_id,
                                         @Query("commentcontent") String commentcontent,
                                         @Query("imgs") String imgs, @Query("commentlevel") int commentlevel);

    /**
     * Arguments bind by position, so task_id comes before token here, unlike most methods that put
     * token first.
     */
    @GET("mapi/changeCoin")
    Observable<BaseBean> changeCoin(@Query("task_id") String task_id,@Query("token") String token);

    @GET("mapi/get_diy_recommend_list")
    Observable<DiyRecommend> getDiyRecommendList();

    @GET("mapi/submit_self_custom")
    Observable<SendDesigns> submitSelfCustom(@Query("img") String img,@Query("custom_id") String custom_id,
                                             @Query("mission_id") String mission_id, @Query("token") String token,
                                             @Query("theme") String theme);

    @GET("mapi/collection_userdynamic")
    Observable<UserDynamicCollectionR> getCollection(@Query("token") String token,@Query("ud_id") String ud_id);

    /**
     * All eight custom-request fields are query parameters, and Retrofit omits any that are passed
     * as null.
     */
    @GET("mapi/sumbmit_custom")
    Observable<BaseBean> sendCustom(@Query("id") String id,@Query("theme") String theme,
                                    @Query("ornaments") String ornaments,@Query("metal") String metal,
                                    @Query("matching") String matching,@Query("maintone") String maintone,
                                    @Query("budget") String budget,@Query("token") String token);

    /**
     * The id is an int, so each call removes a single collection entry.
     */
    @GET("mapi/del_userdynamic_collection")
    Observable<BaseBean> delectCollection(@Query("token") String token,@Query("udc_ids") int udc_ids);

    /**
     * Paged by page, with token selecting whose collection is returned.
     */
    @GET("mapi/get_my_collection_list")
    Observable<UserCollection> getMyCollection(@Query("token") String token,@Query("page") int page);

    /**
     * 获取个人评论列表
     */
    @GET("mapi/get_me_comment_list")
    Observable<MyComments> getMyComment(@Query("token") String token);

    /**
     * 获取订单评论列表
     */
    @GET("mapi/get_order_comment")
    Observable<UserDynamicEvaluate> getUserDynamicEvaluate(@Query("userdynamic_id") int userdynamic_id);

    /**
     * 获取退货信息
     */
    @GET("mapi/get_refund_info")
    Observable<BaseBean> getSalesReturnInfo();
    /**
     * 验证激活码是否有效
     */
    @GET("mapi/checkActiveKey")
    Observable<BaseBean> checkActiveKey(@Query("activeKey") String activeKey);

    /**
     * Both money and note are sent as strings in the query, so any amount formatting is the
     * caller's job.
     */
    @GET("mapi/draw_cash")
    Observable<BaseBean> drawCash(@Query("token") String token, @Query("money") String money, @Query("note") String note);


    /**
     * Returns the same response type as getSocailData but takes only a keyword, with no token or
     * page.
     */
    @GET("mapi/search_userdynamic")
    Observable<FragmentSocailBean> search(@Query("keyword") String keyword);



}
