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
 * action path ("wms/wmspack/detail/getLPNDetails" -> getLPNDetails) names what is called:
 * <ul>
 * <li>an API method {@code NAME(YFSEnvironment, Document)} of the module's API classes
 * (WMSApiImpl, then WMSEntityApiImpl), called by reflection through the launcher's API routing;</li>
 * <li>translateBarCode: the host's barcode translation, which runs the module's translators;</li>
 * <li>multiApi: the host's batch of calls, MultiApi/API(Name)/Input/ROOT; each API is called by
 * the same rules in the same context, in order; the screens read the output of the last one;</li>
 * <li>else the host's own action of that name ({@link com.pelmevel.host.HostApis}); a screen command
 * such as exuireceive_NAME stands for the API NAME;</li>
 * <li>else, when the action names an entity (createNAME, modifyNAME, getNAMEDetails...), the
 * host's entity layer ({@link com.pelmevel.ycp.core.YCPEntityApi}).</li>
 * </ul>
 * Each call runs in its own context (user from the system property {@code wms.user}, default
 * "admin"), committed when it returns and rolled back when it throws; a host that runs the screens
 * inside a larger unit of work sets that work's context with {@link #setSessionContext} and then
 * the calls run in it and are neither committed nor rolled back here. Any other action fails with a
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

    private static com.pelmevel.shared.ycp.YFSContext sessionContext;

    /** The context the calls run in from now on (null: a context of their own per call). */
    public static synchronized void setSessionContext(com.pelmevel.shared.ycp.YFSContext ctx) {
        sessionContext = ctx;
    }

    public static YFCDocument call(String actionPath, YFCDocument in) {
        String name = apiName(actionPath);
        com.pelmevel.shared.ycp.YFSContext session;
        synchronized (YFCUIApiCaller.class) {
            session = sessionContext;
        }
        YCPContext ctx = null;
        try {
            Start.startHost();
            if (session != null) {
                return route(session, actionPath, name, in);
            }
            ctx = new YCPContext(System.getProperty("wms.user", "admin"), "WMSUI");
            YFCDocument out = route(ctx, actionPath, name, in);
            ctx.commit();
            return out;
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

    /** Calls an API (or the host's action) of that name in the given context, as a screen's call is routed. */
    public static YFCDocument callIn(com.pelmevel.shared.ycp.YFSContext ctx, String api, YFCDocument in) throws Exception {
        return route(ctx, api, api, in);
    }

    private static YFCDocument route(com.pelmevel.shared.ycp.YFSContext ctx, String actionPath, String name,
        YFCDocument in) throws Exception {
        if ("translateBarCode".equals(name)) {
            return new com.pelmevel.ycp.business.barcode.YCPTranslateBarCode().translateBarcode(ctx, in);
        }
        if ("multiApi".equals(name)) {
            return multiApi(ctx, in);
        }
        String api = com.pelmevel.host.HostApis.apiName(name);
        if (Start.findApi(api, ctx) == null) {
            com.pelmevel.host.HostApis.HostApi host = com.pelmevel.host.HostApis.find(api);
            if (host != null) {
                return host.call(ctx, in);
            }
            // an action that names an entity goes to the host's entity layer: getNAMEDetails is its getNAME
            String op = api.replaceFirst("^get(\\w+)Details$", "get$1");
            if (com.pelmevel.ycp.core.YCPEntityApi.serves(op)) {
                return com.pelmevel.ycp.core.YCPEntityApi.getInstance().invoke(ctx, op, in);
            }
            throw new YFCException("YFC0002", "The action " + actionPath + " is not served in this host: neither the module nor"
                + " the host has an API " + api);
        }
        Document out = Start.api(ctx, api, in == null ? null : in.getDocument());
        return out == null ? null : YFCDocument.getDocumentFor(out);
    }

    private static YFCDocument multiApi(com.pelmevel.shared.ycp.YFSContext ctx, YFCDocument in) throws Exception {
        YFCDocument out = null;
        for (com.pelmevel.yfc.dom.YFCElement api : in.getDocumentElement().getChildren("API")) {
            com.pelmevel.yfc.dom.YFCElement input = api.getChildElement("Input");
            com.pelmevel.yfc.dom.YFCElement root = input == null ? null : input.getFirstChildElement();
            YFCDocument apiIn = root == null ? null : YFCDocument.getDocumentFor(root.getString());
            String apiName = api.getAttribute("Name");
            out = route(ctx, "multiApi/" + apiName, apiName, apiIn);
        }
        return out;
    }
}
