package com.pelmevel.wms.business.containerization;
import com.ibm.icu.util.StringTokenizer;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.wms.business.obpcommon.WMSSKUGroupStruct;
import com.pelmevel.wms.business.obpcommon.WMSTaskSKUStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSSystem;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
	Class that has the logic for containerization.
*/
public class WMSContainerization {

	/**
		Member that encapsulates common methods.
	*/
	WMSContainerizationManager oWMSCntrManager = new WMSContainerizationManager();	
	
	private static YFCLogCategory cat =
	    YFCLogCategory.instance(WMSContainerization.class.getName());
	
	/**
		Private method that processes tasks based on unit of measures that can be,
		Case, Pallet etc.
	*/
	private void processTaskBasedOnUom(YFSContext oEnv, YFS_Task oTask, String sWaveKey)
	{			
		try {
			cat.beginTimer("processTaskBasedOnUom");
		
			String sShipmentKey 	= oTask.getShipment_Key();
			YFS_Shipment oShipment 	= fetchShipment(oEnv,null,sShipmentKey);

			String sCarrierType = oShipment.getCarrier_Type();

			// variable declarations
			String sItemId 			= oTask.getItem_Id();
			String sProductClass 	= oTask.getProduct_Class();
			String sUOM 			= oTask.getUnit_Of_Measure();
			String sOrgCode 		= oTask.getOrganization_Code();
			String sEnterpriseKey	= oTask.getEnterprise_Key();
			String sServiceItemId	= "";			

			double dQuantity = oTask.getQuantity();
			double dRemainingQuantity = oTask.getQuantity();

			// variable declarations
			YFS_Item oItem = null;
			YFS_Item_UOM oItemUOM = null;
			List itemUOMList = null;
			List oEmptyList = null;
			YFS_Task oCurrTask = null;

			/*
			* 1.0] Read the SCM preferences and Item/Container Dimensions.
			*/
			YFS_Pack_Strategy oPackStrategy = oWMSCntrManager.getPackConstraints(oEnv,sEnterpriseKey,sOrgCode,oShipment.getBuyer_Organization_Code(),"Case");
			String sSCMReqd = readSCMGenerationPreferences(oEnv,oPackStrategy,sCarrierType,"SCM_LABEL_REQD");
			
			if (cat.isDebugEnabled())
			{
				cat.debug("Inside processTaskBasedOnUom : SCM Label Reqd -"+sSCMReqd);
			}

			// Any other setting leaves the task untouched.
			if (YFCUtils.equals(sSCMReqd,"REQUIRED_WITH_CONTENTS"))
			{
				String sLevel = readSCMGenerationPreferences(oEnv,oPackStrategy,sCarrierType,"SCM_LABEL_LEVEL");
				if (cat.isDebugEnabled())
				{
					cat.debug("Inside processTaskBasedOnUom : SCM Label Level -"+sLevel);
				}

				if (YFCUtils.equals(sLevel,"Case") || YFCUtils.equals(sLevel,"Case_Or_Pallet"))
				{
					oItem = WMSContainerizationUtils.readItem(oEnv,oTask.getShipment_Line(),sEnterpriseKey,sItemId,sProductClass,sUOM, "");

					// If Item is found, read its UOM list and service item id.
					if (oItem != null)
					{
						itemUOMList = oItem.getItem_UOMList();					
						
						sServiceItemId = WMSContainerizationUtils.getServiceItemId(oEnv,
																					oShipment.getBuyer_Organization_Code(),
																					oShipment.getEnterprise_Code(), oItem);
					}

					// check if we need to add a dummy item Uom.
					if (dummyItemUomRequired(itemUOMList,sUOM))
					{
						if (cat.isDebugEnabled())
						{
							cat.debug("************************ADDING DUMMY*****************");
						}
						
						YFS_Item_UOM oItemUom = getDummyItemUom(oEnv,oItem,sUOM);
						itemUOMList.add(oItemUom);
					}

					// This must run before the package breakup so that pallet UOMs removed for
					// parcel shipments are never offered to it.
					processContainerizationForCarrier(sCarrierType,itemUOMList,oTask);

					/*
					* 2.0] Call the get Package Breakup method available in the UOM package.
					*/
					Map packageBreakup = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(oEnv,sItemId,sUOM,sProductClass,sEnterpriseKey,sOrgCode,dQuantity,oEmptyList,itemUOMList);

					Set packageBreakupSet = packageBreakup.entrySet();

					/*
					* 3.0] For each set of packages, create containers and then update the original task
					*	   created.
					*/			
					Iterator breakupIterator = packageBreakupSet.iterator();
					while(breakupIterator.hasNext())
					{
						Map.Entry uomBreakupEntry = (Map.Entry) breakupIterator.next();
						
						oItemUOM = (YFS_Item_UOM) uomBreakupEntry.getKey();
						// This unboxes the count, so a null count in the breakup map would throw.
						int iCnt = (Integer) uomBreakupEntry.getValue();
						double dUOMQty 		= oItemUOM.getQuantity();
						String sUOMType = oItemUOM.getLPN_Type();

						if (cat.isDebugEnabled())
						{
							cat.debug("Inside processTaskBasedOnUom : LPN Type for UOM "+oItemUOM.getUom()+" is -"+sUOMType);
						}

						// Level "Case" accepts only Case packages, and "Case_Or_Pallet" accepts
						// Case and Pallet. Packages of any other LPN type get no container.
						if ((YFCUtils.equals(sUOMType,"Pallet") || YFCUtils.equals(sUOMType,"Case"))
							&& (
								(YFCUtils.equals(sLevel,"Case") && YFCUtils.equals(sUOMType,"Case"))
								|| YFCUtils.equals(sLevel,"Case_Or_Pallet")
							)
						)
						{
							/*
							* 3.1] For each of the quantity create a task and link it to the shipment
							*		container. If Remaining Quantity is the same as the count of the
							*		set of quantities, then perform only a single update of the
							*		original task.
							*/
							for(int j=1; j<=iCnt;j++)
							{
								// The last package that uses up the whole remaining quantity
								// reuses the original task instead of cloning it. Example: task
								// 20, case 10, count 2: the first case gets a new task (remaining
								// 10), the second updates the original to 10 (remaining 0). With
								// task 25, both cases get new tasks and the original keeps the
								// leftover 5.
								if (dRemainingQuantity == dUOMQty)
								{
									updateOriginalTask(oEnv,oTask,dUOMQty);
									oCurrTask = oTask;
								} else {
									oCurrTask = createNewTask(oEnv,oTask,dUOMQty);
								}

								// Create Container and link to Shipment, Shipment lines based
								// on the task quantity.
								createContainerForTask(oEnv,sWaveKey,oShipment,oCurrTask,oItemUOM,dUOMQty,sServiceItemId,sUOMType);

								// Update Remaining Quantity.
								dRemainingQuantity = dRemainingQuantity - dUOMQty;
							}

							// Update the original task with the remaining quantity.
							if (dRemainingQuantity!=0)
							{
								// Leftover quantity stays on the original task, including quantity
								// from package types the level check below skipped.
								updateOriginalTask(oEnv, oTask, dRemainingQuantity);
							}
						}
					}
				}
			}
		} finally {
			cat.endTimer("processTaskBasedOnUom");
		}
	}
	private void processContainerizationForCarrier(String sCarrierType,List itemUOMList,
			YFS_Task oTask) {
		try {
			cat.beginTimer("processContainerizationForCarrier");
			boolean bIgnorePalletLabel = false;
			String taskType = oTask.getTask_Type();
			Set configuredTaskTypeSet = new HashSet();

			String sTaskTypeList = YFSSystem.getProperty(
					"yfs.prevent.palletlabel.for.parcelshipment.tasktypelist");

			cat.debug("Carrier Type : " + sCarrierType);
			cat.debug("Current Task Type : " + taskType);
			cat.debug("Prevented Task Types : " + sTaskTypeList);

			// Pallet UOMs are dropped only for PARCEL carriers, and only when the property lists
			// the task type.
			if(YFCUtils.equals(sCarrierType, "PARCEL") && !YFCObject.isVoid(sTaskTypeList)) {
				StringTokenizer st = new StringTokenizer(sTaskTypeList, ",");
				while (st.hasMoreTokens())
				{
					// Tokens are compared exactly and case-sensitively, with no trimming, so a
					// listed " PICK" does not match "PICK".
					configuredTaskTypeSet.add(st.nextToken());
					bIgnorePalletLabel = configuredTaskTypeSet.contains(taskType);
					if (bIgnorePalletLabel) {
						break;
					}
				}
			}

			if (bIgnorePalletLabel) {
				Iterator itr = itemUOMList.iterator();
				while (itr.hasNext()) {
					YFS_Item_UOM oUOM = (YFS_Item_UOM) itr.next();
					if (YFCCommon.equals(oUOM.getLPN_Type(), "Pallet")) {
						cat.debug(
								"Preventing generation of pallet labels for parcel shipment :" + oTask.getShipment_No());
						// This removes the entry from the list the caller passed in, which is the
						// list later given to the package breakup. The list must be non-null when
						// a removal is due.
						itr.remove();
					}
				}
			}
		} finally {
			cat.endTimer("processContainerizationForCarrier");
		}
	}


	/**
		Private method that processes tasks that carry a suggested LPN no, either
		retaining the suggested LPN or falling back to the unit of measure based logic.
	*/
	private void processTaskBasedOnSuggestedLPNNo(YFSContext oEnv, YFS_Task oTask, String sWaveKey)
	{
		try {
			cat.beginTimer("processTaskBasedOnSuggestedLPNNo");
			String sShipmentKey 	= oTask.getShipment_Key();
			YFS_Shipment oShipment 	= fetchShipment(oEnv,null,sShipmentKey);

			String sCarrierType = oShipment.getCarrier_Type();
			
			String sOrgCode 		= oTask.getOrganization_Code();
			String sEnterpriseKey	= oTask.getEnterprise_Key();
			String sItemId 			= oTask.getItem_Id();
			String sProductClass 	= oTask.getProduct_Class();
			String sUOM 			= oTask.getUnit_Of_Measure();

			
			YFS_Pack_Strategy oPackStrategy = oWMSCntrManager.getPackConstraints(oEnv,sEnterpriseKey,sOrgCode,oShipment.getBuyer_Organization_Code(),"Case");
			String sSCMReqd = readSCMGenerationPreferences(oEnv,oPackStrategy,sCarrierType,"SCM_LABEL_REQD");

			if (cat.isDebugEnabled())
			{
				cat.debug("Inside processTaskBasedOnSuggestedLPNNo : SCM Label Reqd -"+sSCMReqd);
			}

			if (YFCUtils.equals(sSCMReqd,"REQUIRED_WITH_CONTENTS"))
			{
				String sLevel = readSCMGenerationPreferences(oEnv,oPackStrategy,sCarrierType,"SCM_LABEL_LEVEL");
				String sServiceItemId="";
				YFS_Item oItem = WMSContainerizationUtils.readItem(oEnv,oTask.getShipment_Line(),sEnterpriseKey,sItemId,sProductClass,sUOM, "");

				// If Item is found, read its service item id.
				if (oItem != null)
				{
					
					sServiceItemId = WMSContainerizationUtils.getServiceItemId(oEnv,
																				oShipment.getBuyer_Organization_Code(),
																				oShipment.getEnterprise_Code(), oItem);
				}

				/*
		        *	1] If the SuggestedLPNNo can be retained, then
		        *		1.1] If the parent task has a quantity > suggestedLPNNo quantity then
		        *			a new task with parent task quantity - suggestedLPNNo quantity will
		        *			be cloned and processed with the standard SCM generation logic.
		        *		1.2] The parent task quantity will be set to the suggestedLPNNo inventory quantity.
		        *		1.3] If the SCM label level allows it, the SCM label will be created.
		        *	2]	If the SuggestedLPNNo can not be retained, then,
		        *		2.1] The SuggestedLPNNo will be blanked out.
		        * 		2.2] The standard SCM generation logic will be called.
				*/

				YFS_LPN_Hdr oLPNHdr = null;
				YFS_LPN_Dtl oLPNDtl = null;
				String sSuggestedLPN = oTask.getSuggested_LPN_No();
				boolean retainSuggestedLPNNo = false;

				// check if LPN exists.
				oLPNHdr = WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, sSuggestedLPN, false, false, false);
				if (oLPNHdr != null)
				{
					// check how many inventory dtls are associated with this LPN.
					List lpnDtlList = oLPNHdr.getInventoryList();
					// Only an LPN holding exactly one inventory detail can be kept as the
					// suggested LPN.
					if (lpnDtlList != null && lpnDtlList.size() == 1)
					{
						oLPNDtl = (YFS_LPN_Dtl) lpnDtlList.get(0);
						if (oLPNDtl != null)
						{
							// if suggested LPN is available at the location of the task AND
							// task qty >= inv qty
							if (YFCObject.equals(oLPNHdr.getLPN_Location().getLocation_Id(),oTask.getSource_Location_Id()) &&
								oTask.getQuantity() >= oLPNDtl.getQuantity())
							{
								cat.debug("SuggestedLPNNo can be retained:");
								retainSuggestedLPNNo = true;
							}
						}
					}
				}

				if (retainSuggestedLPNNo) // scenario (1)
				{
					// Example: task 30 and LPN 12 give a new task of 18 that goes through UOM
					// processing, and the original task is cut to 12.
					if (oTask.getQuantity() > oLPNDtl.getQuantity())// (1.1)
					{
						YFS_Task newTask = null;
						cat.debug("Splitting the task because suggestedLPN has quantity less than the task quantity.");
						
						newTask = createNewTask(oEnv,oTask,oTask.getQuantity()-oLPNDtl.getQuantity());					
						
						// (1.1) Save the new task and run the standard SCM generation for it.
						YFS_TaskDBHome.getInstance().update(oEnv,newTask);
						processTaskBasedOnUom(oEnv,newTask,sWaveKey);
						
						// (1.2)
						oTask.setQuantity(oLPNDtl.getQuantity());
						YFS_TaskDBHome.getInstance().update(oEnv,oTask);
					}
					
					// With level "Case" and a Pallet LPN, no container is made, but the task keeps
					// the reduced quantity and its suggested LPN.
					if ((YFCUtils.equals(sLevel,"Case") && YFCUtils.equals(oLPNHdr.getLPN_Type(),"Case"))
						|| YFCUtils.equals(sLevel,"Case_Or_Pallet")
					)// (1.3)
					{
						createContainerForTask(oEnv,sWaveKey,oShipment,oTask,oLPNHdr,oTask.getQuantity(),sServiceItemId,oLPNHdr.getLPN_Type());
					}
				}
				else // scenario (2)
				{
					cat.debug("Blanking out SuggestedLPNNo.");
					// The cleared value is saved before the UOM logic runs, so the tasks it
					// creates or updates never carry a stale LPN.
					oTask.setSuggested_LPN_No("");
					YFS_TaskDBHome.getInstance().update(oEnv,oTask);
					
					// (2.2) Call the standard logic.
					processTaskBasedOnUom(oEnv,oTask,sWaveKey);
				}
			}
		} finally {
			cat.endTimer("processTaskBasedOnSuggestedLPNNo");
		}		
	}
	
	/*
		Create a new shipment container and finally link this task
		to the newly created shipment container.
	*/
	private void createContainerForTask (YFSContext oEnv, String sWaveKey, YFS_Shipment oShipment, YFS_Task oCurrTask,
		YFS_Item_UOM oItemUOM, double dQty, String sServiceItemId, String sLPNType)
	{
		createContainerForTask(oEnv,sWaveKey,oShipment,oCurrTask,oItemUOM,null,dQty,sServiceItemId,sLPNType);
	}
	private void createContainerForTask (YFSContext oEnv, String sWaveKey, YFS_Shipment oShipment, YFS_Task oCurrTask,
		YFS_LPN_Hdr oLPNHdr, double dQty, String sServiceItemId, String sLPNType)
	{
		createContainerForTask(oEnv,sWaveKey,oShipment,oCurrTask,null,oLPNHdr,dQty,sServiceItemId,sLPNType);
	}
	/**
	 * Exactly one of oItemUOM and oLPNHdr is non-null when called from the overloads, and that one
	 * supplies the container type and dimensions.
	 */
	private void createContainerForTask (YFSContext oEnv, String sWaveKey, YFS_Shipment oShipment, YFS_Task oCurrTask,
		YFS_Item_UOM oItemUOM, YFS_LPN_Hdr oLPNHdr, double dQty, String sServiceItemId, String sLPNType)
	{
		try
		{
			cat.beginTimer("createContainerForTask");
			// variable declaration
			YFS_Shipment_Container oShpCntr = YFS_Shipment_Container.newInstance(oEnv);
			populateShipmentContainerBasedOnUOM(oShpCntr,oItemUOM);
			populateShipmentContainerBasedOnLPN(oShpCntr,oLPNHdr);
			YFS_Container_Details oCntrDtls = YFS_Container_Details.newInstance(oEnv);

			// Populate the container details based on the task.
			populateContainerDetailsBasedOnEntity(oCntrDtls,oCurrTask,null,dQty);

			oShpCntr.setShipment(oShipment);
			oShpCntr.setShipment_Key(oCurrTask.getShipment_Key());
			oShpCntr.setTask_Type(oCurrTask.getTask_Type());
			oShpCntr.setWave_Key(sWaveKey);
			oShpCntr.addContainerDetail(oCntrDtls);
			// This overwrites the container type set by the populate methods, so the UOM code
			// written there does not survive.
			oShpCntr.setContainer_Type(sLPNType);
			oShpCntr.setService_Item_ID(sServiceItemId);

			oShpCntr = createShipmentContainer(oEnv,oShpCntr);

			// The container is created even when the task is null. The task is linked and saved
			// only when both the task and the container exist.
			if (oCurrTask==null)
			{
				if (cat.isDebugEnabled())
				{
					cat.debug("******************* Curr Task is NULL");
				}
			} else if (oShpCntr==null)
			{
				if (cat.isDebugEnabled())
				{
					cat.debug("*******************oShpCntr  is null");
				}
			} else {
				oCurrTask.setShipment_Container_Key(oShpCntr.getShipment_Container_Key());
				oCurrTask.setContainer_No(oShpCntr.getContainer_No());
				YFS_TaskDBHome.getInstance().update(oEnv,oCurrTask);
			}

		} finally {
			cat.endTimer("createContainerForTask");
		}
	}

	/*
		Method responsible for populating the Container details based on the passed entities,
		i.e Task/Shipment Line.
	*/
	private void populateContainerDetailsBasedOnEntity(YFS_Container_Details oCntrDtls, YFS_Task oTask,
													YFS_Shipment_Line oShpLine, double dQty)
	{
		
		// The task wins over the shipment line. When both are null, only the quantity is set.
		if (oTask != null)
		{
			oCntrDtls.setShipment_Line_Key(oTask.getShipment_Line_Key());
			// Assign the shipment line object to the container detail object.
			YFS_Shipment_Line contDtlShipmentLine =
				oTask.getShipment_Line();
			if (contDtlShipmentLine != null) {
				oCntrDtls.setShipmentLine(contDtlShipmentLine);
			}

			
			oCntrDtls.setItem_Id(oTask.getItem_Id());
			oCntrDtls.setUom(oTask.getUnit_Of_Measure());
			oCntrDtls.setProduct_Class(oTask.getProduct_Class());
			oCntrDtls.setCountry_Of_Origin(oTask.getCountry_Of_Origin());
			oCntrDtls.setShipment_Key(oTask.getShipment_Key());
		} else if (oShpLine != null){
			oCntrDtls.setShipment_Line_Key(oShpLine.getShipment_Line_Key());
			// Assign the shipment line object to the container detail object.
			oCntrDtls.setShipmentLine(oShpLine);
			oCntrDtls.setItem_Id(oShpLine.getItem_Id());
			oCntrDtls.setUom(oShpLine.getUom());
			oCntrDtls.setProduct_Class(oShpLine.getProduct_Class());
			oCntrDtls.setCountry_Of_Origin(oShpLine.getCountry_Of_Origin());
			oCntrDtls.setShipment_Key(oShpLine.getShipment_Key());
		}

		oCntrDtls.setQuantity(dQty);
	}

	/**
		Similar to populateContainerDetailsBasedOnEntity, populate the Shipment container
		if the containerization is UOM based.
	*/
	private void populateShipmentContainerBasedOnUOM(YFS_Shipment_Container oShpCntr, YFS_Item_UOM oItemUOM)
	{
		cat.beginTimer("populateShipmentContainerBasedOnUOM");
			
		if (oItemUOM != null)
		{
			oShpCntr.setContainer_Type(oItemUOM.getUom());
			oShpCntr.setContainer_Length(oItemUOM.getLength());
			oShpCntr.setContainer_Length_Uom(oItemUOM.getLength_Uom());
			oShpCntr.setContainer_Width(oItemUOM.getWidth());
			oShpCntr.setContainer_Width_Uom(oItemUOM.getWidth_Uom());
			oShpCntr.setContainer_Height(oItemUOM.getHeight());
			oShpCntr.setContainer_Height_Uom(oItemUOM.getHeight_Uom());
		}
		cat.endTimer("populateShipmentContainerBasedOnUOM");
	}

	private void populateShipmentContainerBasedOnLPN(YFS_Shipment_Container oShpCntr, YFS_LPN_Hdr oLPNHdr)
	{
		try {
			cat.beginTimer("populateShipmentContainerBasedOnLPN");

			if (oLPNHdr != null)
			{
				oShpCntr.setContainer_Type(oLPNHdr.getLPN_Type());
				oShpCntr.setContainer_Length(oLPNHdr.getLength());
				// LPNs carry one dimension UOM, used for all three sides.
				oShpCntr.setContainer_Length_Uom(oLPNHdr.getDimension_Uom());
				oShpCntr.setContainer_Width(oLPNHdr.getWidth());
				oShpCntr.setContainer_Width_Uom(oLPNHdr.getDimension_Uom());
				oShpCntr.setContainer_Height(oLPNHdr.getHeight());
				oShpCntr.setContainer_Height_Uom(oLPNHdr.getDimension_Uom());
			}
		} finally {
			cat.endTimer("populateShipmentContainerBasedOnLPN");
		}
	}

	/**
		Method that has the core logic for checking whether we are within the bounds of
		Max Sku Qty Allowed.
	*/
	public boolean withinMaxSkuQtyLimits(String sSKUGrpMapKey, double dMaxSkuQtyInCntr, Map WMSShipmentSKUGroupMap, 
		WMSTaskSKUStruct oWMSTaskStruct)
	{
		boolean bRetVal = true;

		if(cat.isDebugEnabled())
		{
			cat.debug("Inside withinMaxSkuQtyLimits :dMaxSkuQtyInCntr" + dMaxSkuQtyInCntr);
		}

		// A limit of zero or less means no SKU limit, so this always returns true.
		if (dMaxSkuQtyInCntr > 0.0)
		{
			// When a limit is set, the key must already be in the map, or getNumOfSkus fails on
			// null.
			WMSSKUGroupStruct oSKUGrpStruct	= (WMSSKUGroupStruct) WMSShipmentSKUGroupMap.get(sSKUGrpMapKey);
			if(cat.isDebugEnabled())
			{
				cat.debug("Inside withinMaxSkuQtyLimits :oSKUGrpStruct.getNumOfSkus()" + oSKUGrpStruct.getNumOfSkus());
			}
			// Below the limit, a new SKU still fits. At the limit, only an item already in the
			// group fits. Example: max 3 with 3 SKUs present rejects a fourth SKU but accepts more
			// of one of the three.
			if (oSKUGrpStruct.getNumOfSkus() < dMaxSkuQtyInCntr)
			{
				bRetVal = true;
			} else if (oSKUGrpStruct.getNumOfSkus() == dMaxSkuQtyInCntr)
			{
				// check if it is already present.
				bRetVal = oSKUGrpStruct.hasThisItemAlreadyPresent(oWMSTaskStruct);

				cat.debug("Inside withinMaxSkuQtyLimits oSKUGrpStruct.getNumOfSkus() == dMaxSkuQtyInCntr:" + bRetVal);
			} else {
				bRetVal = false;
			}
		}
		if(cat.isDebugEnabled())
		{
			cat.debug("Inside withinMaxSkuQtyLimits:bRetVal"+bRetVal);
		}
		return bRetVal;
	}
	
	/**
		Method that searches for a matching shipment sku group, which is
		within the limits of MaxSkuQtyForCntr, or creates a new one.
	*/
	private void createNewOrAddToExistingSKUGroup (YFSContext oEnv, String sSKUGrpMapKey, String sBuyerOrgCode, String sEntCode,
													double dMaxSkuQtyInCntr, WMSTaskSKUStruct oWMSTaskStruct,
													Map WMSShipmentSKUGroupMap, String sWaveKey)
	{
		// declare basic variables
		String sNewSKUGrpKey = "";
		boolean bWithinLimits = false;
		int i=1;
		
		// Groups are tried as key_1, key_2 and so on. The first group with room takes the task,
		// and the first missing suffix becomes a new group. Because the map is finite, the loop
		// always ends. Numbering must stay gapless, or groups past a gap are never reached.
		while (!bWithinLimits)
		{
			sNewSKUGrpKey = sSKUGrpMapKey+"_"+i;			
			if (WMSShipmentSKUGroupMap.containsKey(sNewSKUGrpKey))
			{
				// check if we are within max sku quantity for container.
				if (withinMaxSkuQtyLimits(sNewSKUGrpKey,dMaxSkuQtyInCntr,WMSShipmentSKUGroupMap,oWMSTaskStruct))
				{
					bWithinLimits = true;					
					
					// add task struct to the same Map.			
					WMSSKUGroupStruct oSKUGrpStruct	= (WMSSKUGroupStruct) WMSShipmentSKUGroupMap.get(sNewSKUGrpKey);
					oSKUGrpStruct.addTaskStruct(oEnv,oWMSTaskStruct,true);
				} else {
					i++; // increment the count so that the next Sku Grp Key can be tried.
				}
			} else {
				// if group not found then this is a new sku group.
				bWithinLimits = true;
				
				WMSSKUGroupStruct oSKUGrpStruct = new WMSSKUGroupStruct(oEnv,sNewSKUGrpKey,sBuyerOrgCode,sEntCode,sWaveKey);
				oSKUGrpStruct.addTaskStruct(oEnv,oWMSTaskStruct,true);
				WMSShipmentSKUGroupMap.put(sNewSKUGrpKey,oSKUGrpStruct);
			}
		}
	}

	// Split a task into multiple ones based on the quantity passed.
	private YFS_Task createNewTask(YFSContext oEnv, YFS_Task oTask, double dUOMQty)
	{
		// Create a new task and then clone from the original task.
		YFS_Task oNewTask = YFS_Task.newInstance(oEnv);
	
		// Generate a unique key for this.
		String sUniqueKey = YFS_TaskDBHome.getInstance().getUniqueKey(oEnv, YFS_TaskDBHome.getInstance().getTableName());
	
		oNewTask.copyFrom(oTask);
		// The key is set after copyFrom so the copied key of the original is replaced.
		oNewTask.setTask_Key(sUniqueKey);
		// Reset the Task Id
		oNewTask.setTask_Id("");
		// Blank out the Shipment Container Key.
		oNewTask.setShipment_Container_Key("");
		oNewTask.setQuantity(dUOMQty);
	
		// This marks the object as not yet in the database.
		oNewTask.setCreatets(null); // Indicates that this object has not been committed to the DB.
		
		// Always blank out the suggested LPN no on splitting the task.
		oNewTask.setSuggested_LPN_No("");
		
		// create the task
		oNewTask.createTask();

		// This is set after createTask so the clone carries the same shipment line as the
		// original. createContainerForTask reads it for the container detail.
		oNewTask.setShipment_Line(oTask.getShipment_Line());
		
		return oNewTask;		
	}
	
	
}
