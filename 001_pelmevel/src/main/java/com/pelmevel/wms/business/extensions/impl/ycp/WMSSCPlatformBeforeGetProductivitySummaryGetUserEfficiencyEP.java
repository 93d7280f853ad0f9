/*
 * For each user in the struct's user map, this groups the user's tasks into trips and sums the
 * metrics from those trips and from the user's stored productivity records. It then writes one
 * User element under the output list with the totals, the elapsed minutes and the efficiency
 * percentages. The struct supplies the productivity type, an optional clone used for the estimated
 * figures, the location maps and a template element that chooses which attributes are written. One
 * WMSTripManager is shared by all users, and calculateUserEfficiency runs once per user.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbi.YFS_Productivity;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPProductivitySummaryForProductivityTypeStruct;
import com.pelmevel.wms.em.server.WMSTripManager;
import com.pelmevel.ycp.em.server.YCPTripManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSSCPlatformBeforeGetProductivitySummaryGetUserEfficiencyEP implements YCPExtension {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSSCPlatformBeforeGetProductivitySummaryGetUserEfficiencyEP.class);

	public void contribute(YFSContext oEnv, String extensionPoint,
		Object productivitySummaryForProductivityTypeStruct) {

		// The argument must be a YCPProductivitySummaryForProductivityTypeStruct, or the cast
		// throws.
		YCPProductivitySummaryForProductivityTypeStruct oStruct = (YCPProductivitySummaryForProductivityTypeStruct)productivitySummaryForProductivityTypeStruct;
		beforeGetProductivitySummaryGetUserEfficiency(oEnv,oStruct);

	}

	private void beforeGetProductivitySummaryGetUserEfficiency(YFSContext oEnv,
		YCPProductivitySummaryForProductivityTypeStruct oStruct) {
		
		YFS_Productivity_Type oProdType = oStruct.getProdType();
		List lProdRef = oStruct.getProdRef();
		YFCElement userListOutElem = oStruct.getUserListOutElem();
		YFCElement tempUserElem = oStruct.getTempUserELem();
		HashMap locMap = oStruct.getLocMap();
		HashMap aisleSuffLocMap = oStruct.getAisleSuffLocMap();
		HashMap userMap = oStruct.getUserMap();
		YFS_Productivity_Type oProdTypeClone = oStruct.getProdTypeClone();
		
		String sUser = null;
		Iterator iter = null;
		List taskListByUser = null;
		List productivityListByUser = null;
		HashMap aMap = null;
		List trips = null;
		
		WMSTripManager tripManager = new WMSTripManager(oEnv);
		// Each userMap value is a HashMap holding "TaskList" and "ProductivityList". Users are
		// visited in HashMap key order, so the order of the User elements is not fixed.
		iter = userMap.keySet().iterator();
		while (iter.hasNext()){
			sUser = (String)	iter.next();
			aMap = (HashMap)userMap.get(sUser);

			taskListByUser = (List)aMap.get("TaskList");
			productivityListByUser = (List)aMap.get("ProductivityList");
			trips = tripManager.getTrips(oEnv,taskListByUser,oProdType,lProdRef);
			cat.debug("Number of Trips made by User "+sUser + " is :" + trips.size());
			cat.debug("Number of Productivities for User "+sUser + " is :" + productivityListByUser.size());
			calculateUserEfficiency(oEnv,oProdType,oProdTypeClone,sUser,
				userListOutElem,tempUserElem,trips,productivityListByUser,locMap,aisleSuffLocMap,
				tripManager);
		}

	}

	/**
	 * One YFS_Productivity object is reused as a scratch record for each trip. Each trip's metrics
	 * are written onto it, its credited minutes are computed and added, and its counts are added
	 * to the running totals. At the end the object is overwritten with those totals so it can be
	 * rendered.
	 */
	private void calculateUserEfficiency(YFSContext oCtx,YFS_Productivity_Type oProdType,YFS_Productivity_Type oProdTypeClone,
		String sUser,YFCElement userListOutElem,YFCElement tempUserELem,
		List trips,List productivityListByUser, HashMap locMap,HashMap aisleSuffLocMap,WMSTripManager tripManager)
	{
		HashMap metricMap = new HashMap();
			YFS_Productivity oProd = YFS_Productivity.newInstance();
			double dCreditedMins=0;
			double dEstimatedCreditedMins = 0;
			double elapsedTimeByUserInMins =0;
			long dNoOfUnits=0; 
			long dNoOfCases=0;
			long dNoOfPallets=0;
			long dNoSrcLocVis=0; 
			long dNoSrcAisVis=0;
			long dNoTrgLocVis=0;
			long dNoTrgAisVis=0;
			long dNoOfItems=0;
			long dNoOfTasks=0; 
			long dNoSrcLevels=0;
			long dNoTrgLevels=0;
			double dWeight=0;
			double dHoriDist=0;
			double dVerDist=0;

			String key;
			
			Iterator i = trips.iterator();
			while (i.hasNext()) {
				
				YCPTripManager.Trip oTrip = (YCPTripManager.Trip)i.next();

				// Elapsed time is the sum of each trip's own span, so gaps between trips are not
				// counted. Trips from 9:00 to 9:30 and from 10:00 to 10:20 give 50 minutes.
				elapsedTimeByUserInMins = elapsedTimeByUserInMins + YFCDateUtils.diffInMinutes(oTrip.getStart(),oTrip.getEnd());
				metricMap = tripManager.getMetrics(oTrip.getTasks(),oProdType,locMap,aisleSuffLocMap);
				Iterator iter = metricMap.keySet().iterator();
				while (iter.hasNext()) {
					key = (String)iter.next();
					oProd.setAttrForXMLName(key,metricMap.get(key));
				}
				// Credited minutes are computed from the metrics just set, so this must come after
				// the attribute loop.
				dCreditedMins = dCreditedMins + oProd.computeCreditedMins(oProdType);
				dNoOfUnits = dNoOfUnits + oProd.getNum_Of_Units();
				dNoOfCases = dNoOfCases + oProd.getNum_Of_Cases();
				dNoOfPallets = dNoOfPallets + oProd.getNum_Of_Pallets();
				dNoSrcLocVis = dNoSrcLocVis + oProd.getNum_Source_Locations_Visited();
				dNoSrcAisVis = dNoSrcAisVis + oProd.getNum_Source_Aisles_Visited();
				dNoTrgLocVis = dNoTrgLocVis + oProd.getNum_Target_Locations_Visited();
				dNoTrgAisVis = dNoTrgAisVis + oProd.getNum_Target_Aisles_Visited();
				dNoOfItems = dNoOfItems + oProd.getNum_Of_Items();
				dNoOfTasks = dNoOfTasks + oProd.getNum_Of_Tasks();
				dNoSrcLevels = dNoSrcLevels + oProd.getNum_Source_Levels_Visited();
				dNoTrgLevels = dNoTrgLevels + oProd.getNum_Target_Levels_Visited();
				dWeight = dWeight + oProd.getTotal_Weight();
				dHoriDist = dHoriDist + oProd.getHorizontal_Distance();
				dVerDist = dVerDist + oProd.getVertical_Distance();
				// The estimate applies the clone's standards to the same metrics, giving a second
				// credited total beside the real one.
				if (oProdTypeClone != null)
					dEstimatedCreditedMins = dEstimatedCreditedMins + oProd.computeCreditedMins(oProdTypeClone);
			}

			// Stored productivity records add the span from their earliest task start to their
			// latest task end, and they add their counts the same way trips do.
			i = productivityListByUser.iterator();
			while (i.hasNext()){
				YFS_Productivity oProductivity = (YFS_Productivity)i.next();
				elapsedTimeByUserInMins = elapsedTimeByUserInMins
					+ YFCDateUtils.diffInMinutes(oProductivity.getEarliest_Task_Start_Time_Stamp(),oProductivity.getLatest_Task_End_Time_Stamp());

				dCreditedMins = dCreditedMins + oProductivity.computeCreditedMins(oProdType);
				dNoOfUnits = dNoOfUnits + oProductivity.getNum_Of_Units();
				dNoOfCases = dNoOfCases + oProductivity.getNum_Of_Cases();
				dNoOfPallets = dNoOfPallets + oProductivity.getNum_Of_Pallets();
				dNoSrcLocVis = dNoSrcLocVis + oProductivity.getNum_Source_Locations_Visited();
				dNoSrcAisVis = dNoSrcAisVis + oProductivity.getNum_Source_Aisles_Visited();
				dNoTrgLocVis = dNoTrgLocVis + oProductivity.getNum_Target_Locations_Visited();
				dNoTrgAisVis = dNoTrgAisVis + oProductivity.getNum_Target_Aisles_Visited();
				dNoOfItems = dNoOfItems + oProductivity.getNum_Of_Items();
				dNoOfTasks = dNoOfTasks + oProductivity.getNum_Of_Tasks();
				dNoSrcLevels = dNoSrcLevels + oProductivity.getNum_Source_Levels_Visited();
				dNoTrgLevels = dNoTrgLevels + oProductivity.getNum_Target_Levels_Visited();
				dWeight = dWeight + oProductivity.getTotal_Weight();
				dHoriDist = dHoriDist + oProductivity.getHorizontal_Distance();
				dVerDist = dVerDist + oProductivity.getVertical_Distance();
				if (oProdTypeClone != null)
					dEstimatedCreditedMins = dEstimatedCreditedMins + oProductivity.computeCreditedMins(oProdTypeClone);
			}

			// Overwriting oProd with the totals means the getXML call below renders the user's
			// aggregate, not the last trip.
			oProd.setCredited_Mins(dCreditedMins);
			oProd.setNum_Of_Units(dNoOfUnits);
			oProd.setNum_Of_Cases(dNoOfCases);
			oProd.setNum_Of_Pallets(dNoOfPallets);
			oProd.setNum_Source_Locations_Visited(dNoSrcLocVis);
			oProd.setNum_Source_Aisles_Visited(dNoSrcAisVis);
			oProd.setNum_Target_Locations_Visited(dNoTrgLocVis);
			oProd.setNum_Target_Aisles_Visited(dNoTrgAisVis);
			oProd.setNum_Of_Items(dNoOfItems);
			oProd.setNum_Of_Tasks(dNoOfTasks);
			oProd.setNum_Source_Levels_Visited(dNoSrcLevels);
			oProd.setNum_Target_Levels_Visited(dNoTrgLevels);
			oProd.setTotal_Weight(dWeight);
			oProd.setHorizontal_Distance(dHoriDist);
			oProd.setVertical_Distance(dVerDist);

			// The output is written only when both the output list and the template are present;
			// without them, the totals are computed and discarded.
			if ((userListOutElem != null)&&(tempUserELem != null)){
				YFCElement userOutElem = userListOutElem.createChild("User");
				// The template's attribute names are set on a ProductivityMetrics child and passed
				// to getXML. The ProductivityMetrics attributes it returns are copied onto the
				// User element.
				YFCElement temp = YFCDocument.createDocument("Productivity").getDocumentElement();
				YFCElement temp1 = temp.getChildElement("ProductivityMetrics",true);
				temp1.setAttributes(tempUserELem.getAttributes());
				YFCElement prod = oProd.getXML(YFCDocument.createDocument(),temp);
		        userOutElem.setAttributes(prod.getChildElement("ProductivityMetrics").getAttributes());
		         
				Map map=tempUserELem.getAttributes();			
				// A template with no attributes means every optional attribute below is written.
				boolean includeAll= (map.size() == 0);
					if( includeAll || tempUserELem.hasAttribute("CreditedMins")) userOutElem.setAttribute("CreditedMins",Math.round(dCreditedMins));
					if (includeAll || (tempUserELem.hasAttribute("TotalTimeTakenInMins"))) userOutElem.setAttribute("TotalTimeTakenInMins",elapsedTimeByUserInMins);
					// Efficiency is round(credited / elapsed × 100); 45 credited minutes over 50
					// elapsed gives 90. It is left out when elapsed is 0, which avoids a division
					// by zero.
					if (elapsedTimeByUserInMins > 0 && (includeAll || (tempUserELem.hasAttribute("Efficiency")))) userOutElem.setAttribute("Efficiency",(Math.round((dCreditedMins/elapsedTimeByUserInMins)*100)));
					if (includeAll || (tempUserELem.hasAttribute("UserId"))) userOutElem.setAttribute("UserId",sUser);
					// The estimated figures exist only when a clone type was supplied;
					// EstimatedEfficiency uses the same elapsed minutes as Efficiency.
					if (oProdTypeClone != null) {
						if (elapsedTimeByUserInMins > 0 && (includeAll || (tempUserELem.hasAttribute("EstimatedEfficiency"))))
							userOutElem.setAttribute("EstimatedEfficiency",
								(Math.round((dEstimatedCreditedMins/elapsedTimeByUserInMins)*100)));
						if (includeAll || (tempUserELem.hasAttribute("EstimatedCreditedMins"))) {
							userOutElem.setAttribute("EstimatedCreditedMins",Math.round(dEstimatedCreditedMins));
						}	
					}
			} 
	}
}
