/*
 * Before a work order activity is inserted, builds and inserts its activity detail rows so that
 * their requested quantities add up to the work order's requested quantity. validateInsert hands
 * the activity to createActDtls. createActDtls inserts each loaded detail through
 * createWorkOrderActDtl, then adds a balancing dummy detail for any shortfall or throws VAS00028
 * on an excess. createWorkOrderActDtl sets defaults, links the detail to its work order, validates
 * it and finds a location before inserting it; dummies are first merged into an equal existing
 * detail. An LPN work order with no details instead gets one zero-quantity dummy that carries the
 * LPN.
 */
package com.pelmevel.wms.business.extensions.impl.vas;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.shared.vas.struct.VASWorkOrderActivityDetailStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

public class WMSValueAddedServicesBeforeInsertWorkOrderActivityDetailEP
		implements YCPExtension {
	private static YFCLogCategory _cat  = YFCLogCategory.instance(WMSValueAddedServicesBeforeInsertWorkOrderActivityDetailEP.class);

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		validateInsert(oEnv, (VASWorkOrderActivityDetailStruct)context);		
	}
	private void validateInsert(YFSContext oEnv, VASWorkOrderActivityDetailStruct struct) {
        YFS_Work_Order_Activity oWorkOrderActivity = struct.getWorkOrderActivity();
        createActDtls(oEnv, oWorkOrderActivity);
	}

    private void createActDtls(YFSContext oEnv, YFS_Work_Order_Activity oWorkOrderActivity) {
        
        double dTotActivityQuantity = 0.0;
        // The work order's requested quantity is the target that the detail quantities must add up
        // to.
        double dTotRequestedQuantity = oWorkOrderActivity.getWork_Order().getQuantity_Requested();        
        boolean bIsLPNWorkOrder = false;
        boolean bLPNDummyAdded = false;
        
        // A work order with zero requested quantity but an LPN number is treated as an LPN work
        // order, since it has no quantity to split.
        if(oWorkOrderActivity.getWork_Order().getQuantity_Requested() == 0.0 && !YFCObject.isVoid(oWorkOrderActivity.getWork_Order().getLPN_No())) {
            bIsLPNWorkOrder = true;
        }
    
        // The loaded flag is tested first, so an unloaded list counts as empty without its
        // contents being read.
        if(bIsLPNWorkOrder && (!oWorkOrderActivity.isWork_Order_Activity_DtlListLoaded() ||
                YFCObject.isVoid(oWorkOrderActivity.getWork_Order_Activity_DtlList()) || 
                oWorkOrderActivity.getWork_Order_Activity_DtlList().size() == 0)) {
            YFS_Work_Order_Activity_Dtl oDummyActDtl = YFS_Work_Order_Activity_Dtl.newInstance(oEnv);
            oDummyActDtl.setWork_Order_Activity_Dtl_Key(null);
            oDummyActDtl.setQuantity_Requested(0.0);
            oDummyActDtl.setLPN_No(oWorkOrderActivity.getWork_Order().getLPN_No());
            oDummyActDtl.setLPN_Type(oWorkOrderActivity.getWork_Order().getLPN_Type());
            // Passed as a dummy, so it may be merged into an equal detail already in the list
            // instead of being inserted.
            createWorkOrderActDtl(oEnv, oDummyActDtl, oWorkOrderActivity, true);
            bLPNDummyAdded = true;
			if(YFCLogUtil.isVerboseEnabled())
				_cat.verbose("Inside Dummy for LPN Work Order " + oDummyActDtl.getWork_Order_Activity_Dtl_Key());   
        }        
        
        // This is skipped after the LPN dummy, which is then the only detail added. With an
        // unloaded list nothing is summed and the total stays zero, so any nonzero requested
        // quantity becomes a single dummy below.
        if(!bLPNDummyAdded && oWorkOrderActivity.isWork_Order_Activity_DtlListLoaded()) {
	        Iterator oIter = oWorkOrderActivity.getWork_Order_Activity_DtlList().iterator();
	        
	        while(oIter.hasNext()) {
	            YFS_Work_Order_Activity_Dtl oActDtl = (YFS_Work_Order_Activity_Dtl)oIter.next();
	            createWorkOrderActDtl(oEnv, oActDtl, oWorkOrderActivity, false);
	            // Running total of the existing details, compared with the requested quantity once
	            // the loop ends.
	            dTotActivityQuantity = dTotActivityQuantity + oActDtl.getQuantity_Requested();
		        if(YFCLogUtil.isVerboseEnabled())
		        	_cat.verbose("Inside For " + oActDtl.getWork_Order_Activity_Dtl_Key());
	        }
        }

        if(YFCLogUtil.isVerboseEnabled())
        	_cat.verbose("Before Comparing Requested and Total ActivityDtl Qty " + dTotRequestedQuantity + " " + dTotActivityQuantity);   
        
        //Add a dummy activity detail if quantity requested is greater.
        if(dTotRequestedQuantity > dTotActivityQuantity) {
            YFS_Work_Order_Activity_Dtl oDummyActDtl = YFS_Work_Order_Activity_Dtl.newInstance(oEnv);
            oDummyActDtl.setWork_Order_Activity_Dtl_Key(null);
            // The dummy takes the shortfall: 10 requested with details of 4 and 3 gives a dummy of
            // 10 - 7 = 3. In the LPN case both totals are 0, so no second dummy is made.
            oDummyActDtl.setQuantity_Requested(dTotRequestedQuantity - dTotActivityQuantity);
            createWorkOrderActDtl(oEnv, oDummyActDtl, oWorkOrderActivity, true);
			if(YFCLogUtil.isVerboseEnabled())
				_cat.verbose("Inside Dummy If " + oDummyActDtl.getWork_Order_Activity_Dtl_Key());   
        } else if (dTotRequestedQuantity < dTotActivityQuantity) {
            //Throw error when Activity detail Total quantity is greater than activity total quantity.
            YFCException e = new YFCException("VAS00028");
            e.setAttribute("QuantityRequested", Double.toString(dTotActivityQuantity));
            e.setAttribute("QuantityRequested", Double.toString(dTotRequestedQuantity));
            // An excess aborts the call: details of 8 and 4 against 10 requested give 12 > 10 and
            // throw here. Only exact equality of the two doubles leads to no action.
            throw e;
        } // Else no need to do anything.
    }

    private void createWorkOrderActDtl(YFSContext oEnv,
            YFS_Work_Order_Activity_Dtl oActDtl, YFS_Work_Order_Activity oWorkOrderActivity, boolean isDummy) {
        
        setDefaultsForActivityDtl(oEnv, oActDtl);
        // The detail is linked to the work order and activity code before the location lookup,
        // which receives the detail itself.
        oActDtl.setWork_Order_Key(oWorkOrderActivity.getWork_Order_Key());
        oActDtl.setWork_Order(oWorkOrderActivity.getWork_Order());
        oActDtl.setActivity_Code(oWorkOrderActivity.getActivity_Code());
        // Validation runs before a location is derived, so only a location already on the detail
        // is checked. A blank one passes because bErrorIfVoid is false.
        validateActivityDtl(oEnv, oActDtl, oWorkOrderActivity);

        // A location is looked up only when none is set and the work order names an item or an
        // LPN.
        if(YFCObject.isVoid(oActDtl.getActivity_Location_Id()) && (!YFCObject.isVoid(oWorkOrderActivity.getWork_Order().getItem_ID()) 
                || !YFCObject.isVoid(oWorkOrderActivity.getWork_Order().getLPN_No()))) {
            determineActivityLocnForActivityDtl(oEnv, oActDtl, oWorkOrderActivity);
        }

        boolean bMatchFound = false;
        // Only dummies go through the merge check; details taken from the list are inserted
        // directly.
        if(isDummy) {
            //Check if the activity dtl is already added to the activity list.
            YFS_Work_Order_Activity_Dtl oTempActDtl = null;
            if(oWorkOrderActivity.isWork_Order_Activity_DtlListLoaded()) {
            
	            List woActDtlList = oWorkOrderActivity.getWork_Order_Activity_DtlList();
	            Iterator oItr = woActDtlList.iterator();            
	            while(oItr.hasNext()) {
	                oTempActDtl = (YFS_Work_Order_Activity_Dtl)oItr.next();
			        if(YFCLogUtil.isVerboseEnabled())
			        	_cat.verbose("Inside for loop equals " + oTempActDtl.equals(oActDtl));
	                if(oTempActDtl.equals(oActDtl)) {
	                    bMatchFound = true;
	                    break;
	                }
	            }
	            
	            if(bMatchFound) {
			        if(YFCLogUtil.isVerboseEnabled())
			        	_cat.verbose("Inside if List contains object ");
			        // A match absorbs the dummy's quantity and is updated in place, for example an
			        // existing 5 plus a dummy of 3 becomes 8. The dummy itself is then not
			        // inserted.
			        oTempActDtl.setQuantity_Requested(oTempActDtl.getQuantity_Requested() + oActDtl.getQuantity_Requested());
			        oTempActDtl.update();
			        return;
	            }
	            else
		            oWorkOrderActivity.addWork_Order_Activity_Dtl(oActDtl); //Add to the activity list.            
            }
        } 
        
        // Reached for details taken from the list, for unmatched dummies (already appended to the
        // list above), and for dummies when the list is not loaded.
        oActDtl.insert();
        if(YFCLogUtil.isVerboseEnabled())
        	_cat.verbose("After insert " + oActDtl.getWork_Order_Activity_Dtl_Key());
    }

    private void setDefaultsForActivityDtl(YFSContext oEnv,
            YFS_Work_Order_Activity_Dtl oActDtl) {
        // Every detail starts with a completed quantity of zero.
        oActDtl.setQuantity_Completed(0);
    }

    private void determineActivityLocnForActivityDtl(YFSContext oEnv,
            YFS_Work_Order_Activity_Dtl oActDtl,
            YFS_Work_Order_Activity oWorkOrderActivity) {
        // The work order manager derives the location from both the detail and its activity.
        oActDtl.setActivity_Location_Id(WMSFactory.getInstance().getWMSWorkOrderManager().getActivityLocationForActivityDetail(oEnv, oActDtl, oWorkOrderActivity));
    }

    private void validateActivityDtl(YFSContext oEnv,
            YFS_Work_Order_Activity_Dtl oActDtl,
            YFS_Work_Order_Activity oWorkOrderActivity) {
        validateLocation(oEnv, oWorkOrderActivity.getWork_Order(), oActDtl.getActivity_Location_Id(), false);
    }

	/**
	 * A blank location returns silently unless bErrorIfVoid is set, in which case WMS00038 is
	 * thrown. Any other location is checked by the node manager against the work order's node.
	 */
	public void validateLocation(YFSContext oEnv, YFS_Work_Order oWorkOrder, String sLocationId, boolean bErrorIfVoid) {
		if(YFCObject.isVoid(sLocationId)) {
			if(!bErrorIfVoid)
				return;
			YFCException yex = new YFCException("WMS00038");
			yex.setAttribute("ActivityLocationId", sLocationId);
			throw yex;
		}
		WMSFactory.getInstance().getWMSNodeManager().validateLocation(oEnv, oWorkOrder.getNode_Key(), sLocationId);	
	}
	

}
