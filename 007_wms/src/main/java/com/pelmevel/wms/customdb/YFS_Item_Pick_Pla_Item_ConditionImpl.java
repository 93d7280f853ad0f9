/*
 * Picks locations for outbound item picking by trying the item's units of measure in turn, each
 * through its matching PLA UOM condition, and collecting every processor that comes back into one
 * list. A condition matched by several units of measure is run only once. A system property
 * chooses which overload of the condition's getPickLocations is used, line list or line quantity
 * map. PLA rules come from the condition's item pick zone sets, sorted.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Item_Pick_Pla_Item_Condition;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLACondition;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAInputStruct;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRLineInventoryCriteria;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Item_Pick_Pla_Item_ConditionImpl
  extends YFS_Item_Pick_Pla_Item_Condition
{
  private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Item_Pick_Pla_Item_ConditionImpl.class);

  public List getPLARules(YFS_Pla_Uom_Condition oPlaUomCondition)
  {
    List plaRules = oPlaUomCondition.getItemPickPlaZoneSetList();
    sortPLARules(plaRules);
    return plaRules;
  }

  public String getActivityGroup()
  {
    return "OUTBOUND_PICKING";
  }

  public List getPickLocations(String sActivity, Object oPLAStruct, Object oLineInv, String[] sInventoryStatuses, Object oHistogram, List oCurrentInvList, boolean bCreateTasks, Object oWRTaskManger, YFS_Wave oWave, List colPLAInputStruct)
  {
    List oPLAProcessorList = new ArrayList();
    WMSWRLineInventoryCriteria lineInv = (WMSWRLineInventoryCriteria)oLineInv;
    WMSPLAInputStruct plaInpStruct = (WMSPLAInputStruct)oPLAStruct;
    Map plaUomCondMap = new HashMap();
    // The UOM list is read from the UOM factory for the target inventory's item, UOM, enterprise
    // and ship node.
    List itemUOMs = getItemUomList(getContext(), plaInpStruct);
    for (Iterator iter = itemUOMs.iterator(); iter.hasNext(); )
    {
      // Checked before each UOM, so once the line's remaining demand is zero or below no further
      // UOM is tried, and nothing runs if it starts that way.
      if (lineInv.getRemainingDemandQuantity() <= 0.0D) {
        break;
      }
      YFS_Item_UOM packageTypeForPla = (YFS_Item_UOM)iter.next();
      YFS_Pla_Uom_Condition oPlaUomCondition = WMSPLACondition.getMatchedPlaUomCondition(getContext(), getPlaUomConditionList(), packageTypeForPla.getUom(), lineInv.getItemUomDetail().getItem(), oWave.getNode_Key(), "OUTBOUND_PICKING");

      // plaUomCondMap serves only as a set of condition keys, and the empty string value carries
      // nothing. Example: if two UOMs both match condition K, only the first of them in list order
      // runs K.
      if ((oPlaUomCondition != null) && 
        (!(plaUomCondMap.containsKey(oPlaUomCondition.getPla_Uom_Condition_Key())))) {
        plaUomCondMap.put(oPlaUomCondition.getPla_Uom_Condition_Key(), "");
        // Demand is reset to the line's remaining quantity before each run, so the shared input
        // struct never keeps an earlier UOM's demand.
        plaInpStruct.setDemand(lineInv.getRemainingDemandQuantity());
        cat.debug("Calling Item Pick PLA for: " + packageTypeForPla.getUom() + " for quantity: " + plaInpStruct.getDemand() + " eaches.");
        String sAllocatebasedOnAlternateUOM = YFSSystem.getProperty("yfs.releaseWave.allocation.based.on.alternateUOM");

        // Only the exact value "Y" selects the line quantity map overload.
        boolean bAllocatebasedOnAlternateUOM = YFCObject.equals(sAllocatebasedOnAlternateUOM, "Y");

        if (!(bAllocatebasedOnAlternateUOM))
          oPLAProcessorList.addAll(oPlaUomCondition.getPickLocations(plaInpStruct, null, sActivity, oHistogram, oCurrentInvList, bCreateTasks, oWRTaskManger, oWave, lineInv.getItemUomDetail().getItemUom(), lineInv.getLineList(), colPLAInputStruct, lineInv.getPlaActivity()));
        else {
          oPLAProcessorList.addAll(oPlaUomCondition.getPickLocations(plaInpStruct, null, sActivity, oHistogram, oCurrentInvList, bCreateTasks, oWRTaskManger, oWave, lineInv.getItemUomDetail().getItemUom(), lineInv.getLineQtyMap(), colPLAInputStruct, lineInv.getPlaActivity()));
        }
      }
    }
    return oPLAProcessorList;
  }

  /**
   * Reads the target inventory struct of the PLA input, so its item, UOM, enterprise and ship node
   * feed the lookup directly.
   */
  private List getItemUomList(YFSContext oEnv, WMSPLAInputStruct oPLAStruct)
  {
    WMSInventoryStruct oInvStruct = oPLAStruct.oTargetInvStruct;
    return YCMFactory.getInstance().getUomFactory().getItemUOMList(oEnv, oInvStruct.sItemId, oInvStruct.sUOM, oInvStruct.sEnterpriseCode, oInvStruct.sShipNode);
  }
}
