package com.huawei.hwid.core.request;

/**
 *  request response format such as XML, URL or JSON
 *
 */
public enum ResponseFormat {
    /**
     * Order matters if callers rely on ordinal values.
     */
    XMLType,
    URLType,
    JSONType
}
