/*
 * Prepares inputs for a productivity (SAM) computation. It reads the input element, productivity
 * type, reference list and two location maps from the struct. It then fetches the task list and
 * productivity list through WMSTaskUtil and writes both back onto the same struct for the caller.
 * When tasks exist, it builds one where clause from the input and productivity type and passes
 * that clause to both location caching and item caching, so both caches work from the same record
 * filter.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPTaskListAndCacheLocationForProdSummaryStruct;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashMap;
import java.util.List;

/**
 * EP invoked before computing the SAM. 
 * 
 */
public class WMSSCPlatformBeforeComputeSAMEP implements YCPExtension {

    public void contribute(
			YFSContext oEnv,
			String extensionPoint,
			Object taskListAndCacheLocationForProdSummaryStruct) {

    	/*
    	 * casting the passed object to the proper structure
    	 */
    	YCPTaskListAndCacheLocationForProdSummaryStruct struct =
    		(YCPTaskListAndCacheLocationForProdSummaryStruct) taskListAndCacheLocationForProdSummaryStruct;
    	
    	/*
    	 * getting the variables from the structure
    	 */
    	YFCElement prodTypeInputElem = struct.getProdTypeInputElem(); 
        YFS_Productivity_Type oProdType = struct.getProdType();
        List lProdRef = struct.getProdRef();
        // Both maps are passed from the struct straight to WMSLocationUtils.cacheLocation rather
        // than being created here.
        HashMap locMap = struct.getLocMap();
        HashMap aisleSuffLocMap = struct.getAisleSuffLocMap();
          
    	/*
    	 * retrieving the tasklist
    	 */
    	List taskList = WMSTaskUtil.getTaskList(
					oEnv,
					prodTypeInputElem,
					oProdType,
					lProdRef);

    	/*
    	 * retrieving the productivity list
    	 */
    	List productivityList = WMSTaskUtil.getProductivityList(
    			oEnv,
				prodTypeInputElem,
				oProdType);

        
    	
        // The clause is built even for an empty task list, although only the branch below uses it.
        PLTQueryBuilder sWhereClause = getQueryBuilderForProd(
				oEnv,
				prodTypeInputElem,
				oProdType);
        // With no tasks, caching is skipped, but the empty task list and the productivity list are
        // still set on the struct below.
        if (taskList.size() > 0){
	        WMSLocationUtils.cacheLocation(
					oEnv,
					oProdType,
					locMap,
					aisleSuffLocMap,
					taskList,
					sWhereClause
					);
			// do the item family caching and part caching
			WMSItemUtils.doItemCaching(
					oEnv,
					sWhereClause,
					oProdType);
        }
        
        // Add all computed lists to the struct
        struct.setTaskList(taskList);
        struct.setProductivityList(productivityList);
	}
    
    PLTQueryBuilder getQueryBuilderForProd(
			YFSContext oEnv,
			YFCElement prodTypeInputElem,
			YFS_Productivity_Type oProdType){
		// Starts from a fresh builder and lets WMSTaskUtil.getWhereClause add the conditions taken
		// from the input element and productivity type.
		PLTQueryBuilder  sWhereClause = WMSTaskUtil.getWhereClause(oEnv,new PLTQueryBuilder(),prodTypeInputElem, oProdType);
		return sWhereClause;
	}

}
