/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseBase;

public class YFS_Org_Enterprise extends YFS_Org_EnterpriseBase {
    public void delete() { } //gen?
    public static com.pelmevel.shared.dbi.YFS_Org_Enterprise newInstance(java.lang.Object p0) { return null; } //gen
    public void insert() { } //gen?
    public void deepDelete() { } //gen?
    public static java.lang.Object getTableCode() { return null; } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, java.lang.Object p1) { return null; } //gen
}
