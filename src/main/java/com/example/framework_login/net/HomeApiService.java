package com.example.framework_login.net;

import com.example.framework_login.model.Frame;
import com.example.framework_login.model.WebAd;

import i.a.a.b.h_2;

import java.util.ArrayList;
import java.util.Map;

import s.d_2;
import s.z.a;
import s.z.o_2;

public interface HomeApiService {

    String CMD_ID = "content";
    int BIZ_TYPE_HOME = 40010;
    int BIZ_TYPE_MIDDLE_AD = 40011;
    int BIZ_TYPE_BOTTOM_AD = 40012;
    int BIZ_TYPE_REPORT = 40013;

    @o_2("/gateway/api")
    d_2<ResponseData<ArrayList<WebAd>>> getMidPageAd(@a Map<String,Object> dataMap);

    @o_2("/gateway/api")
    d_2<ResponseData<ArrayList<WebAd>>> getBottomPageAd(@a Map<String,Object> dataMap);

    @o_2("/gateway/api")
    h_2<ResponseData<ArrayList<Frame>>> getHomeData(@a Map<String, Object> dataMap);

    @o_2("/gateway/api")
    d_2<ResponseData<EmptyData>> reportInstallFinish(@a Map<String, Object> dataMap);
}
