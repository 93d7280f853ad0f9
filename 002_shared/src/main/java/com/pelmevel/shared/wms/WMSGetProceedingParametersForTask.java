package com.pelmevel.shared.wms;

/* SKELETON */
public interface WMSGetProceedingParametersForTask {
    default boolean isHasUniqueShipByDateInventory() { return false; } //gen
    default boolean suggestTask() { return false; } //gen
    default boolean holdTask() { return false; } //gen
    default boolean suggestAlternatePickLocation() { return false; } //gen
}
