/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_TagBase;

public class YFS_Inventory_Tag extends YFS_Inventory_TagBase {
    public boolean areAllAttributesEmpty() { return false; } //gen
    public com.pelmevel.yfc.dom.YFCElement basicGetXML(com.pelmevel.yfc.dom.YFCDocument p0) { return null; } //gen
}
