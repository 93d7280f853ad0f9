/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Item_TagBase extends YFCEntity {
    public java.util.Set getTagAttributes() { return getValue("TAGATTRIBUTES", java.util.Set.class); } //gen
    public java.util.Set getTagIdentifiers() { return null; } //gen
    public java.util.List getExtendedTagIdentifiers() { return null; } //gen
}
