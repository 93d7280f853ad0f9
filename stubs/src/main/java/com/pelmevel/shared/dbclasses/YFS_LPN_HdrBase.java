/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_LPN_HdrBase extends YFCEntity implements com.pelmevel.shared.ycp.YCPDimension {
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_LPN_HdrBase.class); }
    public java.lang.String getIs_Outbound_Container() { return getValue("IS_OUTBOUND_CONTAINER", java.lang.String.class); }
    public java.lang.String getLPN_No() { return getValue("LPN_NO", java.lang.String.class); }
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); }
    public double getVolume() { return getDoubleValue("VOLUME"); }
    public java.lang.String getDimension_Uom() { return getValue("DIMENSION_UOM", java.lang.String.class); }
    public void setDimension_Uom(java.lang.Object value) { setValue("DIMENSION_UOM", value); }
    public java.lang.String getWeight_Uom() { return getValue("WEIGHT_UOM", java.lang.String.class); }
    public void setWeight_Uom(java.lang.Object value) { setValue("WEIGHT_UOM", value); }
    public double getLength() { return getDoubleValue("LENGTH"); }
    public double getWidth() { return getDoubleValue("WIDTH"); }
    public double getHeight() { return getDoubleValue("HEIGHT"); }
    public com.pelmevel.shared.ycp.YCPDimension getContentDimension() { return getValue("CONTENTDIMENSION", com.pelmevel.shared.ycp.YCPDimension.class); }
    public double getWeight() { return getDoubleValue("WEIGHT"); }
    public double getCase_Quantity() { return getDoubleValue("CASE_QUANTITY"); }
    public com.pelmevel.shared.dbi.YFS_LPN_Hdr getOuterMostLPN() { return getValue("OUTERMOSTLPN", com.pelmevel.shared.dbi.YFS_LPN_Hdr.class); }
    public java.lang.String getParent_LPN_No() { return getValue("PARENT_LPN_NO", java.lang.String.class); }
    public java.lang.String getOuter_Most_LPN_No() { return getValue("OUTER_MOST_LPN_NO", java.lang.String.class); }
    /** LPNs whose parent is this LPN (read with getChildLPNListWhereClause, bound to this LPN number). */
    public java.util.List getChildLPNList() {
        if (!isRelatedLoaded("CHILDLPNLIST") && getDBContext() != null && !isNewRecord()) {
            com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder(false)
                .appendWithParameters(getChildLPNListWhereClause(), getLPN_No());
            setValue("CHILDLPNLIST", YFS_LPN_HdrDBHome.getInstance().listWithWhere(getDBContext(), b, Integer.MAX_VALUE));
        }
        return getValue("CHILDLPNLIST", java.util.List.class);
    }
    /** LPNs inside this one at any depth (read with getContainedLPNListWhereClause, bound to this LPN number). */
    public java.util.List getContainedLPNList() {
        if (!isRelatedLoaded("CONTAINEDLPNLIST") && getDBContext() != null && !isNewRecord()) {
            com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder(false)
                .appendWithParameters(getContainedLPNListWhereClause(), getLPN_No());
            setValue("CONTAINEDLPNLIST", YFS_LPN_HdrDBHome.getInstance().listWithWhere(getDBContext(), b, Integer.MAX_VALUE));
        }
        return getValue("CONTAINEDLPNLIST", java.util.List.class);
    }
    /** Where the LPN is: the location row of its outermost LPN, or null. */
    public com.pelmevel.shared.dbi.YFS_LPN_Location getLPN_Location() {
        if (!isRelatedLoaded("LPN_LOCATION") && getDBContext() != null && !isVoid(getOuter_Most_LPN_No())) {
            com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
            // ORGANIZATION_CODE of an LPN is its inventory organization, not its node
            b.appendString("OUTER_MOST_LPN_NO", "=", getOuter_Most_LPN_No());
            com.pelmevel.shared.dbi.YFS_LPN_Location l = YFS_LPN_LocationDBHome.getInstance().selectWithWhere(getDBContext(), b);
            if (l != null) {
                setValue("LPN_LOCATION", l);
            }
        }
        return getValue("LPN_LOCATION", com.pelmevel.shared.dbi.YFS_LPN_Location.class);
    }
    public java.lang.String getTransaction_Request_No() { return getValue("TRANSACTION_REQUEST_NO", java.lang.String.class); }
    public void setTransaction_Request_No(java.lang.Object value) { setValue("TRANSACTION_REQUEST_NO", value); }
    /** The contents of this LPN: its YFS_LPN_DTL rows (by LPN_NO), read on first use. */
    public java.util.List getInventoryList() {
        if (!isRelatedLoaded("INVENTORYLIST")) {
            java.util.List l = new java.util.ArrayList();
            if (getDBContext() != null && !isNewRecord() && !isVoid(getLPN_No())) {
                com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
                b.appendString("LPN_NO", "=", getLPN_No());
                for (Object o : YFS_LPN_DtlDBHome.getInstance().listWithWhere(getDBContext(), b, Integer.MAX_VALUE)) {
                    ((com.pelmevel.shared.dbi.YFS_LPN_Dtl) o).setLPN_Hdr((com.pelmevel.shared.dbi.YFS_LPN_Hdr) this);
                    l.add(o);
                }
            }
            setValue("INVENTORYLIST", l);
        }
        return getValue("INVENTORYLIST", java.util.List.class);
    }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getFreeze_On_Variance() { return getValue("FREEZE_ON_VARIANCE", java.lang.String.class); }
    public void setFreeze_On_Variance(java.lang.String value) { setValue("FREEZE_ON_VARIANCE", value); }
    public java.lang.String getReceipt_Header_Key() { return getValue("RECEIPT_HEADER_KEY", java.lang.String.class); }
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header value) { setValue("RECEIPT", value); }
    public void setLPN_Location(com.pelmevel.shared.dbi.YFS_LPN_Location value) { setValue("LPN_LOCATION", value); }
    public void setLPN_No(java.lang.Object value) { setValue("LPN_NO", value); }
    public void setLPN_Type(java.lang.String value) { setValue("LPN_TYPE", value); }
    public void setWeight(double value) { setValue("WEIGHT", value); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    protected String getChildLPNListWhereClause() {
        return " WHERE YFS_LPN_HDR.PARENT_LPN_NO = ? ";
    }
    public void setReceipt_Header_Key(java.lang.String value) { setValue("RECEIPT_HEADER_KEY", value); }
    /** The LPN this one sits in (by PARENT_LPN_NO), or null. */
    public com.pelmevel.shared.dbi.YFS_LPN_Hdr getParentLPN() {
        if (!isRelatedLoaded("PARENTLPN") && getDBContext() != null && !isVoid(getParent_LPN_No())) {
            com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
            b.appendString("LPN_NO", "=", getParent_LPN_No());
            setValue("PARENTLPN", YFS_LPN_HdrDBHome.getInstance().selectWithWhere(getDBContext(), b));
        }
        return getValue("PARENTLPN", com.pelmevel.shared.dbi.YFS_LPN_Hdr.class);
    }
    public void setOuter_Most_LPN_No(java.lang.Object value) { setValue("OUTER_MOST_LPN_NO", value); }
    protected String getContainedLPNListWhereClause() {
        return " WHERE YFS_LPN_HDR.OUTER_MOST_LPN_NO = ? ";
    }
    public java.lang.String getLPN_Hdr_Key() { return getValue("LPN_HDR_KEY", java.lang.String.class); }
    public void setParent_LPN_No(java.lang.String value) { setValue("PARENT_LPN_NO", value); }
    public void setParentLPN(java.lang.Object value) { setValue("PARENTLPN", value); }
    public void setOuterMostLPN(com.pelmevel.shared.dbi.YFS_LPN_Hdr value) { setValue("OUTERMOSTLPN", value); }
    public void setParentLPN(com.pelmevel.shared.dbi.YFS_LPN_Hdr value) { setValue("PARENTLPN", value); }
    /** false: the child LPN list is read again on next use. */
    public void setChildLPNListLoaded(boolean loaded) {
        if (!loaded) {
            forgetRelated("CHILDLPNLIST");
        }
    }
    /** false: the inventory list is read again on next use. */
    public void setInventoryListLoaded(boolean loaded) {
        if (!loaded) {
            forgetRelated("INVENTORYLIST");
        }
    }
    public void setOrganization_Code(java.lang.String value) { setValue("ORGANIZATION_CODE", value); }
    public com.pelmevel.shared.ycp.YCPCapacity getAvailableCapacity() { return getValue("AVAILABLECAPACITY", com.pelmevel.shared.ycp.YCPCapacity.class); }
    public static com.pelmevel.shared.dbi.YFS_LPN_Hdr newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_LPN_Hdr.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_LPN_Hdr newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_LPN_Hdr.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_LPN_HdrBase.class); }
    public boolean isLPN_LocationLoaded() { return isRelatedLoaded("LPN_LOCATION"); }
    /** Reads the attributes, and an LPNLocation child element as the (new) location row of the LPN. */
    public com.pelmevel.shared.dbi.YFS_LPN_Hdr readXML(com.pelmevel.yfc.dom.YFCElement element) {
        com.pelmevel.shared.dbi.YFS_LPN_Hdr old = (com.pelmevel.shared.dbi.YFS_LPN_Hdr) super.readXML(element);
        com.pelmevel.yfc.dom.YFCElement loc = element == null ? null : element.getChildElement("LPNLocation");
        if (loc != null) {
            com.pelmevel.shared.dbi.YFS_LPN_Location l = com.pelmevel.shared.dbi.YFS_LPN_Location.newInstance(getDBContext());
            l.readXML(loc);
            setLPN_Location(l);
        }
        return old;
    }
    public boolean isParentLPNLoaded() { return isRelatedLoaded("PARENTLPN"); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_LPN_HdrBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_LPN_HdrBase.class, group); }
}
