/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Retrieval_AttrBase extends YFCEntity {
    public java.lang.String getAttr_Name() { return getValue("ATTR_NAME", java.lang.String.class); } //gen?
    public java.lang.String getValue() { return getValue("VALUE", java.lang.String.class); } //gen?
}
