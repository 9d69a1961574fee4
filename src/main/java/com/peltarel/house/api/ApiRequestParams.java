/*
 * Extends the request parameters so each put also records a "key=value" string. getSign sorts
 * those strings, joins them and hashes them with MD5 together with the URL fragment and the user's
 * token.
 */
package com.peltarel.house.api;

import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.utils.CommonUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description：签名
 */

public class ApiRequestParams extends RequestParams {

    /**
     * Kept alongside the parent's own storage; a key put twice appears twice here.
     */
    public List<String> paramsList = new ArrayList<>();

    private String partUrl;

    public ApiRequestParams(String partUrl) {
        super();
        this.partUrl = partUrl;
    }

    @Override
    public void put(String key, String value) {
        String newStr = key + "=" + value;
        paramsList.add(newStr);
        super.put(key, value);
    }

    @Override
    public void put(String key, int value) {
        String newStr = key + "=" + value;
        paramsList.add(newStr);
        super.put(key, value);
    }

    @Override
    public void put(String key, Object value) {
        // A null value is recorded as "key=null" by string concatenation.
        String newStr = key + "=" + value;
        paramsList.add(newStr);
        super.put(key, value);
    }

    public ConcurrentHashMap getMap() {
        // Returns the parent's urlParams map itself, not a copy.
        return urlParams;
    }

    public String getSign() {
        int paramSize = paramsList.size();
        String sign = null;
        if (paramSize > 0) {
            // Example: puts b=2 then a=1 with partUrl P hash P + "a=1&b=2" + token, lower-cased.
            // With no params the result is null. Sorting reorders paramsList itself.
            Collections.sort(paramsList);
            String signString = "";
            for (int i = 0; i < paramSize - 1; i++) {
                String ls = paramsList.get(i);
                signString += ls + "&";
            }
            signString += paramsList.get(paramSize - 1);
            signString = signString.trim();
            signString += AccountHelper.getToken();
            signString = partUrl + signString;
            sign = CommonUtils.md5(signString).toLowerCase();
        }
        return sign;
    }

}
