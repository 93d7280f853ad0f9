/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_LoadBase extends YFCEntity {
    public java.lang.String getLoad_Key() { return getValue("LOAD_KEY", java.lang.String.class); } //gen
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); } //gen
    public java.lang.String getOrigin_Node() { return getValue("ORIGIN_NODE", java.lang.String.class); } //gen
    public java.util.List getLoadShipmentList() { return getValue("LOADSHIPMENTLIST", java.util.List.class); } //gen
    public java.lang.String getLoad_No() { return getValue("LOAD_NO", java.lang.String.class); } //gen?
    public java.lang.String getScac() { return getValue("SCAC", java.lang.String.class); } //gen?
    public java.lang.String getCarrier_Service_Code() { return getValue("CARRIER_SERVICE_CODE", java.lang.String.class); } //gen?
    public java.lang.String getShip_Mode() { return getValue("SHIP_MODE", java.lang.String.class); } //gen?
    public java.lang.String getBuyer_Organization_Code() { return getValue("BUYER_ORGANIZATION_CODE", java.lang.String.class); } //gen
    public java.lang.String getCarrier_Type() { return getValue("CARRIER_TYPE", java.lang.String.class); } //gen
}
