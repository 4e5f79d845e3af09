/*
 * Compresses a bitmap to a full-quality JPEG in memory and posts it, with a do_upload field, as a
 * multipart form to the given URL on the calling thread. The result is true only for an HTTP 200
 * answer. An IO failure is logged and gives false.
 */
package com.group.nerva.MyHome.Order;

import android.graphics.Bitmap;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Blocking multipart upload of a bitmap as "myFile" with do_upload=1; true when the server took it
 */
public class UploadImage {

    public boolean doFileUpload(String url, Bitmap bmp) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        // The part's file name is the epoch milliseconds at the call plus ".jpg".
        entity.addPart("myFile", new ByteArrayBody(bos.toByteArray(), System.currentTimeMillis() + ".jpg"));
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            // StringBody's constructor can throw UnsupportedEncodingException, an IOException, so
            // it sits inside the try.
            entity.addPart("do_upload", new StringBody("1"));
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(entity);
            HttpResponse response = client.execute(httpPost);
            Log.i("UploadImage", "response " + response.getStatusLine());
            return response.getStatusLine().getStatusCode() == 200;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs after the return value is computed, so the connection manager is shut down
            // after success and after failure alike.
            client.getConnectionManager().shutdown();
        }
    }
}
