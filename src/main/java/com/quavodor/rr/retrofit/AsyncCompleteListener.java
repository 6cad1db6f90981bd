/*
 * Callback that receives a parsed server response along with the call-type name that produced it.
 */
package com.quavodor.rr.retrofit;

import com.quavodor.rr.retrofit.models.ResponseData;

import java.io.IOException;

public interface AsyncCompleteListener {
    void onAsyncCompleteListener(ResponseData resp,
                                 String callType) throws IOException;
}
