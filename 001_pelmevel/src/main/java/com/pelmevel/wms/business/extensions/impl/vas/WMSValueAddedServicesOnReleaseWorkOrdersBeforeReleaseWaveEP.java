package com.pelmevel.wms.business.extensions.impl.vas;

import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_TagDBHome;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.shared.vas.VASItemUtils;
import com.pelmevel.shared.vas.struct.VASWorkOrderReleaseQuantityStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCounter;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This extension finds out quantity available at the location from where work order has last been consumed.
 * If quantity is available, then update the struct with quantity to release
 * for this order. update quantity to release remaining in the struct that can be used in case
 * multiple work order exist  for the item and pack.
 */

public class WMSValueAddedServicesOnReleaseWorkOrdersBeforeReleaseWaveEP implements YCPExtension
{
    /**
     * Container to store available location inventory
     */
    
    private Map _availableLocnInv = new HashMap();
    
    /**
     * The context must be a VASWorkOrderReleaseQuantityStruct. Any other type fails the cast with
     * a ClassCastException.
     */
    public void contribute(YFSContext oEnv, String extensionPoint, Object context)
    {
        releaseWorkOrders( oEnv, (VASWorkOrderReleaseQuantityStruct) context );
    }
    
    /**
     * This method adds a work order element for the quantity that can be released from the
     * location of the last activity and updates the quantity remaining to release in the struct
     * @param struct
     */
    
    private void releaseWorkOrders( YFSContext oEnv,
                                 VASWorkOrderReleaseQuantityStruct struct )
    {
        YFS_Work_Order oWorkOrder = struct.getWorkOrder();
        YFCElement root = struct.getRootElement();
        YFCElement workOrderElement = struct.getWorkOrderElement();
        double qtyToRelease = struct.getQuantityToRelease();
        
        /* Get the location from where the last activity was consumed */
        
        String sLastLocation = getLastActivityLocation( oWorkOrder );
        
        // This is quantity already released but not completed. It is added to the location's
        // available counter, so material already set aside for this work order counts as available
        // to it. For example, 10 released and 4 completed gives 6.
        double quantity = oWorkOrder.getQuantity_Released() - oWorkOrder.getQuantity_Completed();
        
        // Without a last activity location nothing is released, and the struct keeps its full
        // quantity to release.
        if ( ! YFCObject.isVoid(sLastLocation))
        {
            /* if there is enough available material for this item at this location, then
             * create an element so that this work order is released.
             */
            double availableQty = addAvailableQuantity( oEnv, sLastLocation, quantity, workOrderElement  );
            if ( availableQty > 0.0 )
            {
                // No more is released than either the remaining quantity or what the location
                // holds. For example, 8 to release with 5 available releases 5 and leaves 3.
                double qtyUsable = Math.min(qtyToRelease,availableQty);
                if ( qtyUsable > 0.0 )
                {
                    /* create the work order element */
                    
                    YFCElement outElem = root.createChild(YFS_Work_OrderDBHome.getInstance().getXMLName());
                    outElem.setAttribute("WorkOrderKey", oWorkOrder.getWork_Order_Key());
                    outElem.setAttribute("WorkOrderNo", oWorkOrder.getWork_Order_No());
                    outElem.setAttribute("EnterpriseCode", oWorkOrder.getEnterprise_Code());
                    outElem.setAttribute("NodeKey", oWorkOrder.getNode_Key());
                    outElem.setAttribute("LocationId", sLastLocation);
                    String sInventoryStatus = WMSFactory.getInstance().getWMSWorkOrderManager().getTargetInventoryStatus(
                                                 oEnv, oWorkOrder.getNode_Key(), sLastLocation, false);
                    outElem.setAttribute("InventoryStatus", sInventoryStatus);
                    outElem.setAttribute("QuantityReleased", qtyUsable);
                    
                    // The remainder is written back to the struct so that another work order for
                    // the same item and pack can use it.
                    qtyToRelease = qtyToRelease - qtyUsable;
                    getAvailableQuantity( oEnv, sLastLocation, workOrderElement ).decrement(qtyUsable);
                    
                }
            }
        }

        /* update the struct with the quantity remaining after the above operation */
        struct.setQuantityToRelease(qtyToRelease);
    }
    
    
    /**
     * Add Quantity to the accounting container
     * @param sLocation
     * @param quantity
     * @return the quantity available at the location after adding
     */
    
    private double addAvailableQuantity(YFSContext oEnv,String sLocation, double quantity, YFCElement workOrderElement)
    {
        // The increment stays in the counter for this location. Later work orders at the same
        // location handled by this instance see the accumulated total.
        YFCCounter availCounter = getAvailableQuantity(oEnv,sLocation, workOrderElement);
        availCounter.increment(quantity);
        return availCounter.doubleValue();
    }
    
    /**
     * Retrieve quantity available at this location
     * @param sLocation
     * @return the counter holding the available quantity
     */
    
    private YFCCounter getAvailableQuantity(YFSContext oEnv,String sLocation, YFCElement workOrderElement)
    {
        // The location is the only key. The first work order at a location decides the enterprise,
        // node, item and tag used for the inventory lookup of every later work order there.
        YFCCounter oQuantity = (YFCCounter)_availableLocnInv.get(sLocation);
        if ( oQuantity == null )
        {
            // The counter is stored before the lookup. A null response still leaves a zero
            // counter, and the lookup is not repeated for this location.
            oQuantity = new YFCCounter(0.0);
            _availableLocnInv.put(sLocation, oQuantity);
             
        /* formulate the nodeInventoryAvailability query */
        YFCDocument apiDoc = YFCDocument.createDocument("NodeInventory");
        YFCElement root = apiDoc.getDocumentElement();
        root.setAttribute("LocationId", sLocation);
        root.setAttribute("EnterpriseCode", workOrderElement.getAttribute("EnterpriseCode"));
        root.setAttribute("Node", workOrderElement.getAttribute("NodeKey"));
        YFCElement invElem = root.createChild("Inventory");
        // Attributes missing from the work order element are sent as empty strings.
        invElem.setAttribute("SegmentType", workOrderElement.getAttribute("SegmentType",""));
        invElem.setAttribute("Segment", workOrderElement.getAttribute("Segment",""));
        YFCElement invItemElem = invElem.createChild("InventoryItem");
        invItemElem.setAttribute("ItemID", workOrderElement.getAttribute("ItemID",""));
        invItemElem.setAttribute("UnitOfMeasure", workOrderElement.getAttribute("Uom",""));
        invItemElem.setAttribute("ProductClass", workOrderElement.getAttribute("ProductClass",""));
        
        YFCElement inputTagElem = workOrderElement.getChildElement(YFS_Work_Order_TagDBHome.getInstance().getXMLName());
        // A tag detail is sent when the input has a tag child element, a tag number, or both.
        if ( inputTagElem != null || !YFCObject.isVoid(workOrderElement.getAttribute("TagNumber")))
        {
            YFCElement tagDetail = invElem.createChild("TagDetail");
            if ( inputTagElem != null )
            {
                tagDetail.setAttributes(inputTagElem.getAttributes());
                VASItemUtils.setExtnTagAttributes( inputTagElem, tagDetail );
            }
            // This TagNumber replaces any TagNumber copied from the tag child element. It is empty
            // when the work order element has none.
            tagDetail.setAttribute("TagNumber",workOrderElement.getAttribute("TagNumber",""));
        }
        
        YFCDocument apiOutDoc = WMSFactory.getInstance().getWMSInventoryLookup().getNodeInventory(oEnv, apiDoc);
        if (apiOutDoc == null || apiOutDoc.getDocumentElement() == null)
            return oQuantity;
        
        /* increment available quantity by the Quantity attribute returned for this
         * location and decrement it by the PendOutQty
         */
        
        YFCElement outRoot = apiOutDoc.getDocumentElement();
        YFCElement elemLocationInventoryList = outRoot.getChildElement("LocationInventoryList");
        if ( elemLocationInventoryList != null )
        {
            // Only the first LocationInventory entry counts. For example, a Quantity of 20 with a
            // PendOutQty of 5 adds 15.
            YFCElement elemLocationInventory = elemLocationInventoryList.getChildElement("LocationInventory");
            if ( elemLocationInventory != null )
            {
                oQuantity.increment(elemLocationInventory.getDoubleAttribute("Quantity"));
                oQuantity.decrement(elemLocationInventory.getDoubleAttribute("PendOutQty"));
            }
        }            
            
        }

        
        return oQuantity;
    }
    
    /**
     * Determine the activity with the highest sequence number and return the first activity
     * location found among its details.
     * @param oWorkOrder
     */
    
    private String getLastActivityLocation(YFS_Work_Order oWorkOrder)
    {
        List colActivity = oWorkOrder.getWorkOrderActivityList();
        
        if ( colActivity == null || colActivity.size() == 0 )
            return null;
        
        YFS_Work_Order_Activity oLastActivity = (YFS_Work_Order_Activity)Collections.max(colActivity,new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                // The untyped overload delegates to the typed one, so every list element must be a
                // YFS_Work_Order_Activity.
                return compare((YFS_Work_Order_Activity)o1, (YFS_Work_Order_Activity)o2);
            }
                
            public int compare(YFS_Work_Order_Activity o1, YFS_Work_Order_Activity o2)
            {
                return (int)(o1.getActivity_Seq_No() - o2.getActivity_Seq_No());
            }
        });
        
        List colDtl = oLastActivity.getWork_Order_Activity_DtlList();
        
        /* we will look for the first activity detail record that has an activity location id.
         * if no detail record has an activity location Id, then we will return null
         */
        
        YFS_Work_Order_Activity_Dtl oLastActivityDtl = null;
        
        // The order of the detail list decides which location is used when several details carry
        // one.
        for( Iterator i = colDtl.iterator(); i.hasNext(); )
        {
            YFS_Work_Order_Activity_Dtl oActivityDtl = (YFS_Work_Order_Activity_Dtl)i.next();
            if ( ! YFCObject.isVoid(oActivityDtl.getActivity_Location_Id()) )
            {
                oLastActivityDtl = oActivityDtl;
                break;
            }
        }
        
        if ( oLastActivityDtl == null )
            return null;
        
        return oLastActivityDtl.getActivity_Location_Id();
    }
}
