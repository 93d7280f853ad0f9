/*
 * Provides the set of inventory alert implementations for a node and monitor rule, and picks one
 * by alert id. Each implementation constructed here loads its own monitor rule from the database,
 * so a lookup builds and queries all ten before searching. A single shared factory instance is
 * created lazily under synchronisation and keeps no per-call state.
 */
package com.pelmevel.wms.business.inv.alert;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WMSInventoryAlertFactory
{
	private static WMSInventoryAlertFactory _instance;
	/**
	 * Logs under the base alert class's category.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryAlert.class);

	public static synchronized WMSInventoryAlertFactory getInstance()
	{
		if (_instance == null)
		{
			_instance = new WMSInventoryAlertFactory();
		}
		return _instance;
	}

	/**
	 * A fresh list of ten instances is built on every call. The constructors receive no alert id,
	 * so the id each instance reports comes from its own class.
	 */
	public List getAlertImpls(YFSContext oEnv, String nodeKey, String monitorRuleId)
	{
		List alertImpls = new ArrayList();
		alertImpls.add(new WMSLocnBelowMinAlert(oEnv, nodeKey, monitorRuleId));
		alertImpls.add(new WMSLocnBelowMinQtyAlert(oEnv, nodeKey, monitorRuleId));
		alertImpls.add(new WMSInvBelowCurrentDemandAlert(oEnv, nodeKey, monitorRuleId));
		alertImpls.add(new WMSInvAboveCurrentDemandAlert(oEnv, nodeKey, monitorRuleId));
		alertImpls.add(new WMSLocationEmptyAlert(oEnv, nodeKey, monitorRuleId));
		alertImpls.add(new WMSNonDedItmInDedLocnAlert(oEnv, nodeKey, monitorRuleId));
		alertImpls.add(new WMSInvMixConstrtsViolatedAlert(oEnv, nodeKey, monitorRuleId));
		alertImpls.add(new WMSInvBelowFullCapacityAlert(oEnv, nodeKey, monitorRuleId));
		alertImpls.add(new WMSNonZeroInventoryAlert(oEnv, nodeKey, monitorRuleId));
		alertImpls.add(new WMSExpiredInventoryAlert(oEnv, nodeKey, monitorRuleId));
		return alertImpls;
	}

	/**
	 * Returns the first implementation whose alert id equals the requested one. If none matches,
	 * it throws a YFCException with code WMS00186 instead of returning null.
	 */
	public WMSInventoryAlert getAlertImpl(YFSContext oEnv, String nodeKey, String monitorRuleId, String alertId)
	{
		List alertImpls = getAlertImpls(oEnv, nodeKey, monitorRuleId);
		if (cat.isDebugEnabled())
			cat.debug("alertImpls:--" + alertImpls.size());
		Iterator i = alertImpls.iterator();
		while (i.hasNext())
		{
			WMSInventoryAlert oAlert = (WMSInventoryAlert) i.next();
			if (cat.isDebugEnabled())
			{
				cat.debug("oAlert.getAlertId():--" + oAlert.getAlertId());
				cat.debug("alertId:--" + alertId);
			}
			if (oAlert.getAlertId().equals(alertId))
				return oAlert;
		}
		YFCException e = new YFCException("WMS00186");
		throw e;
	}
}
