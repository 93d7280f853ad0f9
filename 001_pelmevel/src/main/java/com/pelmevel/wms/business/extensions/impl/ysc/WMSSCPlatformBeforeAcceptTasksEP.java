package com.pelmevel.wms.business.extensions.impl.ysc;

/**
 * Named for the platform's step before tasks are accepted. Its name is the log category of the
 * physical count plan checks (WMSPhysicalCountPlanUtil) that decide whether an activity may be
 * performed. The aisle checks on accepted tasks are in
 * WMSSCPlatformValidateInDocBeforeAcceptTasksEP; no extension point is served by this class.
 */
public class WMSSCPlatformBeforeAcceptTasksEP {
}
