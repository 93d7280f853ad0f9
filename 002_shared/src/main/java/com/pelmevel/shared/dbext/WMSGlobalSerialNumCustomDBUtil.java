package com.pelmevel.shared.dbext;

/* SKELETON */
public interface WMSGlobalSerialNumCustomDBUtil {
}
