/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui;

import com.pelmevel.host.Start;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;

import java.lang.reflect.InvocationTargetException;

import org.w3c.dom.Document;

/**
 * How a screen's server call reaches the module in this one-process host: the last step of the
 * action path ("wms/wmspack/detail/getLPNDetails" -> getLPNDetails) is the name of an API method
 * {@code NAME(YFSEnvironment, Document)} of the module's API classes (WMSApiImpl, then
 * WMSEntityApiImpl), called by reflection through the launcher's API routing, each call in its own
 * context (user from the system property {@code wms.user}, default "admin"), committed when the
 * API returns and rolled back when it throws. An action with no such API method fails with a
 * YFCException naming it.
 */
public final class YFCUIApiCaller {
    private YFCUIApiCaller() {
    }

    /** The API name of an action path: its last step. */
    public static String apiName(String actionPath) {
        String s = actionPath == null ? "" : actionPath.trim();
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s.substring(s.lastIndexOf('/') + 1);
    }

    public static YFCDocument call(String actionPath, YFCDocument in) {
        String name = apiName(actionPath);
        YCPContext ctx = null;
        try {
            Start.startHost();
            ctx = new YCPContext(System.getProperty("wms.user", "admin"), "WMSUI");
            Document out = Start.api(ctx, name, in == null ? null : in.getDocument());
            ctx.commit();
            return out == null ? null : YFCDocument.getDocumentFor(out);
        } catch (Throwable t) {
            if (ctx != null) {
                try {
                    ctx.rollback();
                } catch (java.sql.SQLException e) {
                    t.addSuppressed(e);
                }
            }
            Throwable c = t instanceof InvocationTargetException && t.getCause() != null ? t.getCause() : t;
            if (c instanceof YFCException) {
                throw (YFCException) c;
            }
            throw new YFCException(c, name + ": " + c);
        } finally {
            if (ctx != null) {
                ctx.close();
            }
        }
    }
}
