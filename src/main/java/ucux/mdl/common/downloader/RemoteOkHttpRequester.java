/*
 * Fetches remote file data over plain HTTP with OkHttp: a HEAD request gives the file size and
 * ranged GET requests give single blocks.
 */
package ucux.mdl.common.downloader;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RemoteOkHttpRequester extends AbsRemoteRequester {

    private final OkHttpClient client = new OkHttpClient();

    public RemoteOkHttpRequester(String remoteUrl) {
        super(remoteUrl);
    }

    @Override
    long getFileSize(String remoteUrl) throws IOException {
        Request request = new Request.Builder().url(remoteUrl).head().build();
        Response response = client.newCall(request).execute();
        // If the Content-Length header is missing, Long.parseLong gets null and throws
        // NumberFormatException.
        return Long.parseLong(response.header("Content-Length"));
    }

    @Override
    BlockResult getBlockResult(String remoteUrl, long start, long end) throws IOException {
        // Range bounds are inclusive, so start 0 and end 1023 send "bytes=0-1023", which asks for
        // 1024 bytes.
        Request request = new Request.Builder()
                .addHeader("RANGE", "bytes=" + start + "-" + end)
                .url(remoteUrl)
                .build();

        Response response = client.newCall(request).execute();
        // The status code is returned with the body stream so the caller can check whether the
        // range was honoured.
        return new BlockResult(response.code(), response.body().byteStream());
    }
}
