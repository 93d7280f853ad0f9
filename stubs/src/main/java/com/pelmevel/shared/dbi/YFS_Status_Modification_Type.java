/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

public class YFS_Status_Modification_Type {
    public java.lang.String getModification_Type_Screen_Name() { return null; } //gen
    public java.lang.String getModification_Level_Screen_Name() { return null; } //gen
}
