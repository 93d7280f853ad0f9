/*
 * Picks locations for outbound batch picking of one wave line: the PLA UOM condition matching the
 * line's UOM, item and wave node is looked up, and the call is handed to it with either the line
 * list or the line quantity map, chosen by a system property. The PLA rule list comes from the
 * condition's batch pick zone sets, sorted before it is returned. readXML builds a copy of this
 * condition and fills its nested parts from an XML element.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Batch_Pick_Pla_Item_ConditionBase;
import com.pelmevel.shared.dbi.YFS_Batch_Pick_Pla_Item_Condition;
import com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLACondition;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRLineInventoryCriteria;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.List;

public class YFS_Batch_Pick_Pla_Item_ConditionImpl
  extends YFS_Batch_Pick_Pla_Item_Condition
{
  public List getPLARules(YFS_Pla_Uom_Condition oPlaUomCondition)
  {
    List plaRules = oPlaUomCondition.getBatchPickPlaZoneSetList();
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

    // Matching uses the activity group "OUTBOUND_PICKING", the same value getActivityGroup
    // returns.
    YFS_Pla_Uom_Condition oPlaUomCondition = WMSPLACondition.getMatchedPlaUomCondition(getContext(), getPlaUomConditionList(), lineInv.getItemUomDetail().getItemUom().getUom(), lineInv.getItemUomDetail().getItem(), oWave.getNode_Key(), "OUTBOUND_PICKING");

    // With no matching condition nothing is allocated, and the caller gets an empty list, not
    // null.
    if (oPlaUomCondition == null)
      return oPLAProcessorList;
    boolean bAllocatebasedOnAlternateUOM;
    String sAllocatebasedOnAlternateUOM = YFSSystem.getProperty("yfs.releaseWave.allocation.based.on.alternateUOM");

    // Only the exact value "Y" selects the line quantity map overload; an unset property or any
    // other value keeps the line list overload.
    if (YFCObject.equals(sAllocatebasedOnAlternateUOM, "Y"))
      bAllocatebasedOnAlternateUOM = true;
    else
      bAllocatebasedOnAlternateUOM = false;
    if (!bAllocatebasedOnAlternateUOM)
      oPLAProcessorList = oPlaUomCondition.getPickLocations(oPLAStruct, null, sActivity, oHistogram, oCurrentInvList, bCreateTasks, oWRTaskManger, oWave, lineInv.getItemUomDetail().getItemUom(), lineInv.getLineList(), colPLAInputStruct, null);
    else {
      oPLAProcessorList = oPlaUomCondition.getPickLocations(oPLAStruct, null, sActivity, oHistogram, oCurrentInvList, bCreateTasks, oWRTaskManger, oWave, lineInv.getItemUomDetail().getItemUom(), lineInv.getLineQtyMap(), colPLAInputStruct, null);
    }
    return oPLAProcessorList;
  }

  public YFS_Batch_Pick_Pla_Item_Condition readXML(YFCElement element)
  {
    try
    {
      // The nested readers below fill the clone, and the clone is what the method returns.
      YFS_Batch_Pick_Pla_Item_ConditionBase retVal = (YFS_Batch_Pick_Pla_Item_ConditionBase)clone();

      setAttributes(element);
      readPickStrategyXML(element, retVal);
      readPlaUomConditionListXML(element, retVal);
      readShipNodeXML(element, retVal);
      return (YFS_Batch_Pick_Pla_Item_Condition)(Object)retVal;
    } catch (Throwable thrown) {
      // The generic helper lets checked exceptions from clone or the readers leave without
      // wrapping, and writing it as a throw tells the compiler that this branch ends.
      throw rethrowUnchecked(thrown);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
  {
    throw (T)thrown;
  }
}
