/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Agent_CriteriaBase extends YFCEntity {
    public java.lang.String getAgent_Criteria_Id() { return getValue("AGENT_CRITERIA_ID", java.lang.String.class); }
    public java.lang.String getTransaction_Key() { return getValue("TRANSACTION_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Agent_Criteria newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Agent_Criteria.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Agent_Criteria newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Agent_Criteria.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Agent_CriteriaBase.class); }
    public com.pelmevel.shared.dbi.YFS_Agent_Criteria readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Agent_Criteria) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Agent_CriteriaBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Agent_CriteriaBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Agent_CriteriaBase.class); }
    /** The criteria's parameters as a message element (XML text). */
    public java.lang.String getMessage_Xml() { return getValue("MESSAGE_XML", java.lang.String.class); }
}
