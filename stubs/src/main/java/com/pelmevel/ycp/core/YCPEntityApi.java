/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.core;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.entityapi.YFCEntityApiImpl;
import com.pelmevel.yfc.util.YFCException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's entity APIs: an operation name is an action and an entity name, e.g. listZone,
 * getZone, createZone, modifyZone, manageZone, deleteZone (getZoneList stands for listZone).
 * Modules register their entities (name -> YFCEntityApiImpl) with addEntityApis; an entity not
 * registered is served by the home whose XML name it is. The output template is the one given, else
 * the one set on the context under the operation name (YCPTemplateManager.setEntityTemplate).
 */
public class YCPEntityApi {
    private static final YCPEntityApi INSTANCE = new YCPEntityApi();
    private static final Map<String, YFCEntityApiImpl> APIS = new ConcurrentHashMap<>();
    private static final String[] ACTIONS = {"list", "get", "create", "modify", "manage", "delete"};

    public static YCPEntityApi getInstance() {
        return INSTANCE;
    }

    /** Registers entity APIs (entity name -> YFCEntityApiImpl); the name becomes the entity's XML name. */
    public static void addEntityApis(Map entityApis) {
        for (Object o : entityApis.entrySet()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
            if (e.getValue() instanceof YFCEntityApiImpl) {
                YFCEntityApiImpl api = (YFCEntityApiImpl) e.getValue();
                String name = String.valueOf(e.getKey());
                APIS.put(name, api);
                if (api.getHome() != null) {
                    api.getHome().setXMLName(name);
                }
            }
        }
    }

    /** The entity API registered under a name, or one over the home whose XML name it is, or null. */
    public static YFCEntityApiImpl getEntityApi(String entity) {
        YFCEntityApiImpl api = APIS.get(entity);
        if (api == null) {
            YFCEntityDBHome.loadHomes();
            for (YFCEntityDBHome<?> h : YFCEntityDBHome.getAllHomes()) {
                if (h.getXMLName().equals(entity) && h.getTableName().equals(h.getTableCode())) {
                    api = new YFCEntityApiImpl(h, null);
                    APIS.putIfAbsent(entity, api);
                    break;
                }
            }
        }
        return api;
    }

    /** True when an entity API serves the operation. */
    public static boolean serves(String operation) {
        String[] parsed = parse(operation);
        return parsed != null && getEntityApi(parsed[1]) != null;
    }

    /** Action and entity of an operation (getZoneList: list, Zone), or null when it names no action. */
    private static String[] parse(String operation) {
        for (String a : ACTIONS) {
            if (operation.startsWith(a) && operation.length() > a.length() && Character.isUpperCase(operation.charAt(a.length()))) {
                String entity = operation.substring(a.length());
                String listed = entity.endsWith("List") ? entity.substring(0, entity.length() - 4) : null;
                if ("get".equals(a) && listed != null && getEntityApi(entity) == null && getEntityApi(listed) != null) {
                    return new String[] {"list", listed};
                }
                return new String[] {a, entity};
            }
        }
        return null;
    }

    public YFCDocument invoke(Object ctx, String operation, YFCDocument input) {
        return invoke(ctx, operation, input, (YFCElement) null);
    }

    public YFCDocument invoke(Object ctx, String operation, YFCDocument input, Object template) {
        YFCElement t = null;
        if (template instanceof YFCElement) {
            t = (YFCElement) template;
        } else if (template instanceof YFCDocument) {
            t = ((YFCDocument) template).getDocumentElement();
        } else if (template instanceof org.w3c.dom.Document) {
            t = YFCDocument.getDocumentFor((org.w3c.dom.Document) template).getDocumentElement();
        }
        return invoke(ctx, operation, input, t);
    }

    /** Runs the operation (e.g. listZone) on the input document with the output template. */
    public YFCDocument invoke(Object ctx, String operation, YFCDocument input, YFCElement template) {
        YFCDBContext c = YFCDBContext.of(ctx);
        if (c == null) {
            throw new IllegalArgumentException("no context for " + operation);
        }
        String[] parsed = parse(operation);
        if (parsed == null) {
            throw new YFCException("YFC0004", "Unknown entity operation " + operation);
        }
        String action = parsed[0];
        String entity = parsed[1];
        YFCEntityApiImpl api = getEntityApi(entity);
        if (api == null) {
            throw new YFCException("YFC0004", "No entity API for " + entity);
        }
        if (template == null) {
            YFCDocument td = YCPTemplateManager.getInstance().getTemplateDocument(c, operation, null);
            template = td == null ? null : td.getDocumentElement();
        }
        YFCElement in = input == null ? null : input.getDocumentElement();
        switch (action) {
            case "list":
                return api.list(c, in, template);
            case "get":
                return api.details(c, in, template);
            case "create":
                return api.create(c, in, template);
            case "modify":
                return api.modify(c, in, template);
            case "manage":
                return api.manage(c, in, template);
            default:
                return api.delete(c, in, template);
        }
    }
}
