/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Service_ResourceBase;

public class YFS_Service_Resource extends YFS_Service_ResourceBase {
    public void delete() { } //gen?
    public boolean isNewRecord() { return false; } //gen
    public void insert() { } //gen?
    public boolean hasChanged() { return false; } //gen
    public void update() { } //gen?
    public void addServiceResourceAssignment(com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment p0) { } //gen?
    public static com.pelmevel.shared.dbi.YFS_Service_Resource newInstance(java.lang.Object p0) { return null; } //gen
    public java.lang.Object getServiceResourceCalendar() { return null; } //gen?
}
