/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.task;

import com.pelmevel.host.Registration;

import java.util.List;

/**
 * Finds the application's handlers for tasks. Which class serves an activity group or an
 * application is read from the module's registration file (host.Registration), lines
 * "taskproxy ACTIVITY_GROUP CLASS", "tasksystemexit ACTIVITY_GROUP CLASS" and
 * "applicationproxy APPLICATION CLASS". Each call gives a new instance; null when nothing is
 * registered for the name.
 */
public class YCPTaskInterfaceHandler {
    public static final String KIND_ACTIVITY_GROUP_PROXY = "taskproxy";
    public static final String KIND_SYSTEM_EXIT = "tasksystemexit";
    public static final String KIND_APPLICATION_PROXY = "applicationproxy";

    public YCPTaskSystemExitInterface getSystemExitClass(String activityGroupId) {
        return (YCPTaskSystemExitInterface) create(KIND_SYSTEM_EXIT, activityGroupId);
    }

    public YCPApplicationProxyInterface getApplicationProxyClass(String applicationId) {
        return (YCPApplicationProxyInterface) create(KIND_APPLICATION_PROXY, applicationId);
    }

    public YCPActivityGroupProxyInterface getActivityGroupProxyClass(String activityGroupId) {
        return (YCPActivityGroupProxyInterface) create(KIND_ACTIVITY_GROUP_PROXY, activityGroupId);
    }

    private static Object create(String kind, String name) {
        if (name == null)
            return null;
        List<String> classes = Registration.classesFor(kind, name);
        return classes.isEmpty() ? null : Registration.newHandler(classes.get(0));
    }
}
