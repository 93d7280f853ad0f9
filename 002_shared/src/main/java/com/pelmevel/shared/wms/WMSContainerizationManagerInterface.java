package com.pelmevel.shared.wms;

import com.pelmevel.shared.dbi.YFS_Pack_Strategy;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * Pack strategies for containerization.
 */
public interface WMSContainerizationManagerInterface
{
	/**
	 * The pack strategy with its constraints for the node, enterprise, buyer and container type.
	 */
	public YFS_Pack_Strategy getPackConstraints(YFSContext oEnv, String sEnterpriseCode, String sNode, String sBuyerOrgCode, String sContainerType);

	public YFS_Pack_Strategy getPackStrategyForNodeEnterprise(YFSContext oEnv, String sEnterpriseCode, String sNode);
}
