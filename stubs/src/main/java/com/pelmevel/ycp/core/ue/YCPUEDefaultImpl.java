/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.core.ue;

import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Base of the user exit proxies: the host sets actualInstance (the implementation), useFlow
 * (run a configured flow instead; no flows are configured in this host) and handleException
 * (turn the exit's exceptions into errors with the default error code).
 */
public class YCPUEDefaultImpl {
    public boolean useFlow;
    public Object actualInstance;
    public boolean handleException = true;
    public Object env;
    private String defaultErrorCode;

    public void setDefaultErrorCode(String errorCode) {
        this.defaultErrorCode = errorCode;
    }

    public String getDefaultErrorCode() {
        return defaultErrorCode;
    }

    /** Nothing of the environment changes around a user exit here, so there is no state to keep. */
    public Object preserveStatePreUE(YFSEnvironment env, String userExitName) {
        return null;
    }

    public void restoreStatePostUE(YFSEnvironment env, Object state) {
    }

    /** No invocation limits are configured for user exits in this host. */
    public void handleLimitedInvocation(YFSEnvironment env, String userExitName) {
    }

    /** No lock is taken around a user exit in this host. */
    public void releaseLock(YFSEnvironment env) {
    }

    /** No flows are configured in this host: the input passes through unchanged. */
    public Document invokeFlow(YFSEnvironment env, Document input) {
        return input;
    }

    /** "name(param=value, ...)" for the verbose log. */
    public String getString(String name, String[] paramNames, Object[] paramValues) {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; paramNames != null && i < paramNames.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Object v = paramValues != null && i < paramValues.length ? paramValues[i] : null;
            sb.append(paramNames[i]).append('=').append(v instanceof Document ? getString((Document) v) : String.valueOf(v));
        }
        return sb.append(')').toString();
    }

    /** The document as XML text. */
    public String getString(Document doc) {
        if (doc == null) {
            return null;
        }
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(doc), new StreamResult(w));
            return w.toString();
        } catch (javax.xml.transform.TransformerException e) {
            return String.valueOf(doc);
        }
    }

    /** The error to throw for an exception of the exit: under the default error code when one is set. */
    public RuntimeException getUserExitException(YFSUserExitException e) {
        return wrap(e);
    }

    public RuntimeException getUserExitException(RuntimeException e) {
        return wrap(e);
    }

    private RuntimeException wrap(RuntimeException e) {
        if (e instanceof YFCException || defaultErrorCode == null) {
            return e;
        }
        return new YFCException(e, defaultErrorCode);
    }
}
