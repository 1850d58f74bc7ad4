// Stand-in for the WeChat open SDK interface com.tencent.mm.opensdk.openapi.IWXAPIEventHandler: what an
// entry activity implements to hear WeChat's answers.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
