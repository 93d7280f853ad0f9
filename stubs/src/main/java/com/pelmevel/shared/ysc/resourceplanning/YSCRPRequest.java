/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.resourceplanning;

import java.util.ArrayList;
import java.util.List;

import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * A resource planning request: the document (shipment, receipt, work order...) whose work a
 * planned task stands for, with its lines.
 */
public class YSCRPRequest {
    private final YFCEntity entity;
    private final List<YSCRPRequestLine> lines = new ArrayList<YSCRPRequestLine>();

    public YSCRPRequest(YFCEntity entity) {
        this.entity = entity;
    }

    /** The document row. */
    public YFCEntity getEntity() {
        return entity;
    }

    public String getEnterprise_Code() {
        Object v = entity.getAttrForXMLName("EnterpriseCode");
        return v == null ? null : String.valueOf(v);
    }

    public List<YSCRPRequestLine> getLines() {
        return lines;
    }
}
