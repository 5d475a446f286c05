/*
 * OkHttp interceptor that, when NetworkUtils reports no network, answers from a file on disk
 * instead of calling the server; with a network, the request goes on unchanged. The file is named
 * from MD5Utils.encode of the full URL plus ".1", and it is read as gzip-compressed UTF-8 text.
 * The answer is always a 200 response with a JSON media type, whatever the file holds.
 */
package io.bhex.baselib.cache;

import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.MD5Utils;
import io.bhex.baselib.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

import org.json.JSONObject;

public class CacheControExtlInterceptor implements Interceptor {

    private final String mCacheDir;

    public CacheControExtlInterceptor(String cacheDir) {
        this.mCacheDir = cacheDir;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        boolean avaliable = NetworkUtils.isAvaliable();
        Request request = chain.request();
        // The key covers the whole URL, query included, so each distinct query string maps to its
        // own files.
        String mdKey = MD5Utils.encode(request.url().url().toString());
        DebugLog.d("CacheControExtlInterceptor", "url:"+request.url().url().toString()+"==md5:"+mdKey);
        File file_header = new File(new File(mCacheDir), mdKey+".0");
        File file_body = new File(new File(mCacheDir), mdKey+".1");
        File file = new File(new File(mCacheDir), mdKey);
        // Creates an empty ".json" file if none exists. Its name comes from encoding the absolute
        // path, so it is keyed by that path rather than by the URL.
        File pathFile = createCacheFile(file.getAbsolutePath());
        // Only the network check decides here; any method, POST included, is answered from the
        // file when offline.
        if (!avaliable) {
            return getCache(request, file_body);
        }
        return chain.proceed(request);
    }

    /**
     * If the file is missing or cannot be decoded, readFile gives an empty string, and the result
     * is still 200 "OK" with an empty body.
     */
    private Response getCache(Request request, File pathFile) {
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");

        return new Response.Builder().body(ResponseBody.create(mediaType, readFile(pathFile).getBytes()))
                .request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .build();
    }

    private File createCacheFile(String url) {
        File pathFile = new File(mCacheDir, MD5Utils.encode(url) + ".json");
        if (!pathFile.exists()) {
            try {
                pathFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return pathFile;
    }

    /***
     * 成功请求并数据缓存
     */
    private Response reqAndCache(Response response, File pathFile) {
        // A body can be read only once, so string() consumes it and a new body is built from the
        // same text. Only a JSON reply whose "code" field is 200 gets written; a missing field
        // counts as 0.
        String content = null;
        try {
            content = response.body().string();
            JSONObject jsonObject = new JSONObject(content);
            int code = jsonObject.optInt("code", 0);
            if (code == 200) {
                //将服务器返回的结果存入缓存
                write(pathFile, content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), content)).build();
    }

    public String readFile(File file) {
        String result = "";
        BufferedSource source = null;
        try {
            // GzipSource fails with an IOException on data that is not gzip, and a missing file
            // fails in Okio.source; both cases leave the result empty.
            source = Okio.buffer(new GzipSource(Okio.source(file)));
            result = source.readUtf8();
            System.out.println("read===" + result);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private void write(File file, String content) {
        BufferedSink sink = null;
        try {
            // Okio.sink replaces any existing content, and the text is written as plain UTF-8.
            sink = Okio.buffer(Okio.sink(file));
            sink.writeUtf8(content);
            sink.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
