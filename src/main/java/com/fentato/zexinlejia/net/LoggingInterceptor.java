/*
 * Logs the URL and the form fields or multipart part headers of each outgoing request, then
 * forwards the request and logs the start of the response body.
 */
package com.fentato.zexinlejia.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.i("发送请求url", request.url().toString());
        RequestBody body = request.body();
        // Only form and multipart bodies are itemized; other bodies, such as raw JSON, and
        // requests without a body log just the URL.
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            if (formBody != null) {
                for (int i = 0; i < formBody.size(); i++) {
                    Log.i("参数" + i, formBody.encodedName(i) + "==========" + formBody.encodedValue(i) + "\r\n");
                }
            }
        } else if (body instanceof MultipartBody) {
            MultipartBody multipartBody = (MultipartBody) body;
            if (body != null) {
                int size = multipartBody.parts().size();
                for (int i = 0; i < size; i++) {
                    MultipartBody.Part part = multipartBody.part(i);
                    // Only each part's headers are written, never its content.
                    Log.i("参数" + i, part.headers().toString());
                }
            }
        }

        Response response = chain.proceed(request);
        // peekBody copies at most 4096 bytes without consuming the body, so the caller still reads
        // the whole response; a 10 KB reply logs only its first 4 KB.
        Log.i("返回json", response.peekBody(1024 * 4).string());
        return response;
    }
}
