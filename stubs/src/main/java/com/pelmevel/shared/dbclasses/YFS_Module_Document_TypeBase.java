/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Module_Document_TypeBase extends YFCEntity {
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); } //gen?
    public com.pelmevel.shared.dbi.YFS_Document_Params getDocumentParams() { return null; } //gen
    public java.lang.String getModule_Code() { return getValue("MODULE_CODE", java.lang.String.class); }
}
