/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Auto_User_ConstraintsBase;

public class YFS_Auto_User_Constraints extends YFS_Auto_User_ConstraintsBase {
    public java.lang.Object getValue(java.lang.String p0) { return null; } //gen?
    public java.lang.Object getAttrForXMLName(java.lang.String p0) { return null; } //gen?
    public void delete() { } //gen?
}
