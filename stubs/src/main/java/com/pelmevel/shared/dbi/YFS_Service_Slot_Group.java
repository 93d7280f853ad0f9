/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Service_Slot_GroupBase;

public class YFS_Service_Slot_Group extends YFS_Service_Slot_GroupBase {
    public static com.pelmevel.shared.dbi.YFS_Service_Slot_Group newInstance(java.lang.Object p0) { return null; } //gen
    public void insert() { } //gen?
    public void delete() { } //gen?
}
