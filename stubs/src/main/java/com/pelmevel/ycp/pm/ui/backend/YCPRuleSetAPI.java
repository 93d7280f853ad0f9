/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.pm.ui.backend;

import com.pelmevel.shared.dbclasses.YFS_Module_Document_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Module_Document_Type;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Back end of the configuration rules screens: the nodes and enterprises a user configures rules
 * for and the rules XML of an application.
 *
 * <p>Lists: a node list is {@code <ShipNodeList><ShipNode ShipNode=".."/>..}, an enterprise list
 * {@code <OrganizationList><Organization OrganizationCode=".."/>..}.
 */
public class YCPRuleSetAPI extends YCPGenericMasterData {

    protected YFSContext getRuleSetContext() {
        return getContext();
    }

    /** All ship nodes (YFS_SHIP_NODE rows). */
    public List getShipNodeList() {
        PLTQueryBuilder all = new PLTQueryBuilder();
        all.append(" 1 = 1 ");
        List l = YFS_Ship_NodeDBHome.getInstance().listWithWhere(getRuleSetContext(), all, Integer.MAX_VALUE);
        return l == null ? new ArrayList() : l;
    }

    /**
     * The enterprises that participate at the node of the element (its NodeKey, ShipNode or Node
     * attribute), from YFS_ORG_ENTERPRISE; without a node, those of every node.
     */
    public YFCElement getSingleEnterpriseList(YFCElement elem) {
        String node = elem == null ? null : firstNonVoid(elem, "NodeKey", "ShipNode", "Node");
        PLTQueryBuilder builder = new PLTQueryBuilder();
        if (node != null) {
            builder.appendString("ORGANIZATION_KEY", "=", node);
        } else {
            builder.append(" 1 = 1 ");
        }
        builder.appendOrderBy("ENTERPRISE_ORGANIZATION_KEY");
        List rows = YFS_Org_EnterpriseDBHome.getInstance().listWithWhere(getRuleSetContext(), builder, Integer.MAX_VALUE);
        Set codes = new LinkedHashSet();
        if (rows != null) {
            for (Object o : rows) {
                String code = ((YFS_Org_Enterprise) o).getEnterprise_Organization_Key();
                if (code != null && !code.isEmpty()) {
                    codes.add(code);
                }
            }
        }
        YFCElement out = YFCDocument.createDocument("OrganizationList").getDocumentElement();
        for (Object code : codes) {
            out.createChild("Organization").setAttribute("OrganizationCode", (String) code);
        }
        return out;
    }

    /** Appends a copy of every element of the map (its values) to out. */
    public void convertMapToElement(YFCElement out, Map map) {
        for (Iterator i = map.values().iterator(); i.hasNext();) {
            out.importNode((YFCElement) i.next());
        }
    }

    /**
     * Puts the list under out as the child listName (replacing one that is there), holding copies of
     * the children of list.
     */
    public void updateList(YFCElement list, YFCElement out, String listName) {
        YFCElement old = out.getChildElement(listName);
        if (old != null) {
            out.removeChild(old);
        }
        YFCElement target = out.createChild(listName);
        if (list != null) {
            for (Iterator i = list.getChildren(); i.hasNext();) {
                target.importNode((YFCElement) i.next());
            }
        }
    }

    /** True when the node list has exactly one node and there is an enterprise for it. */
    public boolean isNodeContextFound(YFCDocument nodeList, YFCElement enterpriseList) {
        int nodes = 0;
        for (Iterator i = nodeList.getDocumentElement().getChildren(); i.hasNext(); i.next()) {
            nodes++;
        }
        return nodes == 1 && enterpriseList != null && enterpriseList.getFirstChildElement() != null;
    }

    /**
     * Sets the enterprise the screens start with as OrganizationCode of out: the one of the input,
     * else the first of out's OrganizationList.
     */
    public void setDefaultEnterpriseForNode(YFCElement in, YFCElement out) {
        String org = in == null ? null : firstNonVoid(in, "OrganizationCode");
        if (org == null) {
            YFCElement list = out.getChildElement("OrganizationList");
            YFCElement first = list == null ? null : list.getFirstChildElement();
            org = first == null ? null : firstNonVoid(first, "OrganizationCode");
        }
        if (org != null) {
            out.setAttribute("OrganizationCode", org);
        }
    }

    /** The organization whose rules an element of the rules XML holds: the one given, else its OrganizationCode. */
    protected String getOrganizationCodeForElement(String orgCode, YFCElement element) {
        if (orgCode != null && !orgCode.isEmpty()) {
            return orgCode;
        }
        return element == null ? null : element.getAttribute("OrganizationCode");
    }

    /** The ApplicationCode of the input. */
    public String getApplicationCode(YFCDocument in) {
        return in.getDocumentElement().getAttribute("ApplicationCode");
    }

    /**
     * The rules XML of the application of the input: an ApplicationTree with the input's
     * attributes, to which the modules add their rules through YCPRuleSetExtender.
     */
    public YFCDocument getConfigRulesXML(YFCDocument in) {
        YFCDocument doc = YFCDocument.createDocument("ApplicationTree");
        doc.getDocumentElement().setAttributes(in.getDocumentElement().getAttributes());
        return YCPRuleSetExtender.extendConfigRulesXML(getRuleSetContext(), getApplicationCode(in), doc);
    }

    /** A template shipped as a resource, by name. */
    public YFCDocument getResourceTemplate(String name) {
        return YCPTemplateManager.getInstance().getResourceTemplate(getRuleSetContext(), name, null, null);
    }

    /**
     * The document types of the application (and module, when given) from
     * YFS_MODULE_DOCUMENT_TYPE, as {@code <DocumentTypeList><DocumentType DocumentType=".."/>..}.
     */
    public YFCDocument getDocumentTypeListForModule(String applicationCode, String moduleCode, String baseProcessType) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("APPLICATION_CODE", "=", applicationCode);
        if (moduleCode != null && !moduleCode.isEmpty()) {
            builder.appendAND().appendString("MODULE_CODE", "=", moduleCode);
        }
        builder.appendOrderBy("DOCUMENT_TYPE");
        List rows = YFS_Module_Document_TypeDBHome.getInstance().listWithWhere(getRuleSetContext(), builder, Integer.MAX_VALUE);
        YFCDocument out = YFCDocument.createDocument("DocumentTypeList");
        Set seen = new LinkedHashSet();
        if (rows != null) {
            for (Object o : rows) {
                Object type = ((YFS_Module_Document_Type) o).getDocument_Type();
                if (type != null && seen.add(String.valueOf(type))) {
                    out.getDocumentElement().createChild("DocumentType").setAttribute("DocumentType", String.valueOf(type));
                }
            }
        }
        return out;
    }

    /**
     * The process type of the document type for the base process type. This host keeps no process
     * type configuration, so there is none (null).
     */
    public String getProcessType(String documentType, String baseProcessType) {
        return null;
    }

    private static String firstNonVoid(YFCElement e, String... names) {
        for (String n : names) {
            String v = e.getAttribute(n);
            if (v != null && !v.trim().isEmpty()) {
                return v;
            }
        }
        return null;
    }
}
