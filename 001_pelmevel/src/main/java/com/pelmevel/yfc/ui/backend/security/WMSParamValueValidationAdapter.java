/*
 * Maps each incoming request parameter name to the rule name the parent adapter should validate it
 * under, so numbered or prefixed names share one rule. The static block fills a fixed table of
 * regex patterns and an exact-name cache seeded with known names before any lookup runs.
 * getValidationRules checks the cache first, falls back to scanning the patterns, and otherwise
 * uses the name itself. Resolved names are written back through cacheParamName, which stops adding
 * once the configured limit is reached.
 */
package com.pelmevel.yfc.ui.backend.security;

import com.sterlingcommerce.security.dv.ISCValidationRule;
import com.sterlingcommerce.security.dv.SCValidator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WMSParamValueValidationAdapter extends YSCParamValueValidationAdapter {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSParamValueValidationAdapter.class.getName());
	
	/**
	 * Holds compiled patterns and the rule names that replace matching parameter names. It is
	 * filled only in the static block and only read afterwards.
	 */
	private static Map<Pattern, String>  _regexParamNameMap;
	/**
	 * Exact-name cache behind Collections.synchronizedMap, holding the 27 seed entries plus names
	 * resolved at run time.
	 */
	private static Map<String, String> _paramNameMap;
	/**
	 * Size limit enforced by cacheParamName. The seed entries are added without this check.
	 */
	private static int _maxParamNames;
	
	static {
		populateRegexParamNameMap();
		initializeParamNameMap();
	}
	/**
	 * Maps the incoming parameter name to the name whose validation rule is applied,
	 * first from the cached names, then from the regex patterns, otherwise the name itself.
	 * The resolved name is cached for later lookups, up to the configured number of names.
	 */
	@Override
	public ArrayList<ISCValidationRule> getValidationRules(String name, 
			SCValidator validator, HttpServletRequest request, HttpServletResponse response) { 
		cat.beginTimer("WMSParamValueValidationAdapter.getValidationRules");
		try {
			String paramName = null;
			// A cache hit skips the scan. On a miss, each pattern must match the whole name via
			// matches(), and the first hit in HashMap iteration order wins. For example,
			// "ItemKey_12" matches ItemKey_[0-9]*$ and resolves to "EntityKey".
			if(!_paramNameMap.containsKey(name)) {
				Iterator <Pattern> iterator = _regexParamNameMap.keySet().iterator();
				while (iterator.hasNext()) {
					Pattern p = iterator.next();
					Matcher m = p.matcher(name);
					if(cat.isDebugEnabled()){
						cat.debug("Param Name Searched For: " + name);
						cat.debug("Pattern: " + p.pattern());
					}
					if (m.matches()) {
						if(cat.isDebugEnabled()) {
							cat.debug("Param Name Returned: " + _regexParamNameMap.get(p));
						}
						paramName = _regexParamNameMap.get(p);
						cacheParamName(name, paramName);
						break;
					}
				}
			} else {
				paramName = _paramNameMap.get(name);
			}
			// If nothing matched, the name maps to itself. Caching it lets later requests skip the
			// pattern scan.
			if(YFCObject.isVoid(paramName)){
				paramName = name;
				cacheParamName(name, paramName);
			}
			if (cat.isDebugEnabled()) {
				cat.debug("Applying Validation Rule OF: " + paramName + " FOR: " + name);
			}
			return super.getValidationRules(paramName, validator, request, response);
		} finally {
				cat.endTimer("WMSParamValueValidationAdapter.getValidationRules");
		}
	}
	
	private static void cacheParamName(String name, String paramName) {
		// Locking on the map uses the same mutex as the synchronizedMap wrapper, so the size check
		// and the put happen together. At the limit, new names are still resolved on every call
		// but are never stored.
		synchronized (_paramNameMap) {
			if (_paramNameMap.size() < _maxParamNames) {
				_paramNameMap.put(name, paramName);
			}
		}
	}
	
	private static void populateRegexParamNameMap() {
		_regexParamNameMap = new HashMap<Pattern, String>();
		String sEntityKey = "EntityKey";
		_regexParamNameMap.put(Pattern.compile("ContainerInventoryKey_[0-9]*$"), sEntityKey);
		_regexParamNameMap.put(Pattern.compile("ContainerResultKey_[0-9]*$"), sEntityKey);
		_regexParamNameMap.put(Pattern.compile("InventorySupplyKey_[0-9]*$"), sEntityKey);
		_regexParamNameMap.put(Pattern.compile("ItemInventoryDetailKey_[0-9]*$"), sEntityKey);
		_regexParamNameMap.put(Pattern.compile("ItemKey_[0-9]*$"), sEntityKey);
		_regexParamNameMap.put(Pattern.compile("LocationInventoryKey_[0-9]*$"), sEntityKey);
		_regexParamNameMap.put(Pattern.compile("LPNKey_[0-9]*$"), sEntityKey);
		_regexParamNameMap.put(Pattern.compile("ShipmentContainerKey_[0-9]*$"), sEntityKey);
		_regexParamNameMap.put(Pattern.compile("VarianceKey_[0-9]*$"), sEntityKey);

		// Collects names such as "lblQty_2" under the single rule name "lbl".
		_regexParamNameMap.put(Pattern.compile("lbl[a-zA-Z0-9\\/.\\-\\/+=_ ]*$"), "lbl");
		_regexParamNameMap.put(Pattern.compile("xml:/LPN/@LPNList[0-9]*$"), "xml:/LPN/@LPNList");
		_regexParamNameMap.put(Pattern.compile("[a-zA-Z0-9\\/.\\-\\/+=_ :@]*BarCodeData"), "BarCodeData");
	}
	
	private static void initializeParamNameMap() {		
		float defaultLoadFactor = 0.75f;
		String sCacheSize = YFSSystem.getProperty("yfs.html.ui.max.param.names");
		int intCacheSize;
		if (YFCCommon.isVoid(sCacheSize)) {
			intCacheSize = 10000;
		} else {
			// A non-numeric property makes parseInt throw, which fails the static initialization
			// of the class.
			intCacheSize = Integer.parseInt(sCacheSize);	
		}
		_maxParamNames = intCacheSize;
		// Size the map so the expected number of names fits without rehashing
		int capacity = (int) Math.ceil(intCacheSize / defaultLoadFactor);
		// With the default 10000, the capacity is ceil(10000 / 0.75) = 13334.
		_paramNameMap = Collections.synchronizedMap(new HashMap<String,String>(capacity, defaultLoadFactor));
		String sEntityKey = "EntityKey"; 
		// Bare prefixes like "ItemKey_" also match the numeric patterns, since [0-9]* allows zero
		// digits. Seeding them avoids that scan.
		_paramNameMap.put("ContainerInventoryKey_", sEntityKey);
		_paramNameMap.put("ContainerResultKey_", sEntityKey);
		_paramNameMap.put("CountKey", sEntityKey);
		_paramNameMap.put("InventorySupplyKey_", sEntityKey);
		_paramNameMap.put("ItemInventoryDetailKey_", sEntityKey);
		_paramNameMap.put("ItemKey_", sEntityKey);
		_paramNameMap.put("LPNKey_", sEntityKey);
		_paramNameMap.put("LPNListEntityKey", sEntityKey);
		_paramNameMap.put("LocEntityKey", sEntityKey);
		_paramNameMap.put("LocationInventoryKey_", sEntityKey);
		_paramNameMap.put("LpnEntityKey", sEntityKey);
		_paramNameMap.put("ShipmentContainerKey_", sEntityKey);
		_paramNameMap.put("VarianceKey", sEntityKey);
		_paramNameMap.put("VarianceKey_", sEntityKey);
		_paramNameMap.put("WmsInvAudKey", sEntityKey);
		_paramNameMap.put("WmsInvSerialKey", sEntityKey);
		_paramNameMap.put("acceptVarianceKey", sEntityKey);
		_paramNameMap.put("cLocEntityKey", sEntityKey);
		_paramNameMap.put("countRequestKey", sEntityKey);
		_paramNameMap.put("countTaskKey", sEntityKey);
		_paramNameMap.put("createCountKey", sEntityKey);
		_paramNameMap.put("hidWaveDetailKey", sEntityKey);
		_paramNameMap.put("locnInvAudkey", sEntityKey);
		_paramNameMap.put("taskTypeEntityKey", sEntityKey);
		_paramNameMap.put("updateCountTaskKey", sEntityKey);
		_paramNameMap.put("waveAlertKey", sEntityKey);
		_paramNameMap.put("zoneEntityKey", sEntityKey);		
	}
}
