package com.pelmevel.wms.business.barcode;

import com.pelmevel.shared.dbclasses.YFS_ToteDBHome;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Tote;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.wms.business.pickplanning.WMSInductToteManager;
import com.pelmevel.ycp.business.barcode.YCPBarcodeTranslatorImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Translates a tote barcode into a YFS_Tote and builds tote and container context for the client.
 * A "NewTote" barcode source skips every table lookup.
 */
public class WMSToteTranslator extends YCPBarcodeTranslatorImpl
{

    public List getDataList() {
		
		//if barcode is for new tote, then dont do a table lookup on tote table,rather fill in YFS_Tote object 
		if(YFCObject.equals(getBarCodeSource(), "NewTote"))
		{
			// For a new tote the object is only built in memory from the scanned id and the
			// organization code as node; nothing is read or saved, and its reference fields stay
			// unset.
			YFS_Tote oNewTote = YFS_Tote.newInstance();
			oNewTote.setTote_Id(getBarCodeData());
			oNewTote.setNode_Key(getOrganizationCode());
			List x = new ArrayList();
			x.add(oNewTote);
			
			return x;
		}	
		else 
		{
		    // The lookup is scoped to the node, so the same tote id at another node does not
		    // match.
		    PLTQueryBuilder builder = getDataList(new PLTQueryBuilder(), getOrganizationCode(), getBarCodeData());
			YFS_Tote oTote = YFS_ToteDBHome.getInstance().selectWithWhere(getContext(), builder);
			
			// When no tote matches, null is returned rather than an empty list.
			if (oTote==null)
				return null;
				
			List x = new ArrayList();
			x.add(oTote);
			
			return x;		
		}	
		
	}
    
    /**
     * Create the list builder to get the data from database.
     * 
     * @param builder
     * @param orgcode
     * @param barcodedata
     * @return A list builder.
     */
    PLTQueryBuilder getDataList(PLTQueryBuilder builder, String orgcode, String barcodedata)
    {
        // We are creating a sql where clause as follows
        // Tote_Id = barcodedata
    	builder.appendString("TOTE_ID", "=",  barcodedata);
        
        // And also tote belongs to this node
        builder.appendAND().appendString(YFS_ToteDBHome.getInstance().getColumnName("Node"), "=",  orgcode);
            
        // For barcode T1 at node N1 the clause reads TOTE_ID = 'T1' AND <node column> = 'N1'.
        return builder;     
    }


    /**
     * ToteContextualInfo is always added. ContainerContextualInfo is added only for a tote that
     * came from the table.
     */
    public YFCElement translateOneObject(YFCElement translationElement, Object dataObject)
    {     
        YFCElement oToteElem = null;
        boolean bIsToteInducted = false;
        YFS_Tote oTote  = (YFS_Tote) dataObject;
    
        oToteElem = translationElement.createChild("ToteContextualInfo");

        //We now pick single attributes from the Tote Element and return a resultset in ToteContextualInfo. 
        oToteElem.setAttribute("ToteId", oTote.getTote_Id());
        oToteElem.setAttribute("Node", oTote.getNode_Key());
        
        //if barcode is for new tote, then dont do a table lookup on inducted tote table
		if(YFCObject.equals(getBarCodeSource(), "NewTote"))
			oToteElem.setAttribute("IsToteInducted", bIsToteInducted);
		else 
		{
			//now try and lookup pick tote details
			WMSInductToteManager oToteMngr = new WMSInductToteManager();
    
			//Now check if the Tote is inducted or not.
			YFS_Tote oTempTote = oToteMngr.getInductedTote(getContext(), oTote.getTote_Id(), getOrganizationCode());
			// The inducted check is keyed by tote id and the organization code, which is the same
			// node the lookup was scoped to.
			if(YFCObject.isVoid(oTempTote))
			{
				oToteElem.setAttribute("IsToteInducted", false);
			}
			else 
			    oToteElem.setAttribute("IsToteInducted", true);
    
			//give the tote reference name and other then as well.
			oToteElem.setAttribute("ReferenceName", oTote.getReference_Name());
			oToteElem.setAttribute("ReferenceValue", oTote.getReference_Value());
			oToteElem.setAttribute("ReferenceKey", oTote.getReference_Key());

			//send tote & container info to client
			YFCElement oCntrElem = translationElement.createChild("ContainerContextualInfo");

			//tote reference name will be passed as ContainerNo, if tote is being linked to a container
			if (YFCObject.equals(oTote.getReference_Name(), "ContainerNo"))
			  {
			    //look up the shipment container referenced by the tote
			    YFS_Shipment_Container oShipCntr = YDMFactory.getInstance().getShipmentContainer(getContext(), oTote.getReference_Key(), oTote.getReference_Value(), "","");
			    // Without a matching shipment container, the tote is handled like a tote with no
			    // container link: its id becomes the CaseId.
			    if (oShipCntr != null)
				{
				    //send the container scm as case or pallet id depending on container type
				    if (YFCObject.equals(oShipCntr.getContainer_Type(), "Case"))  
					oCntrElem.setAttribute("CaseId", oShipCntr.getContainer_Scm());
				    else
					oCntrElem.setAttribute("PalletId", oShipCntr.getContainer_Scm());
				    // IsOutboundContainer is set only when a shipment container was found.
				    oCntrElem.setAttribute("IsOutboundContainer", "Y");
				    //also send real container no & rel info
				    oCntrElem.setAttribute("ContainerNo", oShipCntr.getContainer_No());
				    oCntrElem.setAttribute("ShipmentContainerKey", oShipCntr.getShipment_Container_Key());
				    oCntrElem.setAttribute("ShipmentKey", oShipCntr.getShipment_Key());
				    oCntrElem.setAttribute("LoadKey", oShipCntr.getLoad_Key());
				    oCntrElem.setAttribute("TrackingNo", oShipCntr.getTracking_No());
				}
			    else
			      {
				//no shipment container found - send back the tote id as the case id
				oCntrElem.setAttribute("CaseId",  oTote.getTote_Id());
				//if LPN does not exist, then the case is new
				YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(getContext()).getLPN(getContext(), oTote.getTote_Id(), false, false, false);
				// IsNewContainer is only ever set to "Y". When it is absent, an LPN with the tote
				// id exists.
				if (YFCObject.isVoid(oLPN))
				    oCntrElem.setAttribute("IsNewContainer", "Y");
			      }
			  }
			else
			  {
			    //in this case, tote reference name is not ContainerNo, so the case LPN is just the induct 
			    //tote; dont send a container no then, otherwise it would be validated against Container table.
			    oCntrElem.setAttribute("CaseId", oTote.getTote_Id());
			    //if LPN does not exist, then the case is new
			    YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(getContext()).getLPN(getContext(), oTote.getTote_Id(), false, false, false);
			    // Same rule as above: the flag is absent when an LPN exists.
			    if (YFCObject.isVoid(oLPN))
				oCntrElem.setAttribute("IsNewContainer", "Y");
			  }
		}
		// The element passed in is returned, with the child elements appended, not the child
		// itself.
		return translationElement; 
    }    
    

}
