package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_Adjustment_ReasonDBHome;
import com.pelmevel.shared.dbi.YFS_Adjustment_Reason;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSNodeManager;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class WMSNodeManagerImpl implements  WMSNodeManager{


	/**
	 * A void node fails with WMS00042. A node not integrated with DCM returns false without
	 * looking at the location. For an integrated node this never returns false: a void or unknown
	 * location throws instead.
	 */
	@Override
	public boolean isWMSNodeWithValidLocation(YFSContext oCtx, YFS_Ship_Node oNode, String sLocationId) 
	{
		if(YFCObject.isVoid(oNode))
			throw new YFCException("WMS00042");
		
		if(! isWMSNodeIntegratedWithDCM(oCtx, oNode))
		{
			// if the node is not a WMS Node, it does not hold a valid location.
			return  false;
		}

		// if we are here, definitely we have a WMS node
		// Node in DCM
		// we need to validate the location id passed
		// for a valid location, from the database
		validateLocation(oCtx, oNode.getShipnode_Key(), sLocationId);
		return true;
	}

	@Override
	public boolean isWMSNodeIntegratedWithDCM(YFSContext oEnv,YFS_Ship_Node oShipNode) 
	{
		// Only the exact value "Y" counts as integrated; null or any other value does not.
		String sRealtimeDCMValue = oShipNode.getDcm_Integration_Real_Time();
		return YFCObject.equals(sRealtimeDCMValue, "Y");
	}

	@Override
	public void validateLocation(YFSContext oEnv,String shipnodeKey,String locationId) 
	{
		// A void location id fails with WMS00012 before any lookup is made.
		if(YFCObject.isVoid(locationId))
			throw new YFCException("WMS00012");

		YFCDocument tempDoc = YFCDocument.createDocument("Location");
		YFCElement tempElem = tempDoc.getDocumentElement();
		tempElem.setAttribute("LocationId", locationId);
		tempElem.setAttribute("Node", shipnodeKey);
		
		// API will throw not found exception
		WMSFactory.getInstance().getCache(oEnv).getLocation(oEnv,null, locationId, shipnodeKey, true, false, false);
	}
	
	/**
	 * Validates the adjustment reason code and its accounting bin location for a WMS node.
	 */
	public void validateAdjustmentReasonCodeHasBinLocation(YFSContext oEnv, String sShipnodeKey, String sEnterpriseCode, String sReasonCode) 
	{
		validateAdjustmentReasonCodeHasBinLocationAndGetLocation(oEnv, sShipnodeKey, sEnterpriseCode, sReasonCode);
		
	}

	/**
	 * Returns null for a node not integrated with DCM, and callers of
	 * getLocationForAdjustmentReason must allow for that. An unknown node fails with WMS00042. A
	 * reason code not set up at the node fails with WMS00203, carrying Node and ReasonCode. The
	 * reason's accounting bin location must exist at the node or validateLocation throws.
	 */
	private String validateAdjustmentReasonCodeHasBinLocationAndGetLocation(YFSContext oEnv, String sShipnodeKey, String sEnterpriseCode, String sReasonCode) {
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sShipnodeKey);
		if(oNode == null)
		{
			YFCException yex = new YFCException("WMS00042");
			yex.setAttribute("Node", sShipnodeKey);
			throw yex;
		}
	    
	    if(! isWMSNodeIntegratedWithDCM(oEnv, oNode) )
	    {
	    	// this is not a WMS node, so there is no bin location to validate
	    	return null;
	    }
	    
	    // we have a WMS Node, we need to find the location id where the adjustment can be made.
	    YFCDocument oTempDoc = YFCDocument.createDocument("ADJUSTMENT");
	    YFCElement oTempElem = oTempDoc.getDocumentElement();
	    oTempElem.setAttribute("Node", sShipnodeKey);
	    oTempElem.setAttribute("ReasonCode", sReasonCode);
	    YFS_Adjustment_Reason oAdjReason = YFS_Adjustment_ReasonDBHome.getInstance().selectWithKey(oEnv, oTempElem);
	    if(oAdjReason == null)
	    {
	    	// this is not a valid adjustment reason code for the node
	    	YFCException yex = new YFCException("WMS00203");
	    	yex.setAttributes(oTempElem.getAttributes());
	    	throw yex;
		}
		
		validateLocation(oEnv, sShipnodeKey, oAdjReason.getAccounting_Bin_Location_Id());
		return oAdjReason.getAccounting_Bin_Location_Id();
	}

	public String getLocationForAdjustmentReason(YFSContext oEnv, String sNode, String sEnterpriseCode, String sReasonCode) 
	{
		return validateAdjustmentReasonCodeHasBinLocationAndGetLocation(oEnv,  sNode,  sEnterpriseCode,  sReasonCode);
	}
	
	/**
	 * Returns null, not an empty list, when the node is not integrated with DCM. An unknown node
	 * or reason code throws.
	 */
	public List /*YFS_Adjustment_Location_Sequence*/ getAdjustmentLocationSequenceListForReasonCode(YFSContext oEnv,String sNode,String sReasonCode) 
	{
		List oRetList = null;
		
		if(isValidWMSNode(oEnv,sNode))
		{
			YFS_Adjustment_Reason oAdjReason = getAdjustmentReason(oEnv,sNode,sReasonCode);
			
			if(!YFCObject.isVoid(oAdjReason))
			{
				oRetList = oAdjReason.getAdjustment_Location_SequenceList();
			}
		}
		
		return oRetList;
	}
	private boolean isValidWMSNode(YFSContext oEnv,String sShipnodeKey)
	{
		boolean bValidNode = false;
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sShipnodeKey);
		if(YFCObject.isVoid(oNode)){
			YFCException yex = new YFCException("WMS00042");
			yex.setAttribute("Node", sShipnodeKey);
			throw yex;
		}
		
		if(isWMSNodeIntegratedWithDCM(oEnv, oNode)){
			bValidNode = true;
		}
		
		return bValidNode;
	}
	private YFS_Adjustment_Reason getAdjustmentReason(YFSContext oEnv,String sShipnodeKey,String sReasonCode)
	{
		YFCDocument oTempDoc = YFCDocument.createDocument("ADJUSTMENT");
	    YFCElement oTempElem = oTempDoc.getDocumentElement();
	    oTempElem.setAttribute("Node", sShipnodeKey);
	    oTempElem.setAttribute("ReasonCode", sReasonCode);
	    YFS_Adjustment_Reason oAdjReason = YFS_Adjustment_ReasonDBHome.getInstance().selectWithKey(oEnv, oTempElem);
	    
		if(YFCObject.isVoid(oAdjReason)){
			YFCException yex = new YFCException("WMS00203");
	    	yex.setAttributes(oTempElem.getAttributes());
			throw yex;
		}
		return oAdjReason;
	}
}
