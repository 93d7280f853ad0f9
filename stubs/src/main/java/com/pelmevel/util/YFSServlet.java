/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.util;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * Base of the UI back ends the host serves: the host gives it the context of the request
 * (setContext) and then calls one of its methods with the input document.
 */
public class YFSServlet {

    private YFSContext context;

    public YFSServlet() {
    }

    /**
     * The context of the request being served. When the host did not set one, a context is opened
     * for the user named by system property wms.user (else the OS user) and this back end.
     */
    public YFSContext getContext() {
        if (context == null) {
            String user = System.getProperty("wms.user", System.getProperty("user.name"));
            context = new com.pelmevel.ycp.core.YCPContext(user, getClass().getSimpleName());
        }
        return context;
    }

    public void setContext(YFSContext context) {
        this.context = context;
    }

    /** Runs an API of the platform in this request's context. */
    public YFCDocument invokeAPI(String apiName, YFCDocument input) {
        return YCPEntityApi.getInstance().invoke(getContext(), apiName, input);
    }
}
