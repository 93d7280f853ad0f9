/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.interop.japi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The host's local API client. invoke calls the API of that name of the module
 * ({@code NAME(YFSEnvironment, Document)} on WMSApiImpl, then WMSEntityApiImpl). An environment
 * made by createEnvironment is a transaction of its own: every invoke on it is committed when it
 * succeeds and rolled back when it fails. Calls with a caller's context run in its transaction.
 */
public class YIFApi {
    private static final Map<YFSEnvironment, Boolean> OWN_ENVIRONMENTS = Collections.synchronizedMap(new WeakHashMap<>());

    YIFApi() {
    }

    /**
     * A new environment for {@code <YFSEnvironment userId=".." progId=".."/>}: a context with its
     * own database connection.
     */
    public YFSEnvironment createEnvironment(Document environment) {
        Element e = environment.getDocumentElement();
        String user = e.getAttribute("userId");
        String prog = e.getAttribute("progId");
        YCPContext ctx = new YCPContext(user.isEmpty() ? "admin" : user, prog.isEmpty() ? user : prog);
        OWN_ENVIRONMENTS.put(ctx, Boolean.TRUE);
        return ctx;
    }

    /** Calls the module's API apiName with the input and returns its output. */
    public Document invoke(YFSEnvironment env, String apiName, Document input) throws Exception {
        Object[] target = findApi(apiName, env);
        if (target == null) {
            throw new IllegalArgumentException("no API " + apiName + "(YFSEnvironment, Document) in the module");
        }
        return call(env, (Method) target[0], target[1], input);
    }

    /**
     * Runs a service flow. A flow named like an API runs that API. Any other flow is an agent
     * trigger: the class registered for it (kind "flow" in the host registration) is run as the
     * agent server runs agents, with the message under AgentDetails (else the input) as criteria,
     * but its jobs run in env's transaction: committed as one on an environment of its own, left to
     * the caller's commit on a caller's context; the first job that fails ends the flow.
     */
    public Document executeFlow(YFSEnvironment env, String flowName, Document input) throws Exception {
        Object[] target = findApi(flowName, env);
        if (target != null) {
            return call(env, (Method) target[0], target[1], input);
        }
        List<String> classes = com.pelmevel.host.Registration.classesFor("flow", flowName);
        if (classes.isEmpty()) {
            throw new IllegalArgumentException("no service flow " + flowName);
        }
        Document criteria = agentCriteria(input);
        boolean own = OWN_ENVIRONMENTS.containsKey(env);
        try {
            Document out = null;
            for (String cls : classes) {
                out = com.pelmevel.host.Start.agent(env, cls, criteria, false);
            }
            if (own) {
                ((YFSContext) env).commit();
            }
            return out;
        } catch (Exception | Error ex) {
            if (own) {
                ((YFSContext) env).rollback();
            }
            throw ex;
        }
    }

    private static Document agentCriteria(Document input) throws Exception {
        Element root = input.getDocumentElement();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "AgentDetails".equals(n.getNodeName())) {
                for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                    if (c instanceof Element) {
                        Document d = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                        d.appendChild(d.importNode(c, true));
                        return d;
                    }
                }
            }
        }
        return input;
    }

    private static Object[] findApi(String name, YFSEnvironment env) throws ReflectiveOperationException {
        com.pelmevel.host.Start.ApiMethod api = com.pelmevel.host.Start.findApi(name, env);
        return api == null ? null : new Object[] {api.method(), api.owner().getDeclaredConstructor().newInstance()};
    }

    private static Document call(YFSEnvironment env, Method m, Object api, Document input) throws Exception {
        boolean own = OWN_ENVIRONMENTS.containsKey(env);
        try {
            Object out = m.invoke(api, env, input);
            if (own) {
                ((YFSContext) env).commit();
            }
            return out instanceof Document ? (Document) out : null;
        } catch (InvocationTargetException ex) {
            if (own) {
                ((YFSContext) env).rollback();
            }
            Throwable c = ex.getCause();
            if (c instanceof Exception) {
                throw (Exception) c;
            }
            if (c instanceof Error) {
                throw (Error) c;
            }
            throw ex;
        } catch (RuntimeException ex) {
            if (own) {
                ((YFSContext) env).rollback();
            }
            throw ex;
        }
    }
}
