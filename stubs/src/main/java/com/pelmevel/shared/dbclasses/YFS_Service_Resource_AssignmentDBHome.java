/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Service_Resource_AssignmentDBHome extends YFCEntityDBHome<YFS_Service_Resource_Assignment> {
    private static final YFS_Service_Resource_AssignmentDBHome instance = new YFS_Service_Resource_AssignmentDBHome();

    protected YFS_Service_Resource_AssignmentDBHome() {
        super(YFS_Service_Resource_Assignment.class, "YFS_SERVICE_RESOURCE_ASSIGNMENT");
    }

    public static YFS_Service_Resource_AssignmentDBHome getInstance() {
        return instance;
    }
}
