package com.pelmevel.wms.customutil;

import com.pelmevel.shared.dbext.WMSEquipmentTypeCustomDBUtil;
import com.pelmevel.shared.dbi.YFS_Equipment_Type;
import com.pelmevel.shared.dbi.YFS_Equipment_Type_Detail;
import com.pelmevel.shared.dbi.YFS_Location_Size;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * These methods are required by the WMS business layer.
 * 
 */
public class WMSEquipmentTypeCustomDBUtilImpl implements WMSEquipmentTypeCustomDBUtil {

    private static YFCLogCategory
    cat = YFCLogCategory.instance(WMSEquipmentTypeCustomDBUtilImpl.class.getName());
    
    /**
     * 
     * This method returns the largest location capacity for the location 
     * sizes of the equipment
     * For e.g: Let us take the following shipnode which has the following
     * sizes: 
     * XSML - Infinite Capacity
     * MED - Max Weight 500 
     * LARGE - Max Weight 1000
     * XLARGE - Max Weight 1500.
     * 
     * Now if we have an equipment type say ROLLCAGE which is allowed in only 
     * first three of those locations since the weight of the equipment
     * is only 300.
     * Also the sizes that can be used for the rolcage are 
     * XSML, MED, LARGE.
     * 
     * If we can get the ROLLCAGE equipment type object then this method will 
     * return XSML - Infinity Capacity . 
     * If we have equipment type say CHEST whose weight is 800 and is 
     * allowed in all sizes of this node - then the largest location capacity 
     * for this location is LARGE if that has the largest volume of those
     * sizes.
     * 
     * @param YFS_Equipment_Type obj
     * @return YCPCapacity
     * @throws none
     */
    public YCPCapacity getLargestLocationCapacity(YFS_Equipment_Type obj) {
        String key;
        YCPCapacity oCapacity, oLargestCapacity;
        YFS_Equipment_Type_Detail equipmentTypeDetail;        

        // The map covers every location size on the equipment's node, keyed by size code. Only the
        // sizes named in the equipment details are compared.
        Map oLocationCapacities = getNodeLocationCapacities(obj);
        List equipmentDetailList = obj.getEquipment_Type_DetailList();
        oLargestCapacity = null;
        for (Iterator iter = equipmentDetailList.iterator(); iter.hasNext();) {            
            equipmentTypeDetail = (YFS_Equipment_Type_Detail) iter.next();
            key = equipmentTypeDetail.getLocation_Size_Code();
            cat.debug("Location Size Code: " + key);
            oCapacity = (YCPCapacity) oLocationCapacities.get(key);
            /* If the location size is infinite capacity then the largest
             * location size is that size.
             */
            if ( oCapacity == WMSCapacityUtil.INFINITE_CAPACITY ) {
                return (oCapacity);
            }            
            // The first listed size seeds the running maximum.
            if (oLargestCapacity == null) {
                oLargestCapacity = oCapacity;
                continue;
            }            
            /* Comparing both the capacities by their volume.
             * Here we are assuming that the volumes for
             * both the capacities that need to be compared here 
             * are computed using the locale configured for this 
             * particular node.
             */
            if (oLargestCapacity.getVolume() < oCapacity.getVolume() ) {
                oLargestCapacity = oCapacity;
            }                
        }
        // Null when the equipment type has no detail rows.
        return oLargestCapacity;
    }

	/**
     * This method returns a Map that
     * has key as the location size and the value as the YCPCapacity object
     * The size and capacity are retrived from node
     *
     * @param - YFS_Equipment_Type obj
     * @return - Map 
     */
    private Map getNodeLocationCapacities(YFS_Equipment_Type obj) {
        Map map  = new HashMap();
        String key = "";
        YFS_Location_Size locationSize;
        List locationSizes;
        YFS_Ship_Node oNode;
        YCPCapacity oCapacity = null;
        YFCLocale locale;
        // The node comes from the context cache. All capacities use the node's locale, so their
        // volumes are comparable.
        oNode = YCPFactory.getCache((YFSContext)obj.getDBContext()).
                getShipNode((YFSContext)obj.getDBContext(), obj.getNode_Key());
        locationSizes = oNode.getLocationSizeList();
        locale = YFCLocale.getYFCLocale(oNode.getLocalecode());
        for (Iterator iter = locationSizes.iterator(); iter.hasNext();) {
            locationSize = (YFS_Location_Size) iter.next();
            key = locationSize.getLocation_Size_Code();
            // Only an exact "Y" marks infinite capacity; any other value, including void, builds
            // the capacity from dimensions.
            if ( YFCObject.equals(locationSize.getIs_Infinite_Capacity(), "Y")) {
                oCapacity =  WMSCapacityUtil.INFINITE_CAPACITY;
            } else {
                oCapacity = WMSCapacityUtil.getInstance().getCapacityImpl(locale,
                        locationSize.getLength(), locationSize.getWidth(),
                        locationSize.getHeight(), 0.0,
                        locationSize.getMax_Weight());
            }
            // If a node lists a size code twice, the later entry's capacity replaces the earlier
            // one.
            map.put(key, oCapacity);
        }
        return map;
    }
}
