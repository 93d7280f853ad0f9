package com.pelmevel.wms.em.server;

/* SKELETON */
public class CompareTimeStamp {
}
