/*
 * OkHttp interceptor that serves GET requests from a disk cache when there is no network, or when
 * the network call comes back unsuccessful. Each cache entry is two files named from
 * MD5Utils.encode of the full URL. "<key>.0" holds an HTTP/1.1 status line and header lines, and
 * "<key>.1" holds the body, gzip-compressed when the cached Content-Encoding says so. intercept
 * decides when to look, getCacheResponse builds the response, and readCacheResponseHeaders fills
 * in its status and headers.
 */
package io.bhex.baselib.cache;

import android.text.TextUtils;

import com.nostra13.universalimageloader.utils.IoUtils;

import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.MD5Utils;
import io.bhex.baselib.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealResponseBody;

import okio.GzipSource;
import okio.Okio;
import okio.Source;

public class CacheControlInterceptor implements Interceptor {

    private final String mCacheDir;

    public CacheControlInterceptor(String cacheDir) {
        this.mCacheDir = cacheDir;
    }

    @Override
    public Response intercept(Chain chain) throws java.io.IOException {
        Request request = chain.request();
        boolean avaliable = NetworkUtils.isAvaliable();
        Response response = null;

        // Offline, a cache hit is returned at once; on a miss, the request still goes to the
        // network.
        if (!avaliable) {
            response = getCacheResponse(request);
            if(response != null) {
                return response;
            }
        }

        response = chain.proceed(request);
        // Offline, the cache has already been tried, so the network result is returned whatever
        // its status.
        if (!avaliable || response.isSuccessful()) {
            return response;
        }
        // Fall back to the cached response when the request failed
        Response cacheResponse = getCacheResponse(request);
        if (cacheResponse != null) {
            return cacheResponse;
        }

        return response;
    }

    private Response getCacheResponse(Request request) throws FileNotFoundException {
        // Only GET is served. Other methods and a missing cache directory give null, as does an
        // absent header file.
        if (!"get".equalsIgnoreCase(request.method()) || mCacheDir == null) {
            return null;
        }

        String urlMd5 = MD5Utils.encode(request.url().url().toString());
        DebugLog.d("CacheControlInterceptor", "urlMd5:"+urlMd5);
        File file_header = new File(new File(mCacheDir), urlMd5+".0");

        Response.Builder responseBuilder = null;
        Response response = null;

        if (file_header.exists()) {
            responseBuilder = new Response.Builder();
            responseBuilder.request(request);

            readCacheResponseHeaders(urlMd5, file_header, responseBuilder);
        }

        // build() needs the protocol and message that only a parsed HTTP/1.1 status line sets, so
        // a header file without one makes it throw IllegalStateException.
        if (responseBuilder != null) {
            response = responseBuilder.build();

            File file_body = new File(new File(mCacheDir), urlMd5+".1");
            Source source;
            String contentEncoding = response.header("Content-Encoding");
            // Okio.source throws FileNotFoundException when the body file is missing, and
            // intercept passes that on to its caller.
            if ("gzip".equalsIgnoreCase(contentEncoding)) {
                source = new GzipSource(Okio.source(file_body));
            } else {
                source = Okio.source(file_body);
            }
            // The cached Content-Type is kept. The length is left unknown (-1), because a gzip
            // file's size is not the body's.
            RealResponseBody body = new RealResponseBody(response.header("Content-Type"), -1, Okio.buffer(source));
            response = response.newBuilder().body(body).build();
        }

        return response;
    }

    private void readCacheResponseHeaders(String urlMd5, File file_header, Response.Builder responseBuilder) {
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(new FileInputStream(file_header)));

            String lineText = "";
            int code = 0;
            boolean isHeader = false;
            // Example: the lines "HTTP/1.1 200 OK", then "2", then "Content-Type:
            // application/json". The first line sets code 200. The second sees the code set and
            // turns isHeader on without being read as a header. From the third line on, every line
            // with a colon past index 0 becomes a header, split at the first colon, with the value
            // trimmed.
            while ((lineText = bf.readLine()) != null) {
                if (isHeader) {
                    DebugLog.d("CacheControlInterceptor", "url:" + urlMd5 + "==code:" +code+ "==lineText=2=" + lineText);

                    int postion = lineText.indexOf(":");
                    if(postion > 0) {
                        responseBuilder.addHeader(lineText.substring(0, postion), lineText.substring(postion + 1).trim());
                    }

                }
                DebugLog.d("CacheControlInterceptor", "lineText==" + lineText);
                // Lines after the status line and its header count are headers
                if (code != 0 && !TextUtils.isEmpty(lineText) && !lineText.equals("0")) {
                    isHeader = true;
                    continue;
                }
                if(lineText.startsWith("HTTP/1.1")) {
                    int postion = lineText.indexOf(" ");
                    // The code is the number after the protocol: "HTTP/1.1 200 OK" gives 200. The
                    // message is left empty (OkHttp requires one).
                    code = Integer.valueOf(lineText.split(" ")[1]);
                    responseBuilder.protocol(Protocol.HTTP_1_1);
                    responseBuilder.code(code).message("");
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            IoUtils.closeSilently(bf);
        }
    }
}
