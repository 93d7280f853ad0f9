/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Order_HeaderBase extends YFCEntity {
    public java.lang.String getOrder_Header_Key() { return getValue("ORDER_HEADER_KEY", java.lang.String.class); } //gen
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); } //gen?
    public boolean getOrder_No() { return getBooleanValue("ORDER_NO"); } //gen?
    public java.lang.String getEnterprise_Key() { return getValue("ENTERPRISE_KEY", java.lang.String.class); } //gen?
}
