/*
 * Loads the tasks and productivity records that match a productivity type, its references and an
 * input filter. When any tasks are found, it caches their location and item data. Both lists are
 * then stored back on the struct. The query builder from WMSTaskUtil.getWhereClause feeds both
 * caching calls, and the struct's location maps are handed to the location cache.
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

public class WMSSCPlatformCacheLocationEP implements YCPExtension {

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.ycp.YCPExtension#contribute(com.pelmevel.shared.ycp.YFSContext, java.lang.String, java.lang.Object)
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object taskListAndCacheLocationForProdSummaryStruct) {
		YCPTaskListAndCacheLocationForProdSummaryStruct struct = (YCPTaskListAndCacheLocationForProdSummaryStruct)taskListAndCacheLocationForProdSummaryStruct;
		YFCElement prodTypeInputElem = struct.getProdTypeInputElem();
		YFS_Productivity_Type oProdType = struct.getProdType();
		List lProdRef = struct.getProdRef();
		HashMap locMap = struct.getLocMap();
		HashMap aisleSuffLocMap = struct.getAisleSuffLocMap();
		List taskList = WMSTaskUtil.getTaskList(oEnv, prodTypeInputElem, oProdType, lProdRef);
		List productivityList = WMSTaskUtil.getProductivityList(oEnv, prodTypeInputElem, oProdType);
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// The builder that getWhereClause returns replaces the fresh one, so its result is the
		// filter the caching calls receive.
		builder = WMSTaskUtil.getWhereClause(oEnv, builder, prodTypeInputElem, oProdType);

		// Caching is skipped when the task list is empty, but both lists are still stored on the
		// struct below.
		if (taskList.size() > 0) {
			WMSLocationUtils.cacheLocation(oEnv, oProdType, locMap, aisleSuffLocMap, taskList, builder);
			WMSItemUtils.doItemCaching(oEnv, builder, oProdType);
		}

		struct.setTaskList(taskList);
		struct.setProductivityList(productivityList);
		
	}
	

}
