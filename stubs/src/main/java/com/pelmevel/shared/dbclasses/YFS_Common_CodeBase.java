/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Common_CodeBase extends YFCEntity {
    public java.lang.String getCode_Value() { return getValue("CODE_VALUE", java.lang.String.class); } //gen
    public java.lang.String getCode_Short_Description() { return getValue("CODE_SHORT_DESCRIPTION", java.lang.String.class); } //gen
    public java.lang.String getCode_Type() { return getValue("CODE_TYPE", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
}
