/*
 * Holds two blocking network helpers. One downloads an image into a Bitmap over HttpURLConnection;
 * the other posts a form with OkHttp and returns the reply body as text. Both run on the calling
 * thread and report failure through their return value instead of throwing.
 */
package com.galtevel.playersub.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class getAgentInfo {


    /**
     * Returns null if the URL is malformed, if the connection or read fails, or if BitmapFactory
     * cannot decode the stream; the exception is only printed.
     */
    public  static  Bitmap getURLimage(String url) {
        Bitmap bmp = null;
        try {
            URL myurl = new URL(url);
            // 获得连接
            HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
            // Only the connect phase is limited to 6 seconds; no read timeout is set here.
            conn.setConnectTimeout(6000);//设置超时时间
            conn.setDoInput(true);
            conn.setUseCaches(false);//不缓存
            conn.connect();
            InputStream is = conn.getInputStream();//获得图片的数据流
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static String post(String url,String code) {
        try{


            OkHttpClient client = new OkHttpClient();

            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("tvcode","TV_CODE_PLACEHOLDER")
                    .addFormDataPart("require","seller_ad")
                    .addFormDataPart("access_token","ACCESS_TOKEN_PLACEHOLDER")
                    .build();



            // Sends the given code as tvcode, together with the fixed require and access_token
            // fields.
            RequestBody r_body = new FormBody.Builder()
                    .add("tvcode",code)
                    .add("require","seller_ad")
                    .add("access_token", "ACCESS_TOKEN_PLACEHOLDER")
                    .build();


            Request request = new Request.Builder()
                    .url(url)
                    .method("POST", RequestBody.create(null, new byte[0]))
                    .post(r_body)
                    .build();
            // execute() blocks the calling thread. Any exception becomes its toString() text, so
            // callers get a String either way. A non-2xx reply still returns its body.
            Response response = client.newCall(request).execute();
            return response.body().string();
        }catch (Exception e){
            return e.toString();
        }
    }
}
