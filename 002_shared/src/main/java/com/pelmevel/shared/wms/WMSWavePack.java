package com.pelmevel.shared.wms;

/* SKELETON */
public interface WMSWavePack {
    default void cancelWave(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Wave p1) { } //gen?
}
