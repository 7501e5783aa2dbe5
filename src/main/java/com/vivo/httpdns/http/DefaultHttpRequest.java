package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamProvider;

import java.util.Map;

/**
 * 配置请求：发往设置中的服务器节点，带全部公共参数
 */
public class DefaultHttpRequest extends HttpRequest {

    public DefaultHttpRequest(Config config, ParamProvider params) {
        super(null, config, params, null);
    }

    @Override
    protected String getPath() {
        return "/";
    }

    @Override
    protected Map<String, String> getQuery() {
        return params.getAllParams();
    }

    @Override
    public int getRequestSource() {
        // Returns 1 where the base class returns 0.
        return 1;
    }
}
