package com.pelmevel.shared.wms;

/* SKELETON */
public interface WMSContainerizationManagerInterface {
    default java.lang.Object getTrimmedString(java.lang.Object p0) { return null; } //gen?
}
