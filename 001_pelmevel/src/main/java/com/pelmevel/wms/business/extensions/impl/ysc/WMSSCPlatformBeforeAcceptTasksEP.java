package com.pelmevel.wms.business.extensions.impl.ysc;

/* SKELETON */
public class WMSSCPlatformBeforeAcceptTasksEP {
}
