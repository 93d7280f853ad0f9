package com.pelmevel.wms.business.common;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Capacity;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMUomFactory;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.ycp.business.common.YCPCapacityUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is the main utility class which has all the API which are to be used by the 
 * engine and also exposed as an API. All the capacity checking will be done by a utility 
 * called YCPCapacityUtil. 
 * 
 */
public class WMSCapacityUtil
{

    /**
     * Default constructor.
     */
    private WMSCapacityUtil()
    {

    }

    /**
     * Created lazily on first use. Creation is guarded by the synchronized getInstance.
     */
    private static WMSCapacityUtil _instance = null;

    /**
     * Returns an instance of the WMSCapacityUtil class.
     * 
     * @return The instance.
     */
    public static synchronized WMSCapacityUtil getInstance()
    {
        if (_instance == null)
        {
            _instance = new WMSCapacityUtil();
        }
        return _instance;
    }

    /**
     * UOM utility used for conversion api
     */
    private YFCUOMUtils uomutil = new YFCUOMUtils();

    /**
     * This is the same object as the YCPCapacityUtil constant, so identity comparisons with either
     * one agree.
     */
    public static final YCPCapacity INFINITE_CAPACITY = YCPCapacityUtil.INFINITE_CAPACITY;

    /**
     * YFC logger cat
     */
    public static YFCLogCategory cat = YFCLogCategory.instance(WMSCapacityUtil.class);

    /**
     * This api takes the capacity and dimension object and tries to see whether first one of the parameters can take
     * in the 2nd parameter. If the first parameter is null and if units are not completely defined in both the objects,
     * then it is assumed that it says Yes.
     * 
     * @param capacity
     * @param dimension
     * @return
     */
    public boolean canFit(YCPCapacity capacity, YCPDimension dimension)
    {
        // Treats the dimension as a single unit.
        return canFit(capacity, dimension, 1);
    }

    /**
     * This api takes the capacity and dimension object and tries to see whether first one of the parameters can take
     * in the 2nd parameter. If the first parameter is null and if units are not completely defined in both the objects,
     * then it is assumed that it says Yes.
     * 
     * @param capacity
     * @param dimension
     * @return
     */
    public boolean canFit(YCPCapacity capacity, YCPDimension dimension, int numdimensions)
    {
        // All fit logic lives in YCPCapacityUtil. This layer only forwards the call.
        return YCPCapacityUtil.getInstance().canFit(capacity, dimension, numdimensions);
    }

    /**
     * This API is used to convert the dimension of an item uom to the units of measure of the given locale. If the
     * item uom has no volume or weight, the inventory uom of its item is used, scaled by the item uom quantity.
     * 
     * @param context
     * @param oLocale
     * @param anotherDimension
     * @return
     */
    public YCPDimension convertDimensionToLocale(YFSContext  context,
                                                 YFCLocale   oLocale, 
                                                 YFS_Item_UOM anotherDimension)
        
    {
        YFS_Item_UOM dim = anotherDimension;
        double cfToAnotherDimension = 1;
        // If either volume or weight is zero, the item's inventory uom is used and scaled by this
        // uom's quantity. For example, a case of 12 with no weight and a 1 lb unit gives 12 lb. If
        // the item is null, the original zero values are kept.
        if ((anotherDimension.getVolume() == 0) || (anotherDimension.getWeight() == 0))
        {
            YFS_Item oItem = anotherDimension.getItem();
            if (oItem != null)
            {
                dim = getInventoryUOM(context, oItem);
                cfToAnotherDimension = anotherDimension.getQuantity();
            }
        }

        double length = uomutil.convertUOM(context, dim.getLength_Uom(), oLocale.getDimensionUOM(), dim.getLength(), "DEFAULT");
        double width  = uomutil.convertUOM(context, dim.getWidth_Uom(), oLocale.getDimensionUOM(), dim.getWidth(), "DEFAULT");
        double height = uomutil.convertUOM(context, dim.getHeight_Uom(), oLocale.getDimensionUOM(), dim.getHeight(), "DEFAULT");
        double wt     = uomutil.convertUOM(context, dim.getWeight_Uom(), oLocale.getWeightUOM(), dim.getWeight(), "DEFAULT");

        // Volume is recomputed from the converted sides, not read from getVolume, and rounded to 4
        // places. For example, 2 x 3 x 4 with a factor of 12 gives 288.
        double volume = YFCDoubleUtils.roundOff(length * width * height * cfToAnotherDimension, 4);
        wt = YFCDoubleUtils.roundOff(wt * cfToAnotherDimension, 4);

        // Length, width and height are those of a single unit and are not scaled. Only volume and
        // weight carry the quantity factor.
        return getDimensionImpl(oLocale, length, width, height, volume, wt);

    }

    // *******************************************************************************************************
    //
    // Create API for creating objects
    //
    // *****************************************

    /**
     * Returns an instance of a YCPCapacity object. This is reqd as the Wms layer can extend the capacity and dimension
     * classes, this method can be overridden.
     * 
     * @return
     */
    public YCPCapacity getCapacityImpl()
    {
        return YCPCapacityUtil.getInstance().getCapacityImpl();
    }

    /**
     * Returns an instance of a YCPDimension object. This is reqd as the Wms layer can extend the capacity and dimension
     * classes, this method can be overridden.
     * 
     * @return
     */
    public YCPDimension getDimensionImpl()
    {
        return YCPCapacityUtil.getInstance().getDimensionImpl();
    }

    /**
     * The overloads below forward unchanged to YCPCapacityUtil.
     */
    public YCPCapacity getCapacityImpl(YCPDimension dim)
    {
        return YCPCapacityUtil.getInstance().getCapacityImpl(dim);
    }

    public YCPDimension getDimensionImpl(YCPDimension dim)
    {        return YCPCapacityUtil.getInstance().getDimensionImpl(dim);
    }
    public YCPCapacity getCapacityImpl(YFCLocale oLocale,
                                       double    volume,
                                       double    weight,
                                       double    maxweight)
    {
    	return YCPCapacityUtil.getInstance().getCapacityImpl(oLocale, volume, weight, maxweight);
    }
    
    public YCPDimension getDimensionImpl(YFCLocale oLocale,
                                         double volume,
                                         double weight)    
    {
    	return YCPCapacityUtil.getInstance().getDimensionImpl(oLocale, volume, weight);
    }

    public YCPCapacity getCapacityImpl(YFCLocale oLocale,
                                       double    volume,
                                       double    weight,
                                       double    maxweight,
                                       boolean   deriveDimensions)
    {
    	return YCPCapacityUtil.getInstance().getCapacityImpl(oLocale, volume, weight, maxweight, deriveDimensions);
    }

    public YCPDimension getDimensionImpl(YFCLocale oLocale,
                                         double volume,
                                         double weight,
                                         boolean deriveDimensions)    
    {
    	return YCPCapacityUtil.getInstance().getDimensionImpl(oLocale, volume, weight, deriveDimensions);
    }
    
    public YCPCapacity getCapacityImpl(YFCLocale oLocale,
                                       double    length,
                                       double    width,
                                       double    height,
                                       double    volume,                                       
                                       double    weight,
                                       double    maxweight)
    {
    	return YCPCapacityUtil.getInstance().getCapacityImpl(oLocale, length, width, height, volume, weight, maxweight);
    }
    
    /**
     * This method will create and return an instance of a YCPCapacity.
     * @param oLocale
     * @param length
     * @param width
     * @param height
     * @param weight
     * @param maxweight
     * @return
     */
    public YCPCapacity getCapacityImpl(YFCLocale oLocale,
                                       double    length,
                                       double    width,
                                       double    height,
                                       double    weight,
                                       double    maxweight)
    {
    	
    	return YCPCapacityUtil.getInstance().getCapacityImpl( oLocale, length, width, height, weight, maxweight);
    }
    
    public YCPDimension getDimensionImpl(YFCLocale oLocale,
                                         double length,
                                         double width,
                                         double height,
                                         double weight)    
    {
    	return YCPCapacityUtil.getInstance().getDimensionImpl(oLocale, length, width, height, weight);
    }    
    
    public YCPDimension getDimensionImpl(YFCLocale oLocale,
                                         double length,
                                         double width,
                                         double height,
                                         double volume,
                                         double weight)    
    {
    	return YCPCapacityUtil.getInstance().getDimensionImpl(oLocale, length, width, height, volume, weight);
    }    

    /**
     * Returns how much, in the inventory struct's uom, the location can hold under the first
     * capacity row that matches its enterprise and item classification.
     */
    public double computeHowManyPackagesLocationCanHold(YFSContext oEnv, 
                                                        YFS_Location oLocation, 
                                                        WMSInventoryStruct oInventoryStruct)
    {
        WMSItemClassificationBridge oItemClassBridge = new WMSItemClassificationBridge(oEnv);
        String itemClassification = oItemClassBridge.getItemClassificationCode(oInventoryStruct, "CAPACITY");
        
        YFS_Location_Capacity oCapacity = null;
        YFS_Item oItem = WMSLocationUtils.getItem(oEnv, oInventoryStruct);
        YFS_Item_UOM oCapacityUOM = null;
        int maxPackagesInCapacitySetup = Integer.MAX_VALUE;
        List locationCapacities = oLocation.getLocation_Size().getLocation_CapacityList();
        // This equals Integer.MAX_VALUE. It is returned when the location has no capacity rows or
        // none of them match.
        double dTotalCapacity = 2147483647;
        if(locationCapacities.size() <= 0)
        {
            return dTotalCapacity;
        } 
        Iterator i = locationCapacities.iterator();
        while(i.hasNext())
        {
            oCapacity = (YFS_Location_Capacity) i.next();
            // Only the first matching row counts. The break below ignores any later rows.
            if (YFCObject.equals(oInventoryStruct.sInventoryOrgCode, oCapacity.getEnterprise_Code())
                 && YFCObject.equals(itemClassification, oCapacity.getItem_Classification_Code()))
            {
                // The cast truncates, so 2.7 packages becomes 2.
                maxPackagesInCapacitySetup = (int) (oCapacity.getNo_Of_Packages());
                
                //Qty = maxPackagesInCapacitySetup * QtyOfcapacityUOM
                dTotalCapacity = maxPackagesInCapacitySetup;
                // When the stock uom differs from the packaging type, packages are converted to
                // units. For example, 10 packages of a 12-unit case gives 120. If the item lacks
                // that uom, the bare package count is returned.
                if (!YFCObject.equals(oInventoryStruct.sUOM, oCapacity.getPackaging_Type()))
                {
                    oCapacityUOM = getItemUom(oEnv, oItem, oCapacity.getPackaging_Type());
                    // if packaging uom is not defined for an item then it is not polled for capacity.
                    if (oCapacityUOM!= null)
                    {   
                        dTotalCapacity = (maxPackagesInCapacitySetup * oCapacityUOM.getQuantity());
                    }
                }
                break;
            }
        }
        return dTotalCapacity;
    }
    
    /**
     * Returns the first item uom whose code equals the package type, or null if none does.
     */
    private YFS_Item_UOM getItemUom(YFSContext oEnv, YFS_Item oItem, String packageType)
    {
        List itemUomList = oItem.getItem_UOMList();
        Iterator i = itemUomList.iterator();
        while(i.hasNext())
        {
            YFS_Item_UOM oItemUom = (YFS_Item_UOM) i.next();
            if (YFCCommon.equals(packageType, oItemUom.getUom()))
                return oItemUom;
        }
        return null;
    }
    
    /**
     * This method computes the weight and volume required to store an item of a particular  packaging uom when it is received at this node.
     * 
     * Logic is computed based on YCMUomFactory to compute the number of packages and then invoking computeDimension method to compute the dimensions 
     * 
     * @param oCtx
     * @param sItemId
     * @param sUom
     * @param sProClass
     * @param sOrgCode
     * @param sNodeKey
     * @param dItemQty
     * @param bIsWeightUpdateRequired
     * @return YCPDimension
     */
    public YCPDimension computeDimensionFromDefinedUOM(YFSContext oCtx, String sItemId, String sUom, String sProClass, String sOrgCode,
                                                       String sNodeKey, double dItemQty, boolean bIsWeightUpdateRequired )
    {
        YFS_Item_UOM oInventoryUOM;
        YCMUomFactory oUomFactory = YCMFactory.getInstance().getUomFactory();
        WMSGetNodeItemDetailsImpl oGetItem = new WMSGetNodeItemDetailsImpl();
        YFS_Item oItem = oGetItem.getNodeItemDetails(oCtx, sNodeKey , sOrgCode, sItemId, sUom, "", "");
        oInventoryUOM = getInventoryUOM(oCtx, oItem);
        // The map holds YFS_Item_UOM keys with Integer package counts, as computeDimension
        // expects.
        Map aMap = oUomFactory.getPackageBreakUp(oCtx, sItemId, sUom, sProClass, sOrgCode, sNodeKey, dItemQty);
        YCPDimension oDim = computeDimension(oCtx, aMap, sNodeKey, oInventoryUOM,bIsWeightUpdateRequired );
        return oDim;
    }
    

    /**
     * Returns the item uom matching the item's inventory uom. When none is defined for the item, one is built from
     * the item's unit dimensions.
     * 
     * @param oCtx
     * @param oItem
     * @return
     */
    private YFS_Item_UOM getInventoryUOM(YFSContext oCtx, YFS_Item oItem)
    {
        // Prefers the item uom whose code equals the item's own uom. Only when none exists is one
        // built from the item's unit dimensions.
        List oItemUomList = oItem.getItem_UOMList();
        Iterator iter = oItemUomList.iterator();
        while(iter.hasNext())
        {
            YFS_Item_UOM oItemUOM = (YFS_Item_UOM) iter.next();
            if(YFCObject.equals(oItemUOM.getUom(), oItem.getUom()))
                return oItemUOM;
        }
        
        
        // The built uom is not saved here. Its quantity and volume are left unset.
        YFS_Item_UOM oItemUOM = YFS_Item_UOM.newInstance(oCtx);
        oItemUOM.setLength(oItem.getUnit_Length());
        oItemUOM.setLength_Uom(oItem.getUnit_Length_Uom());
        oItemUOM.setHeight(oItem.getUnit_Height());
        oItemUOM.setHeight_Uom(oItem.getUnit_Height_Uom());
        oItemUOM.setWidth(oItem.getUnit_Width());
        oItemUOM.setWidth_Uom(oItem.getUnit_Width_Uom());
        oItemUOM.setWeight(oItem.getUnit_Weight());
        oItemUOM.setWeight_Uom(oItem.getUnit_Weight_Uom());
        return(oItemUOM );
    }
    
    /**
     * This method computes the weight and volume from the information of dimensions for all packaging types in a particular quantity.
     * 
     * @param oCtx YFSContext
     * @param aMap Map Containing number of packages in particular quantity for various packaging uoms
     * @param sNodeKey 
     * @param oInventoryUOM
     * @param bIsWeightUpdateRequired 
     * @return
     */
    private YCPDimension computeDimension(YFSContext oCtx, Map aMap, String sNodeKey, YFS_Item_UOM oInventoryUOM,
            boolean bIsWeightUpdateRequired )
    {
        YFS_Item_UOM oItemUom  = null;
        YFS_Item_UOM oTempItemUom  = null;
        YCPDimension oDim = null;    
        
        YCPFactory factory = YCPFactory.getInstance();
        YFS_Ship_Node oNode = factory.getShipNode(oCtx, sNodeKey);
        YFCLocale nodeLocale = YFCLocale.getYFCLocale(oNode.getLocalecode());

        double length;
        double width;
        double height;
        double volume = 0;
        double weight = 0;
        // This is used only to test for zero, so its units do not matter.
        double dInvUOMVolume = oInventoryUOM.getLength()*oInventoryUOM.getWidth()*oInventoryUOM.getHeight();
        double dTempVolume = 0;
        double wt;

        int NoOfPacks=0;
        int nTempNoOfPacks=0;


        Iterator itr = aMap.keySet().iterator();
        while (itr.hasNext())
        {
            oItemUom = (YFS_Item_UOM) itr.next();
            // Entries with a null key are skipped. If the node has no locale, every entry is
            // skipped and volume and weight stay 0.
            if (oItemUom!=null && nodeLocale!= null)
            {
                NoOfPacks = ((Integer) aMap.get(oItemUom)).intValue();
                nTempNoOfPacks=  NoOfPacks;
                oTempItemUom = oItemUom;
                dTempVolume = oItemUom.getLength()*oItemUom.getWidth()*oItemUom.getHeight();
                // fall back to the inventory uom when the package has no dimensions defined
                if(YFCDoubleUtils.equals(dTempVolume, 0) && !YFCDoubleUtils.equals(dInvUOMVolume, 0)) 
                {
                    nTempNoOfPacks = (int) (nTempNoOfPacks * oTempItemUom.getQuantity());
                    oTempItemUom = oInventoryUOM;               
                }
                
                length = uomutil.convertUOM(oCtx, oTempItemUom.getLength_Uom(), nodeLocale.getDimensionUOM(),oTempItemUom.getLength(), "DEFAULT");
                width = uomutil.convertUOM(oCtx, oTempItemUom.getWidth_Uom(), nodeLocale.getDimensionUOM(),oTempItemUom.getWidth(), "DEFAULT");
                height = uomutil.convertUOM(oCtx, oTempItemUom.getHeight_Uom(), nodeLocale.getDimensionUOM(),oTempItemUom.getHeight(), "DEFAULT");
                volume = volume + (length*width*height*nTempNoOfPacks);
                
                // The count and uom are reset so that the volume fallback does not carry over. The
                // weight fallback is decided on its own.
                nTempNoOfPacks=  NoOfPacks;
                oTempItemUom = oItemUom;
                // fall back to the inventory uom when the package has no weight defined
                if(YFCDoubleUtils.equals(oItemUom.getWeight(), 0) && !YFCDoubleUtils.equals(oInventoryUOM.getWeight(), 0)) 
                {
                    nTempNoOfPacks = (int) (nTempNoOfPacks * oTempItemUom.getQuantity());
                    oTempItemUom = oInventoryUOM;               
                }
                wt = uomutil.convertUOM(oCtx, oTempItemUom.getWeight_Uom(), nodeLocale.getWeightUOM(),oTempItemUom.getWeight(), "DEFAULT");
                weight = weight + (wt* nTempNoOfPacks) ;
            }
        }
        // Weight is still computed but set to 0, so the returned dimension carries no weight.
        if (bIsWeightUpdateRequired == false )
        {
            cat.verbose("Weight update not required, calculated weight was: "+ weight);            
            weight = 0 ;
        }
        // Only the total volume and weight go into the result. Per-package length, width and
        // height are not kept.
        oDim = getDimensionImpl(nodeLocale, volume, weight);
        return oDim;
    }
}
