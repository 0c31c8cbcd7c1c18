package app.common;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * URI 参数工具：将 URI 的查询参数转为 Map。
 */
public class UriParams {

    /**
     * 将 URI 的查询串转为 Map，多值参数用逗号连接。
     *
     * @param uri 待解析的 URI，非空
     * @return 查询参数 Map，键为参数名，值为该参数的查询值（多值用逗号分隔）
     */
    @NonNull
    public static Map<String, String> toQueryMap(@NonNull Uri uri) {
        Map<String, String> map = new HashMap<>();
        Set<String> params = uri.getQueryParameterNames();
        // Multiple values join with commas, so a=1&a=2 maps a to "1,2", and a value that itself
        // contains a comma cannot be told apart. HashMap does not keep parameter order.
        for (String param : params) {
            List<String> values = uri.getQueryParameters(param);
            String value = TextUtils.join(",", values);
            map.put(param, value);
        }
        return map;
    }
}
