/*
 * Splits the strategy's retrieval attributes by attribute name into target zone and target
 * location lists, each built fresh in the original order. It also exposes the retrieval item
 * conditions under the general item-condition accessor.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Retrieval_Attr;
import com.pelmevel.shared.dbi.YFS_Retrieval_Strategy;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_Retrieval_StrategyImpl extends YFS_Retrieval_Strategy {

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.dbi.YFS_Retrieval_Strategy#getTargetZoneList()
	 */
	public List getTargetZoneList() {
		List colTargetAttrs=getRetrievalAttrList();		
		List colTargetZone = new ArrayList();
		Iterator j=colTargetAttrs.iterator();
		YFS_Retrieval_Attr oAttr; 
		
		while(j.hasNext()){
			oAttr= (YFS_Retrieval_Attr)j.next();
			// Only attributes named exactly TargetZone are kept, so an empty list means none
			// matched.
			if(YFCCommon.equals(oAttr.getAttr_Name(),"TargetZone")){
				colTargetZone.add(oAttr);
				}
		}
		return colTargetZone;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.dbi.YFS_Retrieval_Strategy#getTargetLocationList()
	 */
	public List getTargetLocationList() {

		List colTargetAttrs=getRetrievalAttrList();		
		List colTargetLoc = new ArrayList();
		Iterator j=colTargetAttrs.iterator();
		YFS_Retrieval_Attr oAttr; 
		
		while(j.hasNext()){
			oAttr= (YFS_Retrieval_Attr)j.next();
			// Same filter as the zone list, keyed on TargetLocation, so an attribute appears in at
			// most one of the two lists.
			if(YFCCommon.equals(oAttr.getAttr_Name(),"TargetLocation")){
				colTargetLoc.add(oAttr);
				}
		}
		return colTargetLoc;		
	}
	/**
	 * Delegates so that callers of the general accessor receive the retrieval-specific condition
	 * list.
	 */
	public List getPlaItemConditionList() {
	    return getRetrievalPlaItemConditionList();
	}

}
