/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Location_CapacityBase extends YFCEntity {
    public void setAttributes(java.lang.Object p0) { setValue("ATTRIBUTES", p0); } //gen?
    public void setAttributes(com.pelmevel.yfc.dom.YFCElement p0) { setValue("ATTRIBUTES", p0); } //gen?
    public java.lang.String getItem_Classification_Code() { return getValue("ITEM_CLASSIFICATION_CODE", java.lang.String.class); } //gen
    public java.lang.String getPackaging_Type() { return getValue("PACKAGING_TYPE", java.lang.String.class); } //gen
    public long getNo_Of_Packages() { return (long) getDoubleValue("NO_OF_PACKAGES"); } //gen
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); } //gen
    public java.lang.String getLocation_Size_Code() { return getValue("LOCATION_SIZE_CODE", java.lang.String.class); } //gen?
    public void setEnterprise_Code(java.lang.Object p0) { setValue("ENTERPRISE_CODE", p0); } //gen?
}
