/*
 * Resolves a task type for an activity. It moves from input XML to a retrieval strategy, then to
 * an item PLA condition, a matching UOM condition and finally the zone sets' activity task types.
 * determineTaskType reads Node, ActivityGroup, Activity and SourceZoneId from the root element and
 * fills a WMSPLAInputStruct from the same element. It then finds the retrieval strategy from the
 * struct's node, target zone and target location. getTaskType returns the first task type whose
 * activity matches, or null when any lookup fails. main runs the lookup once against a local XML
 * file and commits the context.
 */
package com.pelmevel.wms.business.pickplanning.task;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Pla_Activity_Task_Type;
import com.pelmevel.shared.dbi.YFS_Pla_Item_Condition;
import com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition;
import com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr;
import com.pelmevel.shared.dbi.YFS_Pla_Zone_Set;
import com.pelmevel.shared.dbi.YFS_Retrieval_Strategy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLACondition;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAInputStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.io.File;
import java.io.FileReader;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WMSTaskTypeDetermination
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSTaskTypeDetermination.class);
	
	/**
	 * Any exception, including a missing file, is printed and swallowed. The commit runs only when
	 * nothing threw before it, even if the result is null.
	 */
	public static void main(String arg[])
	{
		YFSContext oEnv = null;
		
		try
		{
			oEnv = new YCPContext("YFS", "YFS");
			
			File x = new File("C:/TestData/tasktype.xml");
						
			YFCDocument indoc;
			try (FileReader xml = new FileReader(x))
			{
				indoc = YFCDocument.parse(xml);
			}
			
			String s = WMSTaskTypeDetermination.determineTaskType(oEnv, indoc);
			
			cat.debug("Out Task Type:" + s);
			
			oEnv.commit();
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * The strategy lookup uses the node filled in by readXML, while getTaskType receives the raw
	 * Node attribute.
	 */
	public static String determineTaskType(YFSContext oEnv, YFCDocument inDoc)
	{
		YFCElement root = inDoc.getDocumentElement();
		String sNode = root.getAttribute("Node");
		String sActivityGroup = root.getAttribute("ActivityGroup");
		String sActivity = root.getAttribute("Activity");
		String sSourceZoneId = root.getAttribute("SourceZoneId");
		
		WMSPLAInputStruct oPLAStruct = new WMSPLAInputStruct(oEnv);
		oPLAStruct.readXML(oEnv, inDoc.getDocumentElement());
		
		YFS_Retrieval_Strategy oRetStrategy = WMSPLAUtils.getRetreivalStrategy(oEnv, oPLAStruct.sNode, oPLAStruct.sTargetZoneId, oPLAStruct.sTargetLocationId, sActivityGroup, sActivity);
		
		if(oRetStrategy == null)
		{
			cat.debug("Could not determine retrieval strategy");
			return null;
		}
		
		return getTaskType(oEnv, oPLAStruct.getItem(), oPLAStruct.sAlternateUom, sActivity, sSourceZoneId, oRetStrategy, sActivityGroup, sNode);
	}
	
	/**
	 * Search order decides the result: zone sets come in rule order, then each qualifying zone
	 * attribute, then task types. The first activity match wins, and a null rule list is treated
	 * as empty.
	 */
	public static String getTaskType(YFSContext oEnv, YFS_Item oItem, String sAlternateUom,  String sActivity, String sSourceZoneId,  YFCEntity oStrategy, String sActivityGroup, String sNode)
	{
		YFS_Pla_Item_Condition oPlaItemCondition = WMSPLACondition.getCondition(oEnv, oItem, sAlternateUom, oStrategy, sActivityGroup, sNode, sActivity);
		
		if(oPlaItemCondition == null)
		{
			cat.debug("*************** Could not determine PLA CONDITION");
			return null;
		}
		
		YFS_Pla_Uom_Condition oPlaUomCondition = WMSPLACondition.getMatchedPlaUomCondition(oEnv, oPlaItemCondition.getPlaUomConditionList(), sAlternateUom, oItem, sNode, sActivityGroup);
		
		if(oPlaUomCondition == null)
		{
			cat.debug("*************** Could not determine PLA CONDITION");
			return null;
		}
		
		List plaRules = oPlaItemCondition.getPLARules(oPlaUomCondition);
		
		Iterator itr = plaRules == null ? Collections.emptyList().iterator() : plaRules.iterator();
		while(itr.hasNext())
		{
			YFS_Pla_Zone_Set oPlaZoneSet = (YFS_Pla_Zone_Set)itr.next();
			
			List zoneList = oPlaZoneSet.getInventoryZoneAttrList();
			
			Iterator zoneItr = zoneList.iterator();
			while(zoneItr.hasNext())
			{
				YFS_Pla_Zone_Attr oZoneAttr = (YFS_Pla_Zone_Attr)zoneItr.next();
				
				// A blank source zone accepts every zone attribute; otherwise only attributes
				// whose value equals it pass. For example, source zone Z1 skips an attribute
				// valued Z2.
				if(!YFCCommon.isVoid(sSourceZoneId))
					if(!YFCCommon.equals(sSourceZoneId, oZoneAttr.getValue()))
						continue;
				
				// The task type list belongs to the zone set, not to the attribute, so the
				// attribute only gates whether this set's list is scanned.
				List colTaskType = oPlaZoneSet.getPlaActivityTaskTypeList();
				Iterator i = colTaskType.iterator();
				while(i.hasNext())
				{
					YFS_Pla_Activity_Task_Type oTaskType = (YFS_Pla_Activity_Task_Type)i.next();
					cat.debug("#######Activity:" + sActivity + ":Tasktype activity:" + oTaskType.getActivity());
					if(YFCCommon.equals(oTaskType.getActivity(), sActivity))
						return oTaskType.getTask_Type();
				}
			}
		}
		
		
		// Null here means no zone set had both a qualifying zone and a task type for this
		// activity.
		return null;
	}
}
