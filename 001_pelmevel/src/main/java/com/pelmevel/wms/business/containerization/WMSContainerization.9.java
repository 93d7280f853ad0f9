package com.pelmevel.wms.business.containerization;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Pack_Stgy_Ship_Mode;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy_Attr;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.wms.business.obpcommon.WMSSKUGroupStruct;
import com.pelmevel.wms.business.obpcommon.WMSTaskSKUStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 *
 * Manages the containerization of the tasks.
 *
 */
public class WMSContainerization {

    //The logger
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSContainerization.class.getName());

    WMSContainerizationManager oWMSCntrManager = new WMSContainerizationManager();

    //Map to store SCM generation prference
    private SortedMap oSCMGenPrefMap = new TreeMap();

    /** Method to read SCM Generation Preferences
     */
    public String readSCMGenerationPreferences(YFSContext oEnv,
            YFS_Pack_Strategy oPackStrategy,
            String sCarrierType,
            String sInfoLevel) {
        String sSCMGenPrefMapKey = getSCMGenPrefMapKey(oPackStrategy, sCarrierType, sInfoLevel);
        String sRetVal = "";
        String sType = "";
        // A cached answer is returned without rescanning the pack strategy's ship modes, even if
        // the strategy passed in has since changed.
        if (oSCMGenPrefMap.containsKey(sSCMGenPrefMapKey)) {
            sRetVal = (String)oSCMGenPrefMap.get(sSCMGenPrefMapKey);
            if (cat.isDebugEnabled()) {
                cat.debug("Inside readSCMGenerationPreferences:Carrier Type is- " + sCarrierType);
                cat.debug("Inside readSCMGenerationPreferences:Info Level is- " + sInfoLevel);
                cat.debug("Inside readSCMGenerationPreferences:Getting from Map");
                cat.debug("Inside readSCMGenerationPreferences:RetVal : " + sRetVal);
            }
            return sRetVal;
        }

        YFS_Pack_Stgy_Ship_Mode oPackStrategyShipMode = null;
        List oPackStrategyShipModeList = null;
        // Every carrier type other than PARCEL collapses to an empty type, so LTL, TL and all
        // others match only a ship mode with no carrier type.
        if (YFCUtils.equals(sCarrierType, "PARCEL")) {
            sType = sCarrierType;
        } else {
            sType = "";
        }

        if (cat.isDebugEnabled()) {
            cat.debug("Inside readSCMGenerationPreferences:Carrier Type is- " + sCarrierType);
            cat.debug("Inside readSCMGenerationPreferences:Info Level is- " + sInfoLevel);
        }
        if (oPackStrategy != null) {
            oPackStrategyShipModeList = oPackStrategy.getPackStgyShipModeList();
            if (oPackStrategyShipModeList != null) {
                for (int i=0; i<oPackStrategyShipModeList.size(); i++) {
                    oPackStrategyShipMode = (YFS_Pack_Stgy_Ship_Mode)oPackStrategyShipModeList.get(i);
                    if (cat.isDebugEnabled()) {
                        cat.debug("Inside readSCMGenerationPreferences:oPackStrategyShipMode.getCarrier_Type()- " + oPackStrategyShipMode.getCarrier_Type());
                    }
                    if (YFCUtils.equals(oPackStrategyShipMode.getCarrier_Type(), sType)
                            ||
                            (YFCUtils.isVoid(sType) && YFCUtils.isVoid(oPackStrategyShipMode.getCarrier_Type()))) {
                        if (YFCUtils.equals(sInfoLevel,
                                "SCM_GENERATED_AT")) {
                            if (cat.isDebugEnabled()) {
                                cat.debug("Inside readSCMGenerationPreferences:getSCM_Generated_At- " + oPackStrategyShipMode.getSCM_Generated_At());
                            }
                            oSCMGenPrefMap.put(sSCMGenPrefMapKey, oPackStrategyShipMode.getSCM_Generated_At());
                            return oPackStrategyShipMode.getSCM_Generated_At();
                        } else if (YFCUtils.equals(sInfoLevel,
                                "GENERATE_CONTAINER_INFO")) {
                            if (cat.isDebugEnabled()) {
                                cat.debug("Inside readSCMGenerationPreferences:getGen_Cntr_Info- " + oPackStrategyShipMode.getGen_Cntr_Info());
                            }
                            oSCMGenPrefMap.put(sSCMGenPrefMapKey, oPackStrategyShipMode.getGen_Cntr_Info());
                            return oPackStrategyShipMode.getGen_Cntr_Info();
                        } else if (YFCUtils.equals(sInfoLevel,
                                "SCM_LABEL_REQD")) {
                            if (cat.isDebugEnabled()) {
                                cat.debug("Inside readSCMGenerationPreferences:getSCM_Label_Reqd- " + oPackStrategyShipMode.getSCM_Label_Reqd());
                            }
                            oSCMGenPrefMap.put(sSCMGenPrefMapKey, oPackStrategyShipMode.getSCM_Label_Reqd());
                            return oPackStrategyShipMode.getSCM_Label_Reqd();
                        } else if (YFCUtils.equals(sInfoLevel,
                                "SCM_LABEL_LEVEL")) {
                            if (cat.isDebugEnabled()) {
                                cat.debug("Inside readSCMGenerationPreferences:getSCM_Label_Reqd- " + oPackStrategyShipMode.getSCM_Label_Reqd());
                            }
                            if (YFCCommon.equals(oPackStrategyShipMode.getSCM_Label_Reqd(), "REQUIRED_WITH_CONTENTS")) {
                                if (cat.isDebugEnabled()) {
                                    cat.debug("Inside readSCMGenerationPreferences:getSCM_Label_Level- " + oPackStrategyShipMode.getSCM_Label_Level());
                                }
                                oSCMGenPrefMap.put(sSCMGenPrefMapKey, oPackStrategyShipMode.getSCM_Label_Level());
                                return oPackStrategyShipMode.getSCM_Label_Level();
                            }
                            else {
                                //No label level unless labels are required with contents
                                oSCMGenPrefMap.put(sSCMGenPrefMapKey, "");
                                return "";
                            }
                        }
                    }
                }
            }
        }
        // When no ship mode matches, or the info level is none of the four handled, "" is returned
        // and nothing is cached, so the search repeats on the next call.
        return sRetVal;
    }

    /** Method to get Pack Strategy ShipMode
     */
    public YFS_Pack_Stgy_Ship_Mode getPackStrategyShipMode(YFSContext oEnv, YFS_Pack_Strategy oPackStrategy, String sCarrierType) {
        YFS_Pack_Stgy_Ship_Mode oPackStrategyShipMode = null;
        String sType = "";
        sType = sCarrierType;
        List oPackStrategyShipModeList = null;
        if (oPackStrategy != null) {
            oPackStrategyShipModeList = oPackStrategy.getPackStgyShipModeList();
            if (oPackStrategyShipModeList != null) {
                for (int i=0; i<oPackStrategyShipModeList.size(); i++) {
                    oPackStrategyShipMode = (YFS_Pack_Stgy_Ship_Mode)oPackStrategyShipModeList.get(i);
                    // An exact carrier type match is accepted first in list order. A blank carrier
                    // type is accepted only for LTL and TL, so a PARCEL lookup needs an explicit
                    // PARCEL ship mode.
                    if (YFCUtils.equals(oPackStrategyShipMode.getCarrier_Type(), sType)
                            || (YFCUtils.isVoid(oPackStrategyShipMode.getCarrier_Type()) &&
                                                              //A ship mode without carrier type also matches LTL and TL
                                                              (YFCUtils.equals(sType, "LTL") ||
                                                               YFCUtils.equals(sType, "TL")) ) ) {
                        return oPackStrategyShipMode;
                    }
                }
            }
        }
        return oPackStrategyShipMode;
    }

    /**
     * Process UOM Break up for Overpack
     */
    public void ProcessUomBreakUpForOverpack(YFSContext oEnv, String sOriginalUOM,
                                             //Map containing UOM and qty
                                             Map packageBreakupMap,
                                             //Threshold volume below which UOM components are moved to loose qty
                                             double dOverpackCaseVolume,
                                             String sOverpackCaseVolumeUOM,
                                             String sNode,
                                             YFS_Item oItem) {
        cat.beginTimer("ProcessUomBreakUpForOverpack");
        String sUom = "", sVolumeUom = "";
        double dVolume = 0;
        int iQty = 0, iLooseQty = 0;
        cat.debug("***************************** dOverpackCaseVolume " +  dOverpackCaseVolume);
        cat.debug("***************************** sOverpackCaseVolume UOM " +  sOverpackCaseVolumeUOM);
        YFS_Item_UOM oItemUom = null;
        Set UomBreakupEntrySet = packageBreakupMap.entrySet();
        cat.debug("ProcessUomBreakUpForOverpack : Map BEFORE ocverpack - " + packageBreakupMap.size());
        for (Iterator i=UomBreakupEntrySet.iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry)i.next();
            oItemUom    = (YFS_Item_UOM)e.getKey();
            // Each value must be an Integer. A null value fails on unboxing.
            iQty = (Integer)e.getValue();
            sUom = oItemUom.getUom();
            //Move all UOM components to Loose qty which are not LARGER than case
            if (!YFCUtils.equals(sUom, sOriginalUOM)) {
                cat.debug(" ProcessUomBreakUpForOverpack - UOm is " + sUom);
                sVolumeUom = oItemUom.getVolume_Uom();
                dVolume    = oItemUom.getVolume();
                sVolumeUom = oItemUom.getVolume_Uom();
                //Converting the uom using the common fn.
                dVolume = WMSContainerizationUtils.convertToTargetUOM(oEnv, sOverpackCaseVolumeUOM, sVolumeUom, dVolume);

                cat.debug("Inside ProcessUomBreakUpForOverpack: Item UOm dVolume is " + dVolume);
                // A component is kept as is when its converted volume is zero or negative, or when
                // no positive overpack threshold is given.
                if (dVolume > 0 && dOverpackCaseVolume > 0) {
                    if (dVolume < dOverpackCaseVolume) {
                        // The loose quantity is counted in units of the original UOM's component,
                        // cast down to int. For example, 3 of a UOM whose quantity is 6 adds 18,
                        // and an original-UOM entry of 2 then becomes 20.
                        iLooseQty += (int)(iQty * oItemUom.getQuantity());
                        cat.debug("Inside ProcessUomBreakUpForOverpack:Moving Qty - " + iQty + " of UOM " + sUom + " to Loose Qty");
                        // The entry is removed through the iterator, not the map, so the loop can
                        // keep walking the entry set.
                        i.remove();
                    }
                }
            }
        }
        // The second pass runs only if something was moved. It finds the original UOM's entry and
        // replaces it with the combined quantity.
        if (iLooseQty > 0) {
            for (Iterator j=UomBreakupEntrySet.iterator(); j.hasNext(); ) {
                Map.Entry e = (Map.Entry)j.next();
                oItemUom    = (YFS_Item_UOM)e.getKey();
                iQty = (Integer)e.getValue();
                sUom = oItemUom.getUom();
                //Add the loose qty to the component of the original UOM
                if (YFCUtils.equals(sUom, sOriginalUOM)) {
                    iQty = iQty + iLooseQty;
                    cat.debug("************Loose qty is" + iQty);
                    j.remove();
                    packageBreakupMap.put(oItemUom, new Integer(iQty));
                    // Breaking right after the put is required: removing the entry and re-adding
                    // its key changes the map's structure, so advancing this iterator again would
                    // throw a ConcurrentModificationException.
                    break;
                }
            }
        }
        cat.debug("ProcessUomBreakUpForOverpack : Map Size AFTER ocverpack " + packageBreakupMap.size());
        cat.endTimer("ProcessUomBreakUpForOverpack");
    }

    /**
     * Populate Pack Strategy Attribute Set
     */
    public HashSet populatePackStrategyAttrSet(YFSContext oEnv, YFS_Pack_Strategy oPackStrategy,
            String sPurpose, String sCarrierType) {
        HashSet oSet = new HashSet();
        YFS_Pack_Strategy_Attr oPackStrategyAttr = null;
        YFS_Pack_Stgy_Ship_Mode oPackStgyShipMode = null;
        List oAttrList = null;
        String sPackStgyShipModeKey = " ";
        cat.debug("Inside populatePackStrategyAttrSet:sPurpose" + sPurpose);
        cat.debug("Inside populatePackStrategyAttrSet:sCarrierType" + sCarrierType);

        if (oPackStrategy != null) {
            oAttrList = oPackStrategy.getPackStrategyAttrList();
            if (YFCUtils.equals(sPurpose, "CntrCategory")) {
                oPackStgyShipMode = getPackStrategyShipMode(oEnv, oPackStrategy, sCarrierType);
                if (oPackStgyShipMode != null) {
                    oAttrList = oPackStgyShipMode.getPackStgyShipModeAttrList();
                    sPackStgyShipModeKey = oPackStgyShipMode.getPack_Stgy_Ship_Mode_Key();
                } else {
                    // Without a matching ship mode, no pack strategy attributes are used for
                    // CntrCategory.
                    oAttrList = null;
                }
                cat.debug("sPackStgyShipModeKey" + sPackStgyShipModeKey);
                //No ship mode key found: return the empty set
                if (YFCUtils.isVoid(sPackStgyShipModeKey)) {
                    return oSet;
                }
            }
            if (oAttrList != null) {
                cat.debug("oAttrList.size()" + oAttrList.size());
                for (int i=0; i<oAttrList.size(); i++) {
                    oPackStrategyAttr = (YFS_Pack_Strategy_Attr) oAttrList.get(i);
                    // Only attributes tied to the chosen ship mode key are collected. For purposes
                    // other than CntrCategory the key keeps its initial one-space value, and
                    // attributes are matched against that.
                    if (YFCUtils.equals(sPackStgyShipModeKey,
                            oPackStrategyAttr.getPack_Stgy_Ship_Mode_Key())) {
                        cat.debug("Adding value :" + oPackStrategyAttr.getValue()
                                + " to HashSet");
                        // Being a set, it collects each attribute value only once.
                        oSet.add(oPackStrategyAttr.getValue());
                    }
                }
            }
        }
        return oSet;
    }

    /**
     * Creates the case and pallet containers for labelling after pick, either
     * per task or per shipment line. Components whose UOM quantity breakup
     * mismatches the item's UOM are grouped and given to loose containerization.
     */
    public void processApplyLabelsPostPick(YFSContext oEnv, Map applyUCCLabelsMap, boolean bTaskBased) {
        String sLevel = "", sUOMType = "", sShipmentKey = "", sTaskType = "",
               sItemId = "", sProductClass = "", sUom = "", sMapKey = "";
        Map oSKUGrpMap = new HashMap();
        double dVal = 0.0;
        boolean bLabellingReqd = false;
        Map packageUomMap  = null;
        YFS_Item_UOM oItemUOM = null;
        YFS_Pack_Strategy oPackStrategy = null;
        YFS_Item oItem         = null;
        YFS_Task oTask         = null;
        YFS_Shipment oShipment = null;
        YFS_Shipment_Line oShpLine = null;
        YFS_Container_Details oCntrDtls = null;
        YFS_Shipment_Container oShpCntr = null;
        Set shipmentLineEntrySet = applyUCCLabelsMap.entrySet();
        if (cat.isDebugEnabled()) {
            cat.debug(" Inside processApplyLabels Map siz is " + applyUCCLabelsMap.size());
        }
        for (Iterator i = shipmentLineEntrySet.iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry)i.next();
            if (!bTaskBased) {
                //In this case, given map contains shipment line as key
                oShpLine     = (YFS_Shipment_Line)e.getKey();
                sShipmentKey = oShpLine.getShipment_Key();
                sItemId      = oShpLine.getItem_Id();
                sProductClass = oShpLine.getProduct_Class();
                sUom = oShpLine.getUom();
            }
            else {
                //In this case, given map contains task as key
                oTask = (YFS_Task)e.getKey();
                // Here the shipment line comes from the task, while the shipment key, item,
                // product class and UOM are read from the task itself.
                oShpLine     = oTask.getShipment_Line();
                sShipmentKey = oTask.getShipment_Key();
                sTaskType = oTask.getTask_Type();
                sItemId = oTask.getItem_Id();
                sProductClass = oTask.getProduct_Class();
                sUom = oTask.getUnit_Of_Measure();
            }
            //Map containing item UOM and qty
            packageUomMap = (Map)e.getValue();
            oShipment = fetchShipment(oEnv, oShipment, sShipmentKey);
            // Pack constraints are always read at the "Case" level here, whatever LPN type the
            // components have.
            oPackStrategy = oWMSCntrManager.getPackConstraints(oEnv, oShipment.getEnterprise_Code(),
                                                                     oShipment.getShipnode_Key(),
                                                                     oShipment.getBuyer_Organization_Code(),
                                                                     "Case");
            bLabellingReqd = isLabelRequired(oEnv, oPackStrategy, oShipment, oShpLine,
                                             sItemId, sProductClass, sUom, false);
            if (cat.isDebugEnabled()) cat.debug("Inside processApplyLabelsPostPick:bLabellingReqd -" + bLabellingReqd);
            //Do nothing, if labelling is not reqd as per configuraion setup
            if (!bLabellingReqd) {
                // Skipped entries produce no container and no SKU group.
                continue;
            }
            sLevel = readSCMGenerationPreferences(oEnv, oPackStrategy, oShipment.getCarrier_Type(), "SCM_LABEL_LEVEL");
            if (cat.isDebugEnabled()) cat.debug("Inside processApplyLabelsPostPick:SCM Label Level -" + sLevel);
            // Any other label level, including the "" returned when labels are not required with
            // contents, creates no containers for this entry.
            if (YFCUtils.equals(sLevel, "Case") || YFCUtils.equals(sLevel, "Case_Or_Pallet") ) {
                Set packageUomEntrySet = packageUomMap.entrySet();
                for (Iterator j = packageUomEntrySet.iterator(); j.hasNext(); ) {
                    Map.Entry t = (Map.Entry)j.next();
                    oItemUOM = (YFS_Item_UOM)t.getKey();
                    dVal     = ((Integer)t.getValue()).doubleValue();
                    if (oItemUOM != null) {
                        sUOMType = oItemUOM.getLPN_Type();
                        oItem = oItemUOM.getItem();
                        if (cat.isDebugEnabled()) cat.debug("Inside processApplyLabelsPostPick: LPN Type for UOM " + oItemUOM.getUom() + " is -" + sUOMType);
                        // A Case level accepts only Case LPN types, while Case_Or_Pallet accepts
                        // both Case and Pallet. Every other LPN type gets no label container.
                        if ( (YFCUtils.equals(sUOMType, "Pallet") || YFCUtils.equals(sUOMType, "Case"))
                               && ( (YFCUtils.equals(sLevel, "Case") && YFCUtils.equals(sUOMType, "Case"))
                               || YFCUtils.equals(sLevel, "Case_Or_Pallet"))
                           ) {
                            // dVal is the count of this UOM, and each pass handles one unit of it.
                            // For example, 3 cases run k = 1, 2, 3 and give three containers, or
                            // three SKU groups, each holding getQuantity() units.
                            for (int k = 1; k <= dVal; k++) {
                                //Mismatch in the UOM quantity breakup on buyer and seller side:
                                //group the quantity for loose containerization
                                if (mismatchInQuantityBreakup(oEnv,oShpLine,
                                                              oShipment.getBuyer_Organization_Code(),
                                                              oShipment.getEnterprise_Code(),
                                                              sItemId, sProductClass, sUom, oItemUOM, oPackStrategy)) {
                                    if (bTaskBased) {
                                        //Key of Task Key + LPN Type + Index of UOM component in this quantity loop
                                        sMapKey = oTask.getTask_Key() + oItemUOM.getLPN_Type() + k ;
                                        }
                                    else {
                                        //Key of Shipment Line Key + LPN Type + Index of UOM component in this quantity loop
                                        sMapKey = oShpLine.getShipment_Line_Key() + oItemUOM.getLPN_Type() + k ;
                                    }
                                    //The quantity of this UOM component is placed into a new SKU group
                                    //to be put into a single container by performLooseContainerization()
                                    WMSSKUGroupStruct oSKUGrpStruct = formNewSkuGroup(oEnv, sMapKey,
                                                                                      oShipment.getEnterprise_Code(),
                                                                                      oShipment.getBuyer_Organization_Code(),
                                                                                      null,
                                                                                      oItemUOM.getQuantity(), oShpLine, oTask);
                                    oSKUGrpMap.put(sMapKey, oSKUGrpStruct);
                                }
                                else {
                                    //No mismatch in quantity breakup: create the container directly
                                    oShpCntr = YFS_Shipment_Container.newInstance(oEnv);
                                    //Populate the Shipment Container from the ItemUOM
                                    populateShipmentContainerBasedOnUOM(oShpCntr, oItemUOM);
                                    oCntrDtls = YFS_Container_Details.newInstance(oEnv);
                                    //Populate the Container Details from the task or shipment line and the UOM qty
                                    if (bTaskBased) {
                                        populateContainerDetailsBasedOnEntity(oCntrDtls, oTask, null, oItemUOM.getQuantity());
                                    }
                                    else {
                                        populateContainerDetailsBasedOnEntity(oCntrDtls, null, oShpLine, oItemUOM.getQuantity());
                                    }
                                    oShpCntr.setShipment_Key(sShipmentKey);
                                    oShpCntr.setShipment(oShipment);
                                    if (cat.isDebugEnabled()) {
                                        cat.debug("***Abt to call create SHIPMENT Contianer");
                                    }
                                    oShpCntr.addContainerDetail(oCntrDtls);
                                    oShpCntr.setContainer_Type(sUOMType);
                                    // In shipment-line mode sTaskType is never assigned, so it
                                    // stays empty.
                                    oShpCntr.setTask_Type(sTaskType);
                                    String sServiceItemId = WMSContainerizationUtils.getServiceItemId(oEnv, oShipment.getBuyer_Organization_Code(), oShipment.getEnterprise_Code(), oItem);
                                    oShpCntr.setService_Item_ID(sServiceItemId);
                                    // The container is created before the task split, because the
                                    // split and the task update use the container number and keys
                                    // set by the creation.
                                    oShpCntr = createShipmentContainer(oEnv, oShpCntr);
                                    //Splitting the task for this container detail
                                    if (bTaskBased) {
                                        splitTasksForPostPickContainerization(oTask, oShpCntr.getContainer_No(),
                                                                            oCntrDtls.getShipment_Container_Key(),
                                                                            oItemUOM.getQuantity());
                                        //Link the task to the created container and persist it
                                        oTask.setContainer_No(oShpCntr.getContainer_No());
                                        // The task is updated after each container, so when dVal
                                        // is above 1 it ends up pointing at the last container
                                        // created.
                                        oTask.setShipment_Container_Key(oShpCntr.getShipment_Container_Key());
                                        YFS_TaskDBHome.getInstance().update(oEnv, oTask);
                                    }
                                }
                            }
                            //Perform loose containerization on the SKU groups of mismatched quantity breakups
                            if (oSKUGrpMap.size() > 0) {
                                performLooseContainerization(oEnv, oSKUGrpMap, oShipment.getShipnode_Key(), bTaskBased);
                            }
                        }
                    }
                }
            }
        }
    }

    //Method to check if the quantity of the item UOM with the same LPN type differs from the given UOM
    private boolean mismatchInQuantityBreakup(YFSContext oEnv, YFS_Shipment_Line oShipLine,
                                              String sbuyerOrgCode, String sEnterpriseCode,
                                              String sItemId, String sProductClass, String sUom,
                                              YFS_Item_UOM oItemUom, YFS_Pack_Strategy oPackStrategy) {
        List itemUomList = null;
        YFS_Item oItem = null;
        YFS_Item_UOM sellerItemUom = null;
        boolean bMismatch = false, bAlternateUomFound = false;
        // oPackStrategy must not be null here. Only a strategy that reads UOM from the buyer can
        // report a mismatch; for any other value the result is always false.
        String sReadUomFromBuyer = oPackStrategy.getRead_Uom_From_Buyer();
        if (YFCObject.equals(sReadUomFromBuyer, "Y")) {
            fetchGlobalItem(oEnv, sEnterpriseCode, sItemId, sProductClass, sUom);
            oItem = WMSContainerizationUtils.readItem(oEnv, oShipLine, sEnterpriseCode,
                                                        sItemId, sProductClass,
                                                        sUom, "");
            if (oItem != null) {
                itemUomList = oItem.getItem_UOMList();
            }
            if (itemUomList != null) {
                for (int i = 0; i < itemUomList.size(); i++) {
                    sellerItemUom = (YFS_Item_UOM)itemUomList.get(i);
                    // Only the first seller UOM with the same LPN type is compared. The quantities
                    // must be exactly equal as doubles to count as a match.
                    if (YFCCommon.equals(sellerItemUom.getLPN_Type(), oItemUom.getLPN_Type())) {
                        bAlternateUomFound = true;
                        if (sellerItemUom.getQuantity() != oItemUom.getQuantity()) {
                            bMismatch = true;
                        }
                        break;
                    }
                }
                // A missing item, a missing UOM list, or no seller UOM with this LPN type are all
                // treated as a mismatch, which sends the quantity to loose containerization.
                if (!bAlternateUomFound) {
                    bMismatch = true;
                }
            }
            else {
                bMismatch = true;
            }
        }

        return bMismatch;
    }

    private WMSSKUGroupStruct formNewSkuGroup(YFSContext oEnv, String sMapKey, String sEnterpriseCode,
                                              String sBuyerOrgCode, String sWaveKey, double dQty,
                                              YFS_Shipment_Line oShpLine, YFS_Task oTask) {
        WMSSKUGroupStruct oSKUGrpStruct = new WMSSKUGroupStruct(oEnv, sMapKey, sBuyerOrgCode, sEnterpriseCode, sWaveKey);
        WMSTaskSKUStruct oNewLineSKUStruct = null;
        // The task takes precedence over the shipment line. At least one of them must be non-null,
        // or setPlaceIntoSingleContainer fails on a null struct.
        if (oTask != null) {
            oNewLineSKUStruct = new WMSTaskSKUStruct (oEnv, sEnterpriseCode, oTask, dQty);
        }
        else if (oShpLine != null) {
            oNewLineSKUStruct = new WMSTaskSKUStruct (oEnv, sEnterpriseCode, oShpLine, dQty);
        }
        // The single-container flag is set on both the SKU struct and its group, so the group's
        // quantity stays together in one container.
        oNewLineSKUStruct.setPlaceIntoSingleContainer(true);
        //Add SKU Struct to SKU Group Struct
        oSKUGrpStruct.addTaskStruct(oEnv, oNewLineSKUStruct, true);
        oSKUGrpStruct.setPlaceIntoSingleContainer(true);
       return oSKUGrpStruct;
    }
}
