/*
 * Validates the activity detail changes of one work order activity before a modify is applied.
 * Each detail is routed by state: a changed location runs a location-change check, while a new or
 * deleted detail runs a check on the activity's completed quantity. Each of these two checks runs
 * at most once per call, guarded by the two flags. Non-empty locations of changed and new details
 * are then checked against the work order's node. Failures are raised as YFCException with an
 * error code and identifying attributes, and deleted details are dropped from the activity's list.
 */
package com.pelmevel.wms.business.extensions.impl.vas;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.vas.struct.VASModifyWorkOrderStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WMSValueAddedServicesValidateWorkOrderBeforeModifyWorkOrderEP implements YCPExtension 
{
    public void contribute(YFSContext oEnv, String extensionPoint, Object context)
    {
        validateChangesBeforeModifyWorkOrder(oEnv,(VASModifyWorkOrderStruct)context);
    }
    
    private void validateChangesBeforeModifyWorkOrder(YFSContext oEnv, VASModifyWorkOrderStruct struct)
    {
        YFS_Work_Order oWorkOrder = struct.getWorkOrder();
        YFS_Work_Order_Activity oWorkOrderActivity = struct.getWorkOrderActivity();
        
        validateActDtlChanges(oEnv,oWorkOrderActivity,oWorkOrder);
    }
    
    private void validateActDtlChanges(YFSContext oEnv, YFS_Work_Order_Activity oWorkOrderActivity, YFS_Work_Order oWorkOrder)
    {
        // The flags limit each check to one run per call, because the checks read the work order
        // and the detail's parent activity rather than the detail's own fields.
        boolean bLocationChangeValidated        = false;
        boolean bOtherActivityChangesValidated  = false;
        
        
        for (Iterator oIter = oWorkOrderActivity.getWork_Order_Activity_DtlList().iterator();oIter.hasNext();)    
        {
            YFS_Work_Order_Activity_Dtl oActDtl = (YFS_Work_Order_Activity_Dtl)oIter.next();
            // Branch order matters: a detail whose hasChanged is true is handled only here, even
            // if it is also new or marked Delete. A changed detail whose location did not change
            // gets no check at all.
            if (oActDtl.hasChanged())   
            {
                if (hasAttributeChanged(oActDtl,"ActivityLocationId")) 
                {
                    if(!bLocationChangeValidated)   
                    {
                        validateLocationChange(oEnv,oActDtl,oWorkOrder);
                        bLocationChangeValidated = true;
                    }
                    
                    // Passing false means a detail with a void location is accepted without a node
                    // check.
                    validateLocation(oEnv,oWorkOrder,oActDtl.getActivity_Location_Id(),false);
                }
            }
            else if (oActDtl.isNewRecord())    
            {
                if(!bOtherActivityChangesValidated) 
                {
                    validateActivityOtherChanges(oEnv,oActDtl,oWorkOrder);
                    bOtherActivityChangesValidated = true;
                }
                
                validateLocation(oEnv,oWorkOrder,oActDtl.getActivity_Location_Id(),false);
                // Defaults are set only after validation passes, so a rejected new detail is left
                // untouched.
                setDefaultsForActivityDtl(oEnv,oActDtl);
            }
            else if (YFCObject.equals(oActDtl.getAction(),"Delete")) 
            {
                if(!bOtherActivityChangesValidated) 
                {
                    validateActivityOtherChanges(oEnv,oActDtl,oWorkOrder);
                    bOtherActivityChangesValidated = true;
                }
                
                /* remove the deleted detail from the activity's detail list */
                oIter.remove();
            }
        }    
    }
    
    private void setDefaultsForActivityDtl(YFSContext oEnv,YFS_Work_Order_Activity_Dtl oActDtl)
    {
        oActDtl.setQuantity_Completed(0.0);
    }
    
    /**
     * A void location returns silently when bErrorIfVoid is false and otherwise throws WMS00038; a
     * non-void location goes to the node manager with the work order's node key.
     */
    private void validateLocation(YFSContext oEnv, YFS_Work_Order oWorkOrder, String sLocationId, boolean bErrorIfVoid)
    {
        if(YFCObject.isVoid(sLocationId))
        {
            if(!bErrorIfVoid)       
                return ;
            
            YFCException yex = new YFCException("WMS00038");
            yex.setAttribute("ActivityLocationId",sLocationId);
            throw yex;
        }
        else
        {
            WMSFactory.getInstance().getWMSNodeManager().validateLocation(oEnv, oWorkOrder.getNode_Key(), sLocationId);
        }
    }
    
    
    /**
     * Scans the entity's changed attribute names for an exact match; an empty array yields false.
     */
    private boolean hasAttributeChanged(YFCEntity oEntity,String sAttribute)    
    {
        String aChangedAttributes[] = oEntity.getChangedAttributes();
        boolean bChangedFlag = false;
        
        for (int iIter=0;iIter<aChangedAttributes.length;iIter++)   
        {
            if (YFCObject.equals(aChangedAttributes[iIter],sAttribute)) 
            {
                bChangedFlag = true;
                break;
            }
        }
        
        return bChangedFlag;
    }
    
    private void validateLocationChange(YFSContext oEnv, YFS_Work_Order_Activity_Dtl oActDtl, YFS_Work_Order oWorkOrder)  
    {
        // Station assignments may change only while nothing is released. The released-quantity
        // check runs before the modification rules, whose override comes from the work order's
        // OverrideModificationRules attribute.
        checkQtyReleased(oEnv,oWorkOrder,"ActivityLocationId");
        VASFactory.getInstance().getWorkOrderManager(oEnv).validateModification(oEnv, "CHANGE_STATION_ASSIGNMENTS", oWorkOrder,oActDtl.getWork_Order_Activity(),(String)oWorkOrder.getAttribute("OverrideModificationRules"));
    }
    
    private void checkQtyReleased(YFSContext oEnv, YFS_Work_Order oWorkOrder, String sAttributeName)    
    {
        // For example, a released quantity of 5 throws VAS00015 with ModificationAttribute
        // ActivityLocationId and QuantityReleased "5.0", as formatted by Double.toString.
        if (!YFCDoubleUtils.equals(oWorkOrder.getQuantity_Released(),0)) 
        {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("ModificationAttribute",sAttributeName);
            oErrorDetails.put("QuantityReleased",Double.toString(oWorkOrder.getQuantity_Released()));
            throwErrorForWorkOrder(oEnv,oWorkOrder,"VAS00015",oErrorDetails);
        }
    }
    
    
    /**
     * Always throws. The work order's number, enterprise, node and service item group are set
     * first, then any entries from a non-null details map are added.
     */
    private void throwErrorForWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder, String sErrorCode, Map oErrorDetails)    
    {
        YFCException yex = new YFCException(sErrorCode);
        yex.setAttribute("WorkOrderNo",oWorkOrder.getWork_Order_No());
        yex.setAttribute("EnterpriseCode",oWorkOrder.getEnterprise_Code());
        yex.setAttribute("NodeKey",oWorkOrder.getNode_Key());
        yex.setAttribute("ServiceItemGroupCode",oWorkOrder.getService_Item_Group_Code());
        
        if(oErrorDetails != null)   
            yex.setAttributes(oErrorDetails);
        
        throw yex;
    }
    
    private void validateActivityOtherChanges(YFSContext oEnv, YFS_Work_Order_Activity_Dtl oActDtl, YFS_Work_Order oWorkOrder)  
    {
        // Adding or deleting a detail is refused once its activity has any completed quantity;
        // only after that are the WORK_ORDER_OTHERS rules consulted.
        checkQtyConfirmed(oEnv,oActDtl.getWork_Order_Activity());
        VASFactory.getInstance().getWorkOrderManager(oEnv).validateModification(oEnv, "WORK_ORDER_OTHERS", oWorkOrder,oActDtl.getWork_Order_Activity(),(String)oWorkOrder.getAttribute("OverrideModificationRules"));
    }
    
    
    private void checkQtyConfirmed(YFSContext oEnv, YFS_Work_Order_Activity oWorkOrderActivity)   
    {
        if (!YFCDoubleUtils.equals(oWorkOrderActivity.getQuantity_Complete(),0)) 
        {
            // The error identifies the activity by its code and its sequence number, converted
            // with Long.toString.
            YFCException yex = new YFCException("VAS00017");
            yex.setAttribute("ActivityCode",oWorkOrderActivity.getActivity_Code());
            yex.setAttribute("ActivitySeqNo",Long.toString(oWorkOrderActivity.getActivity_Seq_No()));
            throw yex;
        }
    }

}
