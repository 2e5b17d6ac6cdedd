// Stand-in for OkGo 3 (com.lzy.okgo): the form fields and files of a request.
package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;

public class HttpParams {

    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, File> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    public void put(String key, File file) {
        // A repeated file key replaces the earlier file here; OkGo adds each file to that key's
        // list.
        fileParamsMap.put(key, file);
    }
}
