/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ysc.common.offline;

import com.pelmevel.host.Start;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;
import org.w3c.dom.Document;

import java.lang.reflect.InvocationTargetException;

/**
 * Calls an API on behalf of a transaction, as a request that may run after it. The stand-in host
 * has no background queue: the API runs at once, in the caller's context. Every request of one
 * context shares one request number.
 */
public class YSCServiceCaller {
    private static final String REQUEST_NUMBER = YSCServiceCaller.class.getName() + ".RequestNumber";

    public static YSCServiceCaller getInstance(YFSContext ctx) {
        return new YSCServiceCaller();
    }

    /** Runs the API (a method NAME(YFSEnvironment, Document) of the module's API classes). */
    public void callApi(YFSContext ctx, String apiName, Document inDoc) {
        try {
            Start.api(ctx, apiName, inDoc);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException)
                throw (RuntimeException) t;
            throw new YFCException(t);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new YFCException(e);
        }
    }

    public void callApi(YFSContext ctx, String apiName, YFCDocument inDoc) {
        callApi(ctx, apiName, inDoc == null ? null : inDoc.getDocument());
    }

    /** The request number of the context's requests, drawn from a sequence on first use. */
    public String getRequestNumber(YFSContext ctx) {
        Object no = ctx.getTxnObject(REQUEST_NUMBER);
        if (no == null) {
            no = String.valueOf(ctx.getNextDBSeqNo("SEQ_YFS_TRAN_REQUEST_NO", 1));
            ctx.setTxnObject(REQUEST_NUMBER, no);
        }
        return (String) no;
    }
}
