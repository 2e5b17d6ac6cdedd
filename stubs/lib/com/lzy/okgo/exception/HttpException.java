// Stand-in for OkGo 3 (com.lzy.okgo): thrown when the server answers with a status that is not 2xx.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {

    public HttpException(okhttp3.Response response) {
        super("HTTP " + response.code() + " " + response.message());
    }
}
