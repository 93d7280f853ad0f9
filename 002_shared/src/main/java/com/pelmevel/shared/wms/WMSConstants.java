package com.pelmevel.shared.wms;

/* SKELETON */
public interface WMSConstants {
    java.lang.String WMS_SHIPMENT_PLANNED_TASK = "WMS_SHIPMENT_PLANNED_TASK"; //gen
}
