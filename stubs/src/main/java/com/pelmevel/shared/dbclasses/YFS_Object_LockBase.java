/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Object_LockBase extends YFCEntity {
    public void setLocked_Object_Type(java.lang.String p0) { setValue("LOCKED_OBJECT_TYPE", p0); } //gen?
    public void setLocked_Object(java.lang.String p0) { setValue("LOCKED_OBJECT", p0); } //gen?
    public void setLocked_Parameters(java.lang.String p0) { setValue("LOCKED_PARAMETERS", p0); } //gen?
}
