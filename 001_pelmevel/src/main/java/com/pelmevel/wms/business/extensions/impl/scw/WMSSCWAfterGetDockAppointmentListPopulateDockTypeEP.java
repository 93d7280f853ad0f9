/*
 * Runs after a dock appointment list is fetched and fills in a DockType attribute on each Dock
 * element, taken from that dock's location record. contribute casts the context to the list struct
 * and passes it on. The private method then walks every Dock element under the list element and
 * looks up the ship node named by its Node attribute. Only for nodes whose interface type is
 * INTEGRATED_WMS does it read the location by LocationId and node. The XML held by the struct is
 * changed in place and nothing is returned.
 */
package com.pelmevel.wms.business.extensions.impl.scw;

import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_LocationCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.scw.struct.SCWAfterGetDockAppointmentListStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;

import java.util.Iterator;

/**
 * Populates the DockType attribute of each Dock element in the dock
 * appointment list, for docks whose node is an integrated WMS node.
 */
public class WMSSCWAfterGetDockAppointmentListPopulateDockTypeEP implements
                                YCPExtension {
       /**
        * Shared logger for the class; each debug call is guarded by isDebugEnabled, so the message
        * strings are only built when debug logging is on.
        */
       private static YFCLogCategory cat = YFCLogCategory
                            .instance(WMSSCWAfterGetDockAppointmentListPopulateDockTypeEP.class);
       

       /**
        * Extension entry point; extensionPoint is not consulted, and context must be a
        * SCWAfterGetDockAppointmentListStruct or the cast throws ClassCastException.
        */
       public void contribute(YFSContext oEnv, String extensionPoint,
                            Object context) {

              if (YFCLogUtil.isDebugEnabled())
                     cat
                                  .debug(" Inside WMSSCWAfterGetDockAppointmentListPopulateDockTypeEP ");

              afterGetDockAppointmentListPopulateDockType(oEnv,
                                           (SCWAfterGetDockAppointmentListStruct) context);
       }

       private void afterGetDockAppointmentListPopulateDockType(YFSContext oEnv,
                            SCWAfterGetDockAppointmentListStruct struct) {

              if (YFCLogUtil.isDebugEnabled()) {
                     cat
                                  .debug(" Inside beforeGetDockAppointmentListPopulateDockType ");
                     cat.debug(" struct :: " + struct);
              }

              // A void struct means there is nothing to populate, so the method returns without
              // changing anything.
              if (!YFCObject.isVoid(struct)){

            	   YFCElement dockApptListElem = struct.getDockAppointmentListElement();
            	   // getElementsByTagName matches Dock elements at any depth under the list
            	   // element, not only its direct children.
            	   YFCNodeList dockElems = dockApptListElem.getElementsByTagName("Dock");
            	   Iterator i = dockElems.iterator();
            	   while(i.hasNext())
            	   {
            		   YFCElement dockElem = (YFCElement)i.next();
            		   String sNode = dockElem.getAttribute("Node");
            		   YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sNode);
            		   // Docks on nodes of any other interface type keep whatever DockType they
            		   // already carry.
            		   if (YFCObject.equals("INTEGRATED_WMS", oNode
                               .getInterface_Type())){
                    	    String sLocationId = dockElem.getAttribute("LocationId");
                    	    YFS_Location oLocn = YFS_LocationCustomDBHome.instance.getLocationFromLocationId( oEnv, sLocationId , sNode );
                    	    // When no location matches the LocationId on that node, the Dock is
                    	    // left without a DockType and the rest of the list is still processed.
                    	    if (oLocn != null)
                    	           dockElem.setAttribute("DockType", oLocn.getDock_Type());
                       }
            	   }
              }
       }
       
}
