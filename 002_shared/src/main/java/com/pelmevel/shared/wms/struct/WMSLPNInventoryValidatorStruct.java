package com.pelmevel.shared.wms.struct;

/* SKELETON */
public class WMSLPNInventoryValidatorStruct {
    public java.util.List getZoneDedList() { return null; } //gen
    public java.util.List getSkuDedList() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_LPN_Dtl getLPNDtl() { return null; } //gen
    public void setResult(boolean p0) { } //gen?
    public boolean getResult() { return false; } //gen
    public void setLPNDtl(com.pelmevel.wms.customdb.YFS_LPN_DtlImpl p0) { } //gen?
    public void setSkuDedList(java.util.List p0) { } //gen?
    public void setZoneDedList(java.util.List p0) { } //gen?
}
