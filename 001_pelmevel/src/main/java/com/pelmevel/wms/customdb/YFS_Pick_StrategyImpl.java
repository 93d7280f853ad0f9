/*
 * Splits a pick strategy's activity determinations into cached OrderPick and ItemPick lists on
 * first request, and builds item condition lists for a named pick activity.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Pick_Strategy;
import com.pelmevel.shared.dbi.YFS_Pla_Activity_Deter;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Custom business logic overrides and extensions for the YFS_Pick_Strategy class
 */
public class YFS_Pick_StrategyImpl extends YFS_Pick_Strategy
{

	/** Class specific Logger instance. */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Pick_StrategyImpl.class); 

	/**
	 * Both caches stay null until the first getter call, then both are filled together and never
	 * rebuilt.
	 */
	private List itemPick = null;
	private List orderPick = null;

	/**
	 * Either getter fills both caches, so calling one then the other reads the activity list only
	 * once.
	 */
	public List getItemPickActivityList(){
		if(itemPick == null)
			setActivityList();
		return itemPick;
	}

	public List getOrderPickActivityList(){
		if(orderPick == null)
			setActivityList();
		return orderPick;
	}

	private void setActivityList(){
		itemPick = new ArrayList();
		orderPick = new ArrayList();
		YFS_Pla_Activity_Deter o;
		for(Iterator itr = getPlaActivityDeterList().iterator();itr.hasNext();){
			o = (YFS_Pla_Activity_Deter)itr.next();
			// Entries whose activity code is neither OrderPick nor ItemPick are dropped from both
			// lists.
			if(YFCCommon.equals(o.getActivity_Code(),"OrderPick"))
				orderPick.add(o);
			else if(YFCCommon.equals(o.getActivity_Code(),"ItemPick"))
				itemPick.add(o);
		}
		
		}

	/**
	 * A new list is built on each call; an activity other than ItemPick, OrderPick or BatchPick
	 * yields an empty list.
	 */
	public List getPlaItemConditionList(String sActivity){
		List plaItemConditionList = new ArrayList();
		if(equals(sActivity,"ItemPick")){
			plaItemConditionList.addAll(getItemPickPlaItemConditionList());
		}else if(equals(sActivity,"OrderPick")){
			plaItemConditionList.addAll(getOrderPickPlaItemConditionList());
		}else if(equals(sActivity,"BatchPick")){
			plaItemConditionList.addAll(getBatchPickPlaItemConditionList());
		}
		return plaItemConditionList;
	}

	/**
	 * The database context is assumed to be a YFSContext; the cast fails otherwise.
	 */
	private YFSContext getContext() {
		return (YFSContext) getDBContext();
	}
}
