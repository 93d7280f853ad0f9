/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ui.backend;

public class YCPGenericMasterData {
    private com.pelmevel.shared.ycp.YFSContext context;

    /** The context the host gave this back end for the request. */
    public com.pelmevel.shared.ycp.YFSContext getContext() {
        return context;
    }

    public void setContext(com.pelmevel.shared.ycp.YFSContext context) {
        this.context = context;
    }
    /** The record the input names (by key or identifying attributes), with the entity named by the input's root. */
    public com.pelmevel.yfc.dom.YFCDocument getModelDocument(com.pelmevel.yfc.dom.YFCDocument input) {
        return input == null ? null : getDetailRecord(input.getDocumentElement());
    }

    /** Details of the record the element names: entity API get&lt;root tag&gt;. */
    public com.pelmevel.yfc.dom.YFCDocument getDetailRecord(com.pelmevel.yfc.dom.YFCElement elem) {
        String entity = elem.getTagName();
        com.pelmevel.yfc.dom.YFCDocument in = com.pelmevel.yfc.dom.YFCDocument.getDocumentFor(elem.getString());
        return com.pelmevel.ycp.core.YCPEntityApi.getInstance().invoke(getContext(), "get" + entity, in, getTemplate("get" + entity + "Details"));
    }

    /** Records matching the input: entity API list&lt;root tag&gt;. */
    public com.pelmevel.yfc.dom.YFCDocument getListDocument(com.pelmevel.yfc.dom.YFCDocument input) {
        String entity = input.getDocumentElement().getTagName();
        return com.pelmevel.ycp.core.YCPEntityApi.getInstance().invoke(getContext(), "list" + entity, input, getTemplate("get" + entity + "List"));
    }

    /** Creates or changes each record under the input's root (manage&lt;child tag&gt;); the outputs under a root of the same name. */
    public com.pelmevel.yfc.dom.YFCDocument multiUpdateAPI(com.pelmevel.yfc.dom.YFCDocument input) {
        com.pelmevel.yfc.dom.YFCElement root = input.getDocumentElement();
        com.pelmevel.yfc.dom.YFCDocument out = com.pelmevel.yfc.dom.YFCDocument.createDocument(root.getTagName());
        for (java.util.Iterator<?> it = root.getChildren(); it != null && it.hasNext();) {
            Object o = it.next();
            if (o instanceof com.pelmevel.yfc.dom.YFCElement) {
                com.pelmevel.yfc.dom.YFCElement c = (com.pelmevel.yfc.dom.YFCElement) o;
                String op = "Y".equals(c.getAttribute("Delete")) || "DELETE".equalsIgnoreCase(c.getAttribute("Operation")) ? "delete" : "manage";
                com.pelmevel.yfc.dom.YFCDocument r = com.pelmevel.ycp.core.YCPEntityApi.getInstance().invoke(getContext(), op + c.getTagName(),
                    com.pelmevel.yfc.dom.YFCDocument.getDocumentFor(c.getString()));
                if (r != null) {
                    out.getDocumentElement().importNode(r.getDocumentElement());
                }
            }
        }
        return out;
    }

    /** Runs an API: an entity operation (listZone, ...) through the entity APIs, any other through the host. */
    public com.pelmevel.yfc.dom.YFCDocument invokeAPI(String apiName, com.pelmevel.yfc.dom.YFCDocument input) {
        if (com.pelmevel.ycp.core.YCPEntityApi.serves(apiName)) {
            return com.pelmevel.ycp.core.YCPEntityApi.getInstance().invoke(getContext(), apiName, input);
        }
        try {
            org.w3c.dom.Document r = com.pelmevel.host.Start.api(getContext(), apiName, input == null ? null : input.getDocument());
            return r == null ? null : com.pelmevel.yfc.dom.YFCDocument.getDocumentFor(r);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new com.pelmevel.yfc.util.YFCException(e);
        }
    }

    public com.pelmevel.yfc.dom.YFCDocument callExternalAPI(String apiName, com.pelmevel.yfc.dom.YFCDocument input) {
        return invokeAPI(apiName, input);
    }

    /** The template set on the context for the API, or null. */
    public com.pelmevel.yfc.dom.YFCDocument getTemplate(String apiName) {
        return com.pelmevel.ycp.core.YCPTemplateManager.getInstance().getTemplateDocument(getContext(), apiName, null);
    }
}
