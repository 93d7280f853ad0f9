package com.pelmevel.wms.wl.ui.screens.forms;

/* SKELETON */
public class WMSZoneDtl {
    public java.lang.Object chkConsiderCapacity; //gen
    public java.lang.Object lblInvBelow; //gen
    public java.lang.Object lblDemandExceeds; //gen
    public java.lang.Object lblReplenishLocn; //gen
    public java.lang.Object lblLocationCapacity; //gen
    public java.lang.Object txtLessThanLocationCapacity; //gen
    public java.lang.Object txtAboveLocationCapacity; //gen
    public java.lang.Object chkPallet; //gen
    public java.lang.Object chkCase; //gen
    public java.lang.Object chkMvMultiSKULPNDmndReplRF; //gen
    public java.lang.Object chkTracksInventory; //gen
}
