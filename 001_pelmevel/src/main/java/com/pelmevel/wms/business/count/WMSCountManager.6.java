package com.pelmevel.wms.business.count;

import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Result;
import com.pelmevel.shared.dbi.YFS_Count_Result_Tag;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.inv.WMSGlobalSerialManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WMSCountManager
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSCountManager.class);
	private YFSContext _oEnv = null;

	/**
	 * Keyed by each result's key-value map, so results with equal keys merge into one entry. A key
	 * must not change while stored; an org code change needs the re-keying done in
	 * handleLPNRecordsNotHavingCorrectOrgCode.
	 */
	private Map<Map<String,String>,YFS_Count_Result> countResultMap = new HashMap<Map<String,String>,YFS_Count_Result>();
	WMSCountUtil _oCountUtil = null;

	/**
	 * Method validatePersistResults.
	 * validates and sets the persist results flag
	 * @param rootElement
	 */

	private void validatePersistResults(YFCElement rootElement) 
	{
		// A blank PersistResults defaults to Y. Any value other than Y or N is rejected with
		// WMS00211.
		if(YFCObject.isVoid(rootElement.getAttribute("PersistResults")))
		{
			setPersistResultsForCount("Y");
		}
		else
		{
			if (!YFCObject.equals(rootElement.getAttribute("PersistResults"),"Y") && 
					!YFCObject.equals(rootElement.getAttribute("PersistResults"),"N"))
			{
				YFCException e = new YFCException("WMS00211");
				e.setAttribute("PersistResults",
						rootElement.getAttribute("PersistResults"));
				throw e;
			}
			if (YFCObject.equals(rootElement.getAttribute("PersistResults"),"Y"))
			{
				setPersistResultsForCount("Y");
			}
			else if (YFCObject.equals(rootElement.getAttribute("PersistResults"),"N"))
			{
				setPersistResultsForCount("N");
			}
		}
	}
	/**
	 * used to get granularity
	 * @param oTask
	 * @param bLPNsCounted
	 */
	private String getGranularityForTask(YFS_Task oTask,boolean bLPNsCounted)
	{
		// Any counted LPN gives COUNT whatever the task type. Otherwise VARIANCE applies only when
		// the task type flag is Y; a task type that is not found gives REQUEST.
		String sGranularity = "COUNT";
		if(bLPNsCounted)
		{
			return sGranularity;
		}
		String sTaskType = oTask.getTask_Type();
		PLTQueryBuilder sWhere = getwhereClauseForTaskType(oTask,sTaskType);
		YFS_Task_Type oTaskType = YFS_Task_TypeDBHome.getInstance().
												selectWithWhere(_oEnv,sWhere);
		String sIsGranularTaskType = null;
		if(!YFCObject.isVoid(oTaskType))
		{
			sIsGranularTaskType = oTaskType.getIs_Granularity_Variance();
		}
		if(YFCObject.equals("Y", sIsGranularTaskType))
		{
			sGranularity = "VARIANCE";
		}
		else
		{
			sGranularity = "REQUEST";
		}
		return sGranularity;
	}
	/**
	 * used to get where condition
	 * @param oTask
	 * @param sTaskType
	 */
	PLTQueryBuilder getwhereClauseForTaskType(YFS_Task oTask,String sTaskType)
	{
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		// Matches the task type within the task's own organization.
		bldr.appendString("TASK_TYPE", "=", sTaskType);
		bldr.appendAND();
		bldr.appendString("ORGANIZATION_CODE", "=", oTask.getOrganization_Code());
		return bldr;
	}

	/**
	 * This method is used to determine LPN's are counted in the task
	 * @param rootElement
	 */
	private boolean determineIfLPNsAreCounted(YFCElement rootElement) 
	{
		// True as soon as any CountResult carries an LPNNo.
		YFCNodeList<YFCElement> oResultList = rootElement.getElementsByTagName("CountResult");
		boolean bLPNsCounted = false;
		for (int i=0;i<oResultList.getLength();i++)
		{
			YFCElement resultElement = oResultList.item(i);
			if(!YFCObject.isVoid(resultElement.getAttribute("LPNNo")))
			{
				bLPNsCounted = true;
				break;
			}
		}
		return bLPNsCounted;
	}

	/**
	 * This method is used to validate for mandatory parameters
	 * @param rootElement
	 */
	private void validateForMandatoryParameters(YFCElement rootElement) 
	{
		// All four attributes are required, or WMS00063 is raised carrying every root attribute.
		// The location must also exist, or WMS00005 is raised.
		if( !YFCObject.isVoid(rootElement.getAttribute("CountRequestKey"))
				&& !YFCObject.isVoid(rootElement.getAttribute("SummaryTaskId"))
				&& !YFCObject.isVoid(rootElement.getAttribute("TaskId"))
				&& !YFCObject.isVoid(rootElement.getAttribute("LocationId")))
		{
			YFS_Location oLoc = getLocation(rootElement);
			if(oLoc == null)
			{
				YFCException e = new YFCException("WMS00005");
				e.setAttribute("Table", YFS_Location.getTableCode());
				e.setAttribute("Node", rootElement.getAttribute("Node"));
				e.setAttribute("LocationId", rootElement.getAttribute("LocationId"));
				throw e;
			}
			YFS_Task oTask = YFS_TaskCustomDBHome.getInstance().getTaskForTaskId(_oEnv, rootElement.getAttribute("TaskId"),true);
			if(!YFCObject.isVoid(oTask.getSource_LPN_No()))
			{
				//Do Nothing
			}
		}
		else
		{
			YFCException e = new YFCException("WMS00063");
			e.setAttributes(rootElement.getAttributes());
			throw e;
		}
	}
	/**
	 * This method will get Recorded inventory information..
	 */
	private void getRecordedInventoryForTask(YFCElement rootElement)
	{
		YFCNodeList<YFCElement> oResultList = rootElement.getElementsByTagName("CountResult");
		if(cat.isDebugEnabled())
			cat.debug("Total Number of CountResultElement:"+oResultList.getLength());

		// For an empty location, the results are not validated and countResultMap stays empty.
		if(isLocationEmpty(oResultList))
		{
			cat.debug("Counted Location As Empty");
			_oCountUtil.bEmptyLocation = true;
			return;
		}

		for (int i=0;i<oResultList.getLength();i++)
		{
			YFCElement resultElement = oResultList.item(i);
			postKeys(resultElement);
			_oCountUtil.validateInputs(resultElement);
			// Each result must resolve to at least one of serial, item or LPN level.
			if(!_oCountUtil.bIsSerialLevel && !_oCountUtil.bIsItemLevel && 
					!_oCountUtil.bIsLPNLevel)
			{
				YFCException e = new YFCException("WMS00178");
				e.setAttributes(resultElement.getAttributes());
				throw e;
			}
			else
			{
				boolean itemMatch = WMSCountsManager.doesItemMatchCountTask(_oEnv, resultElement, false);
				if (!itemMatch) {
					YFCException ex = new YFCException(
							"WMS00272");
					ex.setAttributes(resultElement.getAttributes());
					throw ex;
				}
			}
			// Must run before readXML so that TagNumber and OriginalLocation are read into the
			// count result.
			setOtherAttributes(resultElement);
			YFS_Count_Result cntResult = YFS_Count_Result.newInstance(_oEnv);
			cntResult.readXML(resultElement);

			updateCountedInventoryList(cntResult);
			setVarianceTypeAndResolvableForLPN(cntResult);
			setLevelUtilitiesForCountResult();
		}
		// Runs after all results are recorded, so lone LPN records can be matched against item
		// records that came later in the input.
		handleLPNRecordsNotHavingCorrectOrgCode();
		cat.debug("After recording all that was counted == "+countResultMap);
		cat.debug("Size of countResultMap in getRcordedInventoryForTask == "+countResultMap.size());
	}

	/**
	 * Applies only to LPN-level results, meaning no item and no serial. An LPN unknown to the
	 * system is New, and an LPN in another node is an error. A different location or parent makes
	 * it New; otherwise an existing variance type is kept, or No Variance is set. Every LPN-level
	 * result ends up resolvable.
	 */
	private void setVarianceTypeAndResolvableForLPN(YFS_Count_Result oCountResult) {
		//Set variance type and is resolvable for LPNs...
		if(YFCObject.isVoid(oCountResult.getItem_Id()) && YFCObject.isVoid(oCountResult.getSerial_No()))
		{
			cat.debug("Setting variance type and Resolvable for LPN level counts...");
			boolean insideNewParent = false;
			YFS_LPN_Hdr oLPNHdr = WMSFactory.getInstance().getCache(_oEnv).
			getLPN(_oEnv, oCountResult.getLPN_No(), oCountResult.getLPN_Type(), false, false, false);
			if(oLPNHdr == null)
			{
				if(cat.isDebugEnabled())
					cat.debug("New LPN found..That does not exist in the System..");
				oCountResult.setVariance_Type("New");
			}
			else
			{
				YFS_LPN_Location oLoc = oLPNHdr.getLPN_Location();
				if(oLoc != null && !YFCObject.equals(oLoc.getNode_Key(), oCountResult.getNode_Key()))
				{
					YFCException e = new YFCException("WMS00004");
					e.setAttribute("Table", YFS_LPN_Hdr.getTableCode());
					e.setAttribute("Node",oCountResult.getNode_Key());
					e.setAttribute("LPN Exists IN:",oLoc.getNode_Key());
					throw e;
				}
				if(cat.isDebugEnabled())
					cat.debug("System inven parent:: " + oLPNHdr.getParent_LPN_No());
				// The LPN counts as moved when its system parent differs from the counted parent.
				// A blank on one side and a value on the other also differ.
				insideNewParent = !YFCObject.equals(oLPNHdr.getParent_LPN_No(), oCountResult.getParent_LPN_No());
				//an LPN already counted as missing is not treated as moved into a new parent
				boolean bMissing = false;
				if(YFCObject.equals(oCountResult.getVariance_Type(), "Missing"))
				{
					bMissing = true;
				}
				cat.debug("is Inside new parnt:: ?? "+insideNewParent);
				if(bMissing)
				{
					insideNewParent = false;
				}
				cat.debug("is Inside new parnt::2 ?? "+insideNewParent);
				
				if(oLoc != null && cat.isDebugEnabled())
				{
					cat.debug("oLoc's Location :: "+oLoc);
					cat.debug("rsultElem's Locn:: "+oCountResult.getLocation_Id());
				}
				//for a task that counts this LPN without its contents, a parent mismatch does not mark it as new
				YFS_Task oTask = getCountRequestTask(oCountResult);
				boolean bTaskForCase = ifTaskForLPNWithoutContents(oTask);
				// The task-for-case exception applies only when the counted LPN is the task's own
				// source LPN.
				if(!YFCObject.equals(oCountResult.getLPN_No(),oTask.getSource_LPN_No()))
				{
					bTaskForCase = false;
				}
				if(bTaskForCase)
				{
					insideNewParent = false;
				}
				if((oLoc != null && !YFCObject.equals(oLoc.getLocation_Id(), oCountResult.getLocation_Id())) ||
					insideNewParent)
				{
					cat.debug("Setting variance type aas new...");
					oCountResult.setVariance_Type("New");
				}
				else if(YFCObject.isVoid(oCountResult.getVariance_Type()))
				{
					cat.debug("Setting variance type as no variance...");
					oCountResult.setVariance_Type("No Variance");
				}
			}
			oCountResult.setIs_Resolvable("Y");
			cat.debug("So after setting variance type for LPNs == "+oCountResult.basicGetXML(YFCDocument.createDocument()));
		}
	}

	private void setOtherAttributes(YFCElement resultElement)
	{
		// TagNumber on the result element is always overwritten below. It stays blank when there
		// is no item or no CountResultTag child.
		String sTagNo = "";
		if(!YFCObject.isVoid(resultElement.getAttribute("ItemID")))
		{
			YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(_oEnv, resultElement.getAttribute("Node"), resultElement.getAttribute("OrganizationCode"), resultElement.getAttribute("ItemID"), resultElement.getAttribute("UnitOfMeasure"), "", "");
			YFCElement resultTagElem = resultElement.getChildElement("CountResultTag");

			if(resultTagElem != null)
			{
				YFS_Count_Result_Tag oResultTag = YFS_Count_Result_Tag.newInstance(_oEnv);
				oResultTag.readXML(resultTagElem);
			
				sTagNo = INVFactory.getInstance().getInventoryUpdate(_oEnv,oItem.getOrganization_Code())
				.getTagNoFromCriteria(_oEnv,oResultTag,oItem);

				resultTagElem.setAttribute("TagNumber",sTagNo);
			}

			if(!YFCObject.isVoid(resultElement.getAttribute("SerialNo")))
			{
				String itemId = resultElement.getAttribute("ItemID");
				String itemUOM = resultElement.getAttribute("UnitOfMeasure");
				String itemProdClass = resultElement.getAttribute("ProductClass");
				String itemEnterprise = resultElement.getAttribute("OrganizationCode");
				String serialNum = resultElement.getAttribute("SerialNo");
				
				YFS_Global_Serial_Num oSerialObject = WMSGlobalSerialManager.getSerialObject(_oEnv, itemId, itemUOM, itemProdClass, itemEnterprise, serialNum);
				if(YFCObject.isVoid(oSerialObject))
				{
					// A serial not found globally gets a blank OriginalLocation.
					resultElement.setAttribute("OriginalLocation", "");
				}
				else
				{
					String sLocation = oSerialObject.getLocation_Id();
					resultElement.setAttribute("OriginalLocation", sLocation);
				}
			}
		}
		resultElement.setAttribute("TagNumber", sTagNo);

		//Getting the orig_location for LPN
		if(YFCObject.isVoid(resultElement.getAttribute("SerialNo")) && !YFCObject.isVoid(resultElement.getAttribute("LPNNo"))) {
			YFS_LPN_Hdr lpnHdr = null;
			String sLPNNo = resultElement.getAttribute("LPNNo");
			WMSTransactionCache oTranCache = WMSFactory.getInstance().getCache(_oEnv);
			lpnHdr = oTranCache.getLPN(_oEnv,sLPNNo,false,false,false);
			if(!YFCObject.isVoid(lpnHdr))
			{
				YFS_LPN_Location lpnLocation = lpnHdr.getLPN_Location();
				if(lpnLocation != null)
					resultElement.setAttribute("OriginalLocation", lpnLocation.getLocation_Id());
			}
			else
			{
				resultElement.setAttribute("OriginalLocation", "");
			}

		}
	}
	
	
	private void handleLPNRecordsNotHavingCorrectOrgCode()
	{
		cat.beginTimer("handleLPNRecordsNotHavingCorrectOrgCode");
		// Re-keyed entries are collected here and applied after the loop, because changing
		// countResultMap while iterating its key set would fail.
		Map<Map<String,String>,YFS_Count_Result> recordWithIncorrectKeyAndCorrectValue = new HashMap<Map<String,String>,YFS_Count_Result>();
		Iterator<Map<String,String>> oIter = countResultMap.keySet().iterator();
		while(oIter.hasNext())
		{
			Map<String,String> keyValueOfCurrentCountRes = oIter.next();
			// A lone LPN record has an LPN but no item and no serial. It takes the org code of any
			// item record in the same LPN whose org differs. If several differ, the last one seen
			// in hash order wins.
			if(YFCObject.isVoid(keyValueOfCurrentCountRes.get("ItemID")) && YFCObject.isVoid(keyValueOfCurrentCountRes.get("SerialNo")) && !YFCObject.isVoid(keyValueOfCurrentCountRes.get("LPNNo")))
			{
				//this is a lone LPN record
				String sLPNNoOfLoneLPNRecord = keyValueOfCurrentCountRes.get("LPNNo");
				String sOrgCodeOfLoneLPNRecord = keyValueOfCurrentCountRes.get("OrganizationCode");
				cat.debug("sLPNNoOfLoneLPNRecord = "+sLPNNoOfLoneLPNRecord+" and sOrgCodeOfLoneLPNRecord = "+sOrgCodeOfLoneLPNRecord);
				Iterator i = countResultMap.keySet().iterator();
				while(i.hasNext())
				{
					Map keyValueOfInnerCountRes = (Map)i.next();
					if(!YFCObject.isVoid(keyValueOfInnerCountRes.get("LPNNo")) && !YFCObject.isVoid(keyValueOfInnerCountRes.get("ItemID")))
					{
						String sLPNNoOfInnerRecord = (String)keyValueOfInnerCountRes.get("LPNNo");
						if(YFCObject.equals(sLPNNoOfLoneLPNRecord,sLPNNoOfInnerRecord))
						{
							String sOrgCodeOfInnerLPNInventoryRecord = (String)keyValueOfInnerCountRes.get("OrganizationCode");
							cat.debug(" sOrgCodeOfInnerLPNInventoryRecord == "+sOrgCodeOfInnerLPNInventoryRecord);
							if(YFCObject.equals(sOrgCodeOfLoneLPNRecord,sOrgCodeOfInnerLPNInventoryRecord))
							{
								//sOrgCode are same...
								//no need for handling...
							}
							else
							{
								YFS_Count_Result oCountResult = (countResultMap.get(keyValueOfCurrentCountRes));
								cat.debug(" setting org code as == "+sOrgCodeOfInnerLPNInventoryRecord);
								oCountResult.setOrganization_Code(sOrgCodeOfInnerLPNInventoryRecord);
								recordWithIncorrectKeyAndCorrectValue.put(keyValueOfCurrentCountRes, oCountResult);
							}
						}
					}
				}
			}
		}
		Iterator i = recordWithIncorrectKeyAndCorrectValue.keySet().iterator();
		while(i.hasNext())
		{
			Map oCountResultMapWithIncorrectOrg = (Map)i.next();
			YFS_Count_Result oCountResultHavingCorrectOrg = countResultMap.get(oCountResultMapWithIncorrectOrg);
			if(countResultMap.containsKey(oCountResultMapWithIncorrectOrg))
			{
				//first remove (K1,V1) and then put (K2,V1)
				countResultMap.remove(oCountResultMapWithIncorrectOrg);
				// The org code was changed on the stored record, so its old key no longer matches.
				// Remove the old key first, then store the record under a freshly built key.
				countResultMap.put(oCountResultHavingCorrectOrg.getKeyValue(true, true), oCountResultHavingCorrectOrg);
			}
		}
		cat.endTimer("handleLPNRecordsNotHavingCorrectOrgCode");
	}
	
	private void updateCountedInventoryList(YFS_Count_Result cntResult)
	{
		cat.debug("cntResult == "+cntResult.getXML(YFCDocument.createDocument(), null)); 
		// A serial with non-zero quantity is stored with quantity 1 and replaces any entry with
		// the same key instead of adding to it. It also returns before a lone LPN record is added.
		// A zero-quantity serial goes on to the summing path below.
		if((!YFCObject.isVoid(cntResult.getSerial_No()))&&(!YFCObject.equals(cntResult.getCount_Quantity(), 0.0)))
		{
			//this is a scenario where only quantity needs to be set to 1
			cntResult.setCount_Quantity(1.0);
			countResultMap.put(cntResult.getKeyValue(true,false),cntResult);
			cat.debug("cntResult aftre updating quantity in serial == "+cntResult.getXML(YFCDocument.createDocument(), null));
			return;
		}

		Map<String,String> keyValueOfCountResult  = cntResult.getKeyValue(true,false); 
		double iCountedQuantity = cntResult.getCount_Quantity();
		if(!countResultMap.containsKey(keyValueOfCountResult))
		{
			countResultMap.put(keyValueOfCountResult, cntResult);
		}
		else
		{
			YFS_Count_Result oCountResultAlreadyCounted = countResultMap.get(keyValueOfCountResult);
			double iQuantityAlreadyCounted = oCountResultAlreadyCounted.getCount_Quantity();
			// A repeated key adds up quantities, e.g. 3 already counted plus 2 gives 5. The new
			// object then replaces the old one in the map.
			iCountedQuantity = iCountedQuantity+iQuantityAlreadyCounted;
			cntResult.setCount_Quantity(iCountedQuantity);
			countResultMap.put(keyValueOfCountResult, cntResult);
		}
		//For an item level record with LPNno attribute present, the lpn_no and lpn_type are added to a new record for lone LPN
		//i.e another record where itemID is not present
		addLoneLPNRecordForTask(cntResult);
		cat.debug("cntResult aftre updating quantity == "+cntResult.getXML(YFCDocument.createDocument(), null));
	}

	/**
	 * Adds an item-less record carrying only the task, location and LPN fields of an item record
	 * that is in an LPN. Nothing is added if there is no LPN or no item, or if an item-less record
	 * for this LPN already exists.
	 */
	private void addLoneLPNRecordForTask(YFS_Count_Result oCountResult)
	{
		if(YFCObject.isVoid(oCountResult.getLPN_No()))
			return;
		if(YFCObject.isVoid(oCountResult.getItem_Id()))
			return;
		//See if already a record exists for this LPN..
		Iterator oCountResultMapIter = countResultMap.keySet().iterator();
		while(oCountResultMapIter.hasNext())
		{
			Map keyValueOfCountResMap = (Map)oCountResultMapIter.next();
			String sLPNNoOfKey = (String)keyValueOfCountResMap.get("LPNNo");
			if(YFCObject.equals(sLPNNoOfKey, oCountResult.getLPN_No()))
			{
				String sItemIdOfKey = (String)keyValueOfCountResMap.get("ItemID");
				if(YFCObject.isVoid(sItemIdOfKey))
					return;
			}
		}
		YFS_Count_Result oNewCountResult = YFS_Count_Result.newInstance(_oEnv);
		oNewCountResult.setSummary_Task_Id(oCountResult.getSummary_Task_Id());
		oNewCountResult.setTask_Id(oCountResult.getTask_Id());
		oNewCountResult.setTask_Type(oCountResult.getTask_Type());
		oNewCountResult.setCount_Request_Key(oCountResult.getCount_Request_Key());
		oNewCountResult.setNode_Key(oCountResult.getNode_Key());
		oNewCountResult.setOrganization_Code(oCountResult.getOrganization_Code());
		oNewCountResult.setLocation_Id(oCountResult.getLocation_Id());
		oNewCountResult.setLPN_No(oCountResult.getLPN_No());
		oNewCountResult.setLPN_Type(oCountResult.getLPN_Type());
		oNewCountResult.setParent_LPN_No(oCountResult.getParent_LPN_No());
		oNewCountResult.setOriginal_Location(oCountResult.getOriginal_Location());
		Map keyValueOfNewCountResult  = oNewCountResult.getKeyValue(true,false);
		if(!countResultMap.containsKey(keyValueOfNewCountResult))
		{
			countResultMap.put(keyValueOfNewCountResult, oNewCountResult);
		}
	}
	/**
	 * This method checks whether the counted location is empty..
	 * @param oResultList
	 */
	private boolean isLocationEmpty(YFCNodeList<YFCElement> oResultList) {
		// An empty result list counts as an empty location.
		boolean bEmtyLocation = true;
		if(oResultList.getLength() ==0)
			return bEmtyLocation;
		//the location is empty only if every result has zero quantity and is marked missing
		for (int i=0;i<oResultList.getLength();i++)
		{
			YFCElement resultElement = (oResultList.item(i));
			// The location is empty only if every result has quantity 0 and VarianceType Missing.
			// A result with quantity 0 and no VarianceType makes it non-empty.
			if(resultElement.getDoubleAttribute("CountQuantity") != 0 || !YFCObject.equals(resultElement.getAttribute("VarianceType"), "Missing"))
			{
				bEmtyLocation = false;
				break;
			}
		}
		return bEmtyLocation;
	}
}
