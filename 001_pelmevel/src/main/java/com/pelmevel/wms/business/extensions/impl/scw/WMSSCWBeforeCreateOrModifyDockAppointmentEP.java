/*
 * Checks a dock appointment that is about to be created or modified, for INTEGRATED_WMS nodes
 * only. The dock's location must exist on the node and must have a service resource, and that
 * resource's calendar is then stored on the context. contribute casts the context and delegates.
 * The ship node comes from the struct, while the location lookup uses the LocationId and Node
 * attributes of the appointment element. Either failed check throws a YFCException that carries
 * the identifying attributes.
 */
package com.pelmevel.wms.business.extensions.impl.scw;

import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_LocationCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.scw.struct.SCWBeforeCreateOrModifyDockAppointmentStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

/**
 * Before a dock appointment is created or modified on an integrated WMS node,
 * validates the dock location and its service resource and sets the service
 * resource calendar on the context.
 */
public class WMSSCWBeforeCreateOrModifyDockAppointmentEP implements YCPExtension {

    public WMSSCWBeforeCreateOrModifyDockAppointmentEP() {
    }

    /**
     * context must be a SCWBeforeCreateOrModifyDockAppointmentStruct or the cast fails;
     * extensionPoint is ignored.
     */
    public void contribute(YFSContext oEnv, String extensionPoint,
            Object context) {
       
        beforeCreateOrModifyDockAppointment(oEnv ,(SCWBeforeCreateOrModifyDockAppointmentStruct) context);
    }

    private void beforeCreateOrModifyDockAppointment(YFSContext oEnv,
            SCWBeforeCreateOrModifyDockAppointmentStruct context) {
        YFCElement dockAppointmentElem =  context.getDockAppointmentElement();
        YFS_Ship_Node oNode = context.getShipNode();
        
        // Not concerned with non integrated scenarios
        if ( YFCObject.equals(oNode.getInterface_Type(),"INTEGRATED_WMS"))
        {
        	YFS_Location oDock = getDockLocation(oEnv,dockAppointmentElem);
        	// WMS00037 is raised when no location exists for the appointment's LocationId within
        	// its Node attribute.
        	if ( YFCObject.isVoid(oDock))
        	{
                YFCException e = new YFCException("WMS00037");
                e.setAttribute("LocationId", dockAppointmentElem.getAttribute("LocationId"));
                e.setAttribute("Node", dockAppointmentElem.getAttribute("Node"));
                throw e;
            }
        	// A location without a service resource is rejected with INV71_6. ServiceResourceId is
        	// sent as an empty string because there is no resource to name, and Node here is the
        	// ship node key from the struct, not the element's Node attribute.
        	if (YFCObject.isVoid(oDock.getService_Resource())) {
                YFCException e = new YFCException("INV71_6");
                e.setAttribute("ServiceResourceId", "");
                e.setAttribute("Node", oNode.getShipnode_Key());
                e.setAttribute("LocationId", dockAppointmentElem.getAttribute("LocationId"));
                throw e;
            }
        	else
        	{
        		// Reached only when both checks pass, so the calendar set on the context always
        		// comes from the found dock's service resource.
        		context.setCalendar(oDock.getService_Resource().getServiceResourceCalendar());
        	}

        }
    }

   /**
    * Looks up the location by the element's LocationId within its Node and returns the result as
    * is; the caller tests it with isVoid.
    */
   private YFS_Location getDockLocation(YFSContext oEnv,
			YFCElement dockElement) {
		YFS_Location oDock = YFS_LocationCustomDBHome.instance
				.getLocationFromLocationId(oEnv, dockElement
						.getAttribute("LocationId"), dockElement
						.getAttribute("Node"));
		return oDock;
	}

}
