/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Retrieval_AttrBase extends YFCEntity {
    public java.lang.Object getAttr_Name() { return getValue("ATTR_NAME", java.lang.Object.class); } //gen?
    public java.lang.Object getValue() { return getValue("VALUE", java.lang.Object.class); } //gen?
}
