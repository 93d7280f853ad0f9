/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_OrganizationBase;

public class YFS_Organization extends YFS_OrganizationBase {
    public void update() { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, java.lang.Object p1) { return null; } //gen
    public void deepDelete() { } //gen?
    public static java.lang.String getTableCode() { return null; } //gen
}
