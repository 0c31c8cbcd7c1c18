// Stand-in for WMRouter (com.sankuai.waimai.router, io.github.meituan-dianping:router), which
// Maven Central does not serve: the listener told how a URI request ended.
package com.sankuai.waimai.router.core;

import androidx.annotation.NonNull;

public interface OnCompleteListener {

    void onSuccess(@NonNull UriRequest request);

    void onError(@NonNull UriRequest request, int resultCode);
}
