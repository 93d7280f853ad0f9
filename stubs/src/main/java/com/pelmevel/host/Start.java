/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.host;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.io.File;
import java.io.PrintStream;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.h2.tools.RunScript;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The host's part in one short launcher: open the database, create the tables of the entity
 * classes, run the module initializers, then do one command and commit.
 *
 * <pre>
 * init                          create the tables and run the initializers only
 * load FILE.sql                 run an SQL script (H2 RunScript) against the database
 * api NAME in.xml               call NAME(YFSEnvironment, Document) on WMSApiImpl or WMSEntityApiImpl
 *                               (else the host's own API of that name, see HostApis), or on CLASS
 *                               for NAME written CLASS#method; prints the output XML
 *                               (a UI back end's method(YFCDocument or YFCElement) is called after
 *                               setContext, as the host's UI server does)
 * agent CLASS criteria.xml      getJobs until none is left, executeJob for each (a job with
 *                               Action="Get" is broken down by getJobs in turn), each job committed
 *                               on its own; a job that fails is rolled back alone and logged
 * tool CLASS params.xml         getTasks, then executeTask for each
 * ep POINT context.xml          contribute(...) on every class registered for POINT
 * translate TYPE DATA [ORG] [context.xml]
 *                               barcode translation (sources of TYPE, else the translator registered
 *                               for TYPE); context.xml: a BarCode element whose children (contextual
 *                               blocks such as ItemContextualInfo) are added to the input
 * screen CLASS in.xml           opens the screen in a frame with the input; waits until it is closed
 * </pre>
 */
public final class Start {
    static final String[] API_CLASSES = {"com.pelmevel.wms.api.WMSApiImpl", "com.pelmevel.wms.api.WMSEntityApiImpl"};
    static final String[] INITIALIZERS = {"com.pelmevel.wms.core.initializer.WMSBundlesInitializer",
        "com.pelmevel.wms.core.initializer.WMSEntityInitializer"};
    private static boolean initialized;

    private Start() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: init | load FILE.sql | api NAME in.xml | agent CLASS criteria.xml | tool CLASS params.xml"
                + " | ep POINT context.xml | translate TYPE DATA [ORG [context.xml]] | screen CLASS in.xml");
            System.exit(2);
        }
        startHost();
        YCPContext ctx = new YCPContext(System.getProperty("wms.user", "admin"), "WMSHost");
        try {
            Object out = run(ctx, args);
            ctx.commit();
            if (out != null) {
                print(out, System.out);
            }
        } catch (Throwable t) {
            ctx.rollback();
            Throwable c = t instanceof InvocationTargetException ? t.getCause() : t;
            System.err.println("ERROR: " + c);
            System.exit(1);
        } finally {
            ctx.close();
        }
    }

    /** Creates the tables of the entity classes and runs the module initializers, once. */
    public static synchronized void startHost() throws Exception {
        if (initialized) {
            return;
        }
        try (Connection c = YFCDBContext.openConnection()) {
            YFCEntityDBHome.createTables(c);
        }
        for (String cls : INITIALIZERS) {
            ((YFCModuleInitializer) Registration.newHandler(cls)).initialize();
        }
        initialized = true;
    }

    /** Runs one command in the given context and returns what it printed as a result. */
    public static Object run(YFSContext ctx, String... args) throws Exception {
        switch (args[0]) {
            case "init":
                return null;
            case "load":
                try (java.io.Reader r = new java.io.FileReader(args[1])) {
                    RunScript.execute(ctx.getConnection(), r);
                }
                return null;
            case "api":
                return api(ctx, args[1], readXml(args[2]));
            case "agent":
                return agent(ctx, args[1], readXml(args[2]), true);
            case "tool":
                return tool(ctx, args[1], readXml(args[2]));
            case "ep":
                return ep(ctx, args[1], readXml(args[2]));
            case "translate":
                return translate(ctx, args[1], args[2], args.length > 3 ? args[3] : null, args.length > 4 ? readXml(args[4]) : null);
            case "screen":
                return screen(args[1], readXml(args[2]));
            default:
                throw new IllegalArgumentException("unknown command " + args[0]);
        }
    }

    public static Document api(YFSEnvironment env, String name, Document in) throws Exception {
        String[] classes = API_CLASSES;
        String method = name;
        if (name.contains("#")) {
            classes = new String[] {name.substring(0, name.indexOf('#'))};
            method = name.substring(name.indexOf('#') + 1);
        }
        ApiMethod target = findApi(method, env, classes);
        if (target != null) {
            Object r = target.method().invoke(target.owner().getDeclaredConstructor().newInstance(), env, in);
            return r instanceof Document ? (Document) r : null;
        }
        if (name.contains("#")) {
            return uiBackEnd(env, classes[0], method, in);
        }
        HostApis.HostApi host = HostApis.find(name);
        if (host != null && env instanceof YFSContext) {
            com.pelmevel.yfc.dom.YFCDocument out = host.call((YFSContext) env, com.pelmevel.yfc.dom.YFCDocument.getDocumentFor(in));
            return out == null ? null : out.getDocument();
        }
        throw new IllegalArgumentException("no API " + name + "(YFSEnvironment, Document)");
    }

    /** An API method NAME(YFSEnvironment, Document) and the class it is called on. */
    public record ApiMethod(Class<?> owner, Method method) {
    }

    /**
     * The first method NAME(YFSEnvironment, Document) that takes env, searched in the given classes
     * (the module's API classes when none are given); classes that are not there are skipped. Null if none.
     */
    public static ApiMethod findApi(String name, YFSEnvironment env, String... classes) {
        for (String cls : classes.length == 0 ? API_CLASSES : classes) {
            Class<?> c;
            try {
                c = Class.forName(cls);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Method m : c.getMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (m.getName().equals(name) && p.length == 2 && p[0].isInstance(env) && p[1] == Document.class) {
                    return new ApiMethod(c, m);
                }
            }
        }
        return null;
    }

    /**
     * The host's UI server: a back end (YFSServlet, master data API) gets the request's context
     * (setContext), then its method is called with the input as YFCDocument or as its root YFCElement.
     * An XML result is returned as it is; any other (boolean, text) as {@code <method Return=".."/>}.
     */
    static Document uiBackEnd(YFSEnvironment env, String cls, String method, Document in) throws Exception {
        Class<?> c = Class.forName(cls);
        for (Method m : c.getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (!m.getName().equals(method) || p.length != 1 || (p[0] != com.pelmevel.yfc.dom.YFCDocument.class
                && p[0] != com.pelmevel.yfc.dom.YFCElement.class)) {
                continue;
            }
            Object backEnd = c.getDeclaredConstructor().newInstance();
            for (Method s : c.getMethods()) {
                if (s.getName().equals("setContext") && s.getParameterCount() == 1
                    && s.getParameterTypes()[0].isAssignableFrom(env.getClass())) {
                    s.invoke(backEnd, env);
                    break;
                }
            }
            com.pelmevel.yfc.dom.YFCDocument input = com.pelmevel.yfc.dom.YFCDocument.getDocumentFor(in);
            Object r = m.invoke(backEnd, p[0] == com.pelmevel.yfc.dom.YFCDocument.class ? input : input.getDocumentElement());
            if (r instanceof com.pelmevel.yfc.dom.YFCDocument) {
                return ((com.pelmevel.yfc.dom.YFCDocument) r).getDocument();
            }
            if (r instanceof com.pelmevel.yfc.dom.YFCElement) {
                return com.pelmevel.yfc.dom.YFCDocument.getDocumentFor(((com.pelmevel.yfc.dom.YFCElement) r).getString()).getDocument();
            }
            Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element e = d.createElement(method);
            if (r != null) {
                e.setAttribute("Return", String.valueOf(r));
            }
            d.appendChild(e);
            return d;
        }
        throw new IllegalArgumentException("no API " + cls + "#" + method + "(YFSEnvironment, Document) nor back end method "
            + method + "(YFCDocument or YFCElement)");
    }

    /**
     * The host's agent server: fetches jobs until none is left and executes each. With jobsOnTheirOwn
     * (the agent command) each job is committed on its own, and one that fails is rolled back alone,
     * logged, and the run goes on; else (a service flow) the jobs run in env's transaction, which is
     * its caller's to commit, and the first that fails ends the run.
     */
    public static Document agent(YFSEnvironment env, String cls, Document criteria, boolean jobsOnTheirOwn) throws Exception {
        Object agent = Registration.newHandler(cls);
        Method getJobs = find(agent.getClass(), "getJobs", 3);
        Method executeJob = find(agent.getClass(), "executeJob", 2);
        // the criteria reach getJobs as a trigger message (Action="Get")
        Element root = criteria.getDocumentElement();
        if (!root.hasAttribute("Action")) {
            root.setAttribute("Action", "Get");
        }
        int executed = runJobs(env, agent, getJobs, executeJob, criteria, 0, jobsOnTheirOwn);
        return summary("AgentRun", cls, executed);
    }

    /**
     * getJobs until none is left; a job that is itself a trigger message (Action="Get", e.g. one per
     * node of an agent criteria group) is broken down by getJobs in turn, the others are executed.
     */
    private static int runJobs(YFSEnvironment env, Object agent, Method getJobs, Method executeJob, Document criteria,
        int depth, boolean jobsOnTheirOwn) throws Exception {
        Document last = null;
        int executed = 0;
        for (int round = 0; round < 1000; round++) {
            List<?> jobs = (List<?>) getJobs.invoke(agent, env, criteria, last);
            if (jobs == null || jobs.isEmpty()) {
                break;
            }
            for (Object job : jobs) {
                Document d = job instanceof Document ? (Document) job : toDocument(job);
                if (depth < 5 && "Get".equals(d.getDocumentElement().getAttribute("Action"))) {
                    executed += runJobs(env, agent, getJobs, executeJob, d, depth + 1, jobsOnTheirOwn);
                } else {
                    try {
                        executeJob.invoke(agent, env, d);
                        if (jobsOnTheirOwn) {
                            ((YFSContext) env).commit();
                        }
                        executed++;
                    } catch (InvocationTargetException e) {
                        if (!jobsOnTheirOwn) {
                            throw e;
                        }
                        ((YFSContext) env).rollback();
                        System.err.println("job failed, rolled back: " + e.getCause() + "\n" + toXml(d));
                    }
                }
                last = d;
            }
        }
        return executed;
    }

    /** The host's migrator: getTasks, then executeTask for each. */
    public static Document tool(YFSContext ctx, String cls, Document params) throws Exception {
        Object tool = Registration.newHandler(cls);
        Method getTasks = find(tool.getClass(), "getTasks", 2);
        Method executeTask = find(tool.getClass(), "executeTask", 2);
        Object restart = com.pelmevel.yfc.dom.YFCDocument.getDocumentFor(params).getDocumentElement();
        java.util.Collection<?> tasks = (java.util.Collection<?>) getTasks.invoke(tool, ctx, restart);
        int executed = 0;
        if (tasks != null) {
            for (Object t : tasks) {
                executeTask.invoke(tool, ctx, t);
                executed++;
            }
        }
        return summary("ToolRun", cls, executed);
    }

    /** Fires an extension point; the context object is built by ContextFactory from the XML. */
    public static Object ep(YFSContext ctx, String point, Document context) throws Exception {
        List<String> classes = Registration.classesFor("ep", point);
        if (classes.isEmpty()) {
            throw new IllegalArgumentException("nothing registered for extension point " + point);
        }
        Object arg = ContextFactory.build(ctx, context);
        YCPExtensionPointRegistry.getInstance().invokeExtensions(ctx, point, arg);
        return ContextFactory.describe(arg);
    }

    public static Object translate(YFSContext ctx, String type, String data, String org, Document context) throws Exception {
        com.pelmevel.yfc.dom.YFCDocument in = context == null ? com.pelmevel.yfc.dom.YFCDocument.createDocument("BarCode")
            : com.pelmevel.yfc.dom.YFCDocument.getDocumentFor(context);
        com.pelmevel.yfc.dom.YFCElement root = in.getDocumentElement();
        root.setAttribute("BarCodeType", type);
        root.setAttribute("BarCodeData", data);
        root.getChildElement("ContextualInfo", true).setAttribute("OrganizationCode", org);
        com.pelmevel.yfc.dom.YFCDocument out = new com.pelmevel.ycp.business.barcode.YCPTranslateBarCode().translateBarcode(ctx, in);
        return out == null ? "no translation for " + type + " " + data : out.getDocument();
    }

    /** Opens a screen in a frame on the Swing thread and waits until its window is closed. */
    public static Object screen(String cls, Document in) throws Exception {
        com.pelmevel.yfc.dom.YFCElement input = com.pelmevel.yfc.dom.YFCDocument.getDocumentFor(in).getDocumentElement();
        java.awt.Component[] shown = new java.awt.Component[1];
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            try {
                shown[0] = com.pelmevel.yfc.ui.YFCFrame.openScreen(cls, input);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        java.awt.Window w = javax.swing.SwingUtilities.getWindowAncestor(shown[0]);
        while (w != null && w.isDisplayable()) {
            Thread.sleep(200);
        }
        // What the screen hands back: a dialog screen's form output, else a form's model.
        Object out = shown[0] instanceof com.pelmevel.yfc.ui.exui.YFCXUIPanel
            ? ((com.pelmevel.yfc.ui.exui.YFCXUIPanel) shown[0]).getFormOutput()
            : shown[0] instanceof com.pelmevel.yfc.ui.YFCPanel ? ((com.pelmevel.yfc.ui.YFCPanel) shown[0]).getModel() : null;
        if (out instanceof com.pelmevel.yfc.dom.YFCElement) {
            out = ((com.pelmevel.yfc.dom.YFCElement) out).getString();
        }
        String what = java.awt.GraphicsEnvironment.isHeadless() ? "screen opened without a display: " : "screen closed: ";
        return what + cls + (out == null ? "" : "\n" + out);
    }

    static Method find(Class<?> c, String name, int params) {
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == params) {
                return m;
            }
        }
        throw new IllegalArgumentException(c.getName() + " has no " + name + " with " + params + " parameters");
    }

    static Document summary(String tag, String cls, int count) throws Exception {
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element e = d.createElement(tag);
        e.setAttribute("Class", cls);
        e.setAttribute("Executed", String.valueOf(count));
        d.appendChild(e);
        return d;
    }

    static Document toDocument(Object o) throws Exception {
        Method m = o.getClass().getMethod("getDocument");
        return (Document) m.invoke(o);
    }

    public static Document readXml(String file) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        return f.newDocumentBuilder().parse(new File(file));
    }

    public static String toXml(Document d) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(d), new StreamResult(w));
        return w.toString();
    }

    static void print(Object out, PrintStream ps) throws Exception {
        ps.println(out instanceof Document ? toXml((Document) out) : String.valueOf(out));
    }
}
