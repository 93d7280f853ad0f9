/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Order_HeaderBase extends YFCEntity {
    public java.lang.String getOrder_Header_Key() { return getValue("ORDER_HEADER_KEY", java.lang.String.class); } //gen
    public java.lang.Object getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.Object.class); } //gen?
    public java.lang.Object getOrder_No() { return getValue("ORDER_NO", java.lang.Object.class); } //gen?
    public java.lang.Object getEnterprise_Key() { return getValue("ENTERPRISE_KEY", java.lang.Object.class); } //gen?
}
