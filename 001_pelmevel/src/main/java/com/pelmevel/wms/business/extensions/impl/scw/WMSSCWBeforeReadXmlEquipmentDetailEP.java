/*
 * Validates an equipment detail element before it is read from XML, but only for nodes whose real
 * time DCM integration flag is "Y". The node is loaded by primary key from the element's Node
 * attribute, and a missing node or any other flag value skips every check. For a qualifying node
 * it selects the location that matches both LocationId and NODE_KEY. It throws WMS00037 when no
 * such location exists, and WMS00243 when the location's size code differs from the element's
 * LocationSizeCode.
 */
package com.pelmevel.wms.business.extensions.impl.scw;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

/**
 * Before an equipment detail record is read from XML, validates that the
 * location exists on the node and that its size code matches, for nodes with
 * real time DCM integration.
 */
public class WMSSCWBeforeReadXmlEquipmentDetailEP implements YCPExtension {

    public WMSSCWBeforeReadXmlEquipmentDetailEP() {
    }

    /**
     * context must be a YFCEPReadXMLContent, whose element field holds the equipment detail being
     * read; extensionPoint is ignored.
     */
    public void contribute(YFSContext oEnv, String extensionPoint,
            Object context) {
       
        beforeReadXml(oEnv ,(YFCEPReadXMLContent) context );
    }

    private void beforeReadXml(YFSContext oEnv,
            YFCEPReadXMLContent elem) {
        YFCElement element = elem.element;
        String sNode = element.getAttribute("Node");
        YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK( oEnv, sNode );
        if ( !YFCObject.isVoid(oShipNode) && YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(), "Y"))
        {
        	String sLocationId = element.getAttribute("LocationId");
        	String sEquipmentId = element.getAttribute("EquipmentId");
        	String sSizeCode = element.getAttribute("LocationSizeCode");
        	// Builds the filter LOCATION_ID = value AND NODE_KEY = value; the Node attribute is
        	// used directly as NODE_KEY, the same value that fetched the ship node by primary key.
        	PLTQueryBuilder builder = new PLTQueryBuilder();
        	builder.appendString("LOCATION_ID", "=", sLocationId );
        	builder.appendAND();
        	builder.appendString("NODE_KEY", "=", sNode );
        	
        	YFS_Location oLocn = YFS_LocationDBHome.getInstance().selectWithWhere(oEnv,builder);
        	if ( YFCObject.isVoid(oLocn))
        	{
                YFCException e = new YFCException("WMS00037");
        		e.setAttribute("EquipmentId", sEquipmentId);
        		e.setAttribute("Node", sNode);
        		e.setAttribute("LocationId", sLocationId);
        		throw e;
        	}
        	// The size check runs only after the location is known to exist; both errors carry
        	// EquipmentId, Node and LocationId, and this one adds the LocationSizeCode that failed
        	// to match.
        	if ( !YFCObject.equals(oLocn.getLocation_Size_Code(), sSizeCode))
        	{
                YFCException e = new YFCException("WMS00243");
        		e.setAttribute("EquipmentId", sEquipmentId);
        		e.setAttribute("Node", sNode);
        		e.setAttribute("LocationId", sLocationId);
        		e.setAttribute("LocationSizeCode", sSizeCode);
        		throw e;
        	}
        }
    }

}
