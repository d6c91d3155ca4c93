/*
 * Declares the renewal and code-sync HTTP calls for Retrofit, relative to the base URL of the
 * Retrofit instance that builds it. The two POST methods send form-encoded bodies built from their
 * @Field arguments, and syncCode is a plain GET. Each emits its parsed reply through an RxJava
 * Observable.
 */
package com.galtevel.playersub.net;

import com.galtevel.playersub.model.NewCodeEntry;
import com.galtevel.playersub.model.RenewProductsNew;
import com.galtevel.playersub.model.RenewResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RenewService {


    /**
     * Sends order, holder, customer-address and card fields in one
     * application/x-www-form-urlencoded body, each under the field name in its annotation. Every
     * value is a String, so the caller must already format prices, quantities and the expiry month
     * and year. Retrofit skips a field whose value is null, so the body then lacks that key rather
     * than sending it empty.
     */
    @FormUrlEncoded
    @POST("order/eccpay_api")
    Observable<RenewResult> getRenewPostUrlNew(@Field("userToken") String userToken,
                                               @Field("holder_name") String holder_name,
                                               @Field("product_price") String product_price,
                                               @Field("order_quantity") String order_quantity,
                                               @Field("currency") String currency,
                                               @Field("old_code") String old_code,
                                               @Field("order_no") String order_no,
                                               @Field("product_model") String product_model,
                                               @Field("product_name") String product_name,

                                               @Field("ip_address") String ip_address,
                                               @Field("customers_f_name") String customers_f_name,
                                               @Field("customers_l_name") String customers_l_name,
                                               @Field("telephone") String telephone,
                                               @Field("customers_street_address") String customers_street_address,
                                               @Field("customers_city") String customers_city,
                                               @Field("customers_postcode") String customers_postcode,
                                               @Field("customers_state") String customers_state,
                                               @Field("customers_country") String customers_country,
                                               @Field("customers_email_address") String customers_email_address,

                                               @Field("c_number") String c_number,
                                               @Field("cvv_number") String cvv_number,
                                               @Field("c_expiry_month") String c_expiry_month,
                                               @Field("c_expiry_year") String c_expiry_year
                                              );




    /**
     * Posts a single token form field and parses the reply as RenewProductsNew.
     */
    @FormUrlEncoded
    @POST("product/post")
    Observable<RenewProductsNew> getRenewSKU(@Field("token") String token);



    /**
     * Looks up a code by GET, with code as the only query parameter.
     */
    @GET("sync_code/get")
    Observable<NewCodeEntry> syncCode(@Query("code") String code);





}
