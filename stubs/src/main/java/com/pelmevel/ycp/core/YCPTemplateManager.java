/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.core;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Output templates. A caller sets a template for an API on the context
 * (YFSEnvironment.setApiTemplate(apiName, template)); the APIs read it from there. Else the templates
 * the module ships as class path resources under template/ (api, event, userexit, resource, config)
 * serve; none are configured for conditions.
 */
public class YCPTemplateManager {
    private static final YCPTemplateManager INSTANCE = new YCPTemplateManager();

    public static YCPTemplateManager getInstance() {
        return INSTANCE;
    }

    /** A template object (document, element, DOM document or XML text) as a document, or null. */
    static YFCDocument asDocument(Object t) {
        if (t == null) {
            return null;
        }
        if (t instanceof YFCDocument) {
            return (YFCDocument) t;
        }
        if (t instanceof YFCElement) {
            return YFCDocument.getDocumentFor(((YFCElement) t).getString());
        }
        if (t instanceof org.w3c.dom.Document) {
            return YFCDocument.getDocumentFor((org.w3c.dom.Document) t);
        }
        String s = String.valueOf(t).trim();
        return s.startsWith("<") ? YFCDocument.getDocumentFor(s) : null;
    }

    private static YFCDocument onContext(Object ctx, String apiName) {
        YFCDBContext c = YFCDBContext.of(ctx);
        return c == null || apiName == null ? null : asDocument(c.getApiTemplate(apiName));
    }

    /**
     * Before an entity operation runs for a public API: the template set for the API is set under
     * the operation's name too. Returns its root element, or null when none is set.
     */
    public YFCElement setEntityTemplate(Object ctx, String apiName, YFCDocument input, String operation) {
        YFCDocument t = onContext(ctx, apiName);
        YFCDBContext c = YFCDBContext.of(ctx);
        if (c != null && operation != null) {
            if (t == null) {
                c.clearApiTemplate(operation);
            } else {
                c.setApiTemplate(operation, t);
            }
        }
        return t == null ? null : t.getDocumentElement();
    }

    /** The template set for the API on the context, else the given default, else the host's own for the API. */
    public YFCDocument getTemplateDocument(Object ctx, String apiName, YFCDocument defaultTemplate) {
        // else the default the module ships for the API (callers pass their input document)
        YFCDocument t = onContextOrShipped(ctx, apiName);
        return t != null ? t : defaultTemplate != null ? defaultTemplate : hostTemplate(apiName);
    }

    public YFCDocument getAPITemplate(Object ctx, String apiName, Object defaultTemplate, Object keyData) {
        // else the default the module ships for the API, before the caller's default
        YFCDocument t = onContextOrShipped(ctx, apiName);
        return t != null ? t : defaultTemplate != null ? asDocument(defaultTemplate) : hostTemplate(apiName);
    }

    /** The default output templates of the host's own APIs (an element without attributes: all of them). */
    private static final java.util.Map<String, String> HOST_API_TEMPLATES = java.util.Map.of(
        "getBarCodeTranslation", "<BarCodeTranslation/>",
        "getCalendar", "<Calendar><EffectivePeriods><EffectivePeriod><Shifts><Shift/></Shifts></EffectivePeriod></EffectivePeriods></Calendar>",
        "listTaskTypeResourcePool", "<TaskTypeResourcePoolList><TaskTypeResourcePool><ResourcePool/></TaskTypeResourcePool></TaskTypeResourcePoolList>");

    private static YFCDocument hostTemplate(String apiName) {
        return apiName == null ? null : asDocument(HOST_API_TEMPLATES.get(apiName));
    }

    /** The configuration template the module ships under the name (template/config/NAME.xml), else the given default. */
    public YFCDocument getAPITemplateForConfig(String apiName, Object defaultTemplate, Object a, Object b) {
        YFCDocument t = resourceTemplate("template/config/" + apiName + ".xml");
        return t != null ? t : asDocument(defaultTemplate);
    }

    /**
     * The template set on the context for transactionId.eventId, else the one the module ships for
     * the event (class path resource template/event/TRANSACTION.EVENT.xml), else none.
     */
    public YFCDocument getEventTemplate(Object ctx, String transactionId, String eventId, Object keyData) {
        YFCDocument t = onContext(ctx, transactionId + "." + eventId);
        return t != null ? t : resourceTemplate("template/event/" + transactionId + "." + eventId + ".xml");
    }

    /**
     * The template set on the context for the user exit, else the one the module ships for it
     * (class path resource template/userexit/NAME.xml), else none.
     */
    public YFCDocument getUserExitTemplate(Object ctx, String userExit) {
        YFCDocument t = onContext(ctx, userExit);
        return t != null || userExit == null ? t : resourceTemplate("template/userexit/" + userExit + ".xml");
    }

    public YFCDocument getConditionTemplate(Object ctx, String condition, Object keyData) {
        return onContext(ctx, condition);
    }

    /** The template set on the context under the name, else the one the module ships (template/resource/NAME.xml), else none. */
    public YFCDocument getResourceTemplate(Object ctx, String resource, Object a, Object b) {
        YFCDocument t = onContext(ctx, resource);
        return t != null || resource == null ? t : resourceTemplate("template/resource/" + resource + ".xml");
    }

    private static final java.util.Map<String, String> SHIPPED = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The default output template the module ships for one of its APIs (class path resource
     * template/api/NAME.xml), or null. Its elements without attributes give all attributes.
     */
    static YFCDocument shipped(String apiName) {
        if (apiName == null) {
            return null;
        }
        String text = SHIPPED.computeIfAbsent(apiName, n -> resourceText("template/api/" + n + ".xml"));
        return text.isEmpty() ? null : YFCDocument.getDocumentFor(text);
    }

    /** The template set for the API on the context, else the one the module ships for it, or null. */
    private static YFCDocument onContextOrShipped(Object ctx, String apiName) {
        YFCDocument t = onContext(ctx, apiName);
        return t != null ? t : shipped(apiName);
    }

    /** The template in a class path resource, or null when there is none. */
    private static YFCDocument resourceTemplate(String path) {
        String text = resourceText(path);
        return text.isEmpty() ? null : YFCDocument.getDocumentFor(text);
    }

    /** Text of a class path resource, "" when there is none (or it cannot be read). */
    private static String resourceText(String path) {
        try (java.io.InputStream in = YCPTemplateManager.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /**
     * Puts the API's output template under the input's root as a Template element: the template set
     * for the API on the context, else the default the module ships for it (template/api/NAME.xml),
     * else an element named as the input's root without attributes (all of them). An input that
     * brings its own Template keeps it.
     */
    public void appendTemplate(Object ctx, String apiName, YFCDocument input) {
        if (input == null || input.getDocumentElement() == null || input.getDocumentElement().getChildElement("Template") != null) {
            return;
        }
        YFCDocument t = onContextOrShipped(ctx, apiName);
        YFCElement template = input.getDocumentElement().createChild("Template");
        if (t != null) {
            template.importNode(t.getDocumentElement());
        } else {
            template.createChild(input.getDocumentElement().getTagName());
        }
    }
}
