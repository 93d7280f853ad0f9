package com.pelmevel.shared.wms;

/* SKELETON */
public interface WMSLiterals {
}
