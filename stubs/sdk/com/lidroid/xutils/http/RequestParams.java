/*
 * Small working replacement for xUtils 2's RequestParams (not served by any registry): holds the
 * form fields of a request, in the order they were added, for RequestNet.RequestData to send.
 */
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, String> bodyParams = new LinkedHashMap<>();

    public void addBodyParameter(String name, String value) {
        // A repeated name replaces the earlier value, unlike xUtils, which keeps both pairs.
        bodyParams.put(name, value);
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }
}
