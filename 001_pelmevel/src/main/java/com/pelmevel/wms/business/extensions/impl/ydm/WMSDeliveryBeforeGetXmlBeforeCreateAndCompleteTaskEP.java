/*
 * Adds a container's batch location to the XML output built for a container before a task is
 * created and completed. contribute pulls the container, a reference template and the output
 * element from the struct. fillBatchLocationElement finds the batch location row whose shipment
 * container key matches the container, renders it with the template in the output's own document,
 * adds the batch number and appends the result to the output. When no row matches, the output is
 * left unchanged.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_Batch_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_Batch_Location;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentContainerBatchLocationStruct;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;

public class WMSDeliveryBeforeGetXmlBeforeCreateAndCompleteTaskEP implements YCPExtension{

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSDeliveryBeforeGetXmlBeforeCreateAndCompleteTaskEP.class.getName());
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		YDMShipmentContainerBatchLocationStruct oStruct = (YDMShipmentContainerBatchLocationStruct)context;
		YFS_Shipment_Container oContainer    = oStruct.getContainer();
		YFCElement containerRefTemplate             = oStruct.getContainerRefTemplate();
		YFCElement retval             = oStruct.getRetval(); 
	    
		fillBatchLocationElement(retval, containerRefTemplate, oContainer);
	}
	
	/**
	 * Appends the batch location of the container, with its batch number, to the output element.
	 * @param retElement
	 * @param templateElem
	 * @param oContainer
	 */
	private void fillBatchLocationElement (YFCElement retElement,    YFCElement   templateElem, 
	                                       YFS_Shipment_Container       oContainer)
	{
		
		if(YFCLogUtil.isVerboseEnabled()) {
			cat.verbose(" <<Inside fillBatchLocationElement >> ");
			cat.verbose(" Output element :" + retElement) ;
			cat.verbose(" template element :" + templateElem);
		}
		
		YFCElement containerRefElem = null;
		
		PLTQueryBuilder sWhere =getQueryBuilderForBatchLocation(oContainer);
		
		// The query runs against the container's own database context rather than an environment
		// from contribute, and a null result means no batch location exists for the container.
		YFS_Batch_Location oBatchLocation = YFS_Batch_LocationDBHome.getInstance().selectWithWhere((YFSContext)oContainer.getDBContext(), sWhere);

		if(oBatchLocation!= null) {
			// Building the element from the output's owner document lets it be appended to that
			// output directly.
			containerRefElem =   oBatchLocation.getXML(retElement.getOwnerDocument(), templateElem);
			containerRefElem.setAttribute("BatchNo",oBatchLocation.getBatch().getBatch_No());
			retElement.appendChild(containerRefElem);
			if(YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(" <<Exiting fillBatchLocationElement >> ");
				cat.verbose(" Output element after fill:" + containerRefElem) ;
			}
		}
	}
	
	PLTQueryBuilder getQueryBuilderForBatchLocation(YFS_Shipment_Container oContainer)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString( "SHIPMENT_CONTAINER_KEY" , "=", oContainer.getShipment_Container_Key());
		return builder;
	}

}
