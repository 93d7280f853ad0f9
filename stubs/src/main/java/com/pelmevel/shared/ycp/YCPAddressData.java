/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp;

/** Where a shipment goes from and to, for transit time look-ups: plain values set by the caller. */
public class YCPAddressData {
    private Object carrierServiceCode;
    private Object carrier;
    private Object shipToPersonInfo;
    private Object shipFromPersonInfo;
    private Object recvNode;
    private Object shipNode;
    private Object enterpriseKey;

    public void setCarrier_Service_Code(Object v) {
        carrierServiceCode = v;
    }

    public Object getCarrier_Service_Code() {
        return carrierServiceCode;
    }

    public void setCarrier(Object v) {
        carrier = v;
    }

    public Object getCarrier() {
        return carrier;
    }

    public void setShipToPersonInfo(Object v) {
        shipToPersonInfo = v;
    }

    public Object getShipToPersonInfo() {
        return shipToPersonInfo;
    }

    public void setShipFromPersonInfo(Object v) {
        shipFromPersonInfo = v;
    }

    public Object getShipFromPersonInfo() {
        return shipFromPersonInfo;
    }

    public void setRecvNode(Object v) {
        recvNode = v;
    }

    public Object getRecvNode() {
        return recvNode;
    }

    public void setShipNode(Object v) {
        shipNode = v;
    }

    public Object getShipNode() {
        return shipNode;
    }

    public void setEnterpriseKey(Object v) {
        enterpriseKey = v;
    }

    public Object getEnterpriseKey() {
        return enterpriseKey;
    }
}
