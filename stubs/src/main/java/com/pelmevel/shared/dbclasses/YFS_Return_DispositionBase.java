/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

/** A return disposition of an enterprise (ReturnDisposition): what received goods of a disposition code become. */
public class YFS_Return_DispositionBase extends YFCEntity {
    public java.lang.String getReturn_Disposition_Key() { return getValue("RETURN_DISPOSITION_KEY", java.lang.String.class); }
    public java.lang.String getDisposition_Code() { return getValue("DISPOSITION_CODE", java.lang.String.class); }
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getDescription() { return getValue("DESCRIPTION", java.lang.String.class); }
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); }
}
