/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Equipment_TypeBase;

public class YFS_Equipment_Type extends YFS_Equipment_TypeBase {
    public static com.pelmevel.shared.dbi.YFS_Equipment_Type newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
}
