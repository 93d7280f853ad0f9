/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Service_Resource_AssignmentBase;

public class YFS_Service_Resource_Assignment extends YFS_Service_Resource_AssignmentBase {
    public void delete() { } //gen?
    public static com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment newInstance(java.lang.Object p0) { return null; } //gen
    public void insert() { } //gen?
}
