/*
 * Registers regex whitelist rules for chosen HTTP parameter values with the application's
 * validator when the servlet starts. init finds the validator by the servlet context's application
 * ID. addCustomRules then builds a name-to-pattern map from three groups of names, called in a
 * fixed order, and adds one rule per entry under the "HTTPParameterValue" type.
 */
package com.pelmevel.yfc.ui.backend.security;

import com.sterlingcommerce.security.dv.SCRegexValidationRule;
import com.sterlingcommerce.security.dv.SCValidator;
import com.sterlingcommerce.security.dv.web.SCUIWebValidationUtils;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class WMSDataValidationInitServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
		
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSDataValidationInitServlet.class.getName());

	@Override
	public void init(ServletConfig config) throws ServletException {
		// super.init stores the config; without it getServletConfig would return null later.
		super.init(config);
		SCValidator validator = SCValidator.getInstanceFor(SCUIWebValidationUtils.getApplicationID(config.getServletContext()));
		addCustomRules(validator);
	}

	// Registers one regex whitelist rule per parameter name for HTTP parameter values
	private void addCustomRules(SCValidator validator) {
		Map<String, String> oJSPParams = getJSPParams();
		for(String paramName : oJSPParams.keySet()) {
			String paramWhiteList = oJSPParams.get(paramName);
	        SCRegexValidationRule rule = new SCRegexValidationRule();
	        rule.setName(paramName);
	        rule.addWhitelistPattern(paramWhiteList);
	        // A null value is accepted by the rule rather than rejected.
	        rule.setAllowNull(true);
	        if(cat.isVerboseEnabled()) {
	        	cat.verbose("Registering custom validaiton rule (Pattern: " + paramWhiteList + ") for validating value of parmeter with name as " + paramName);
	        }
	        validator.addRule(rule, "HTTPParameterValue");		
		}
	}
	
	private Map<String,String> getJSPParams() {
		Map<String, String> oJSPParams = new HashMap<String,String>();
		// Order matters because addParamToMap keeps the first pattern per name, so a name in
		// several groups would get the XML pattern.
		addXMLToMap(oJSPParams);
		addRFParamsToMap(oJSPParams);
		addReportParamsToMap(oJSPParams);
		return oJSPParams;
	}
	
	private void addRFParamsToMap(Map<String, String> oJSPParams) {
	    // Only letters, digits, space and . , ! - / + = _ # ? & ' are allowed, and * also accepts
	    // an empty value; "Page?id=3" passes, while "a<b" fails on the <.
	    String regex = "^[a-zA-Z0-9.,!\\-\\/+=_ #\\?&\\']*$";
	    addParamToMap(oJSPParams, "CurrentInnerPanelID", regex);
	    addParamToMap(oJSPParams, "CurrentInnerPanelId", regex);
	    addParamToMap(oJSPParams, "Redirect", regex);
	    addParamToMap(oJSPParams, "lbl", regex);
	    addParamToMap(oJSPParams, "ymaAction", regex);
	    addParamToMap(oJSPParams, "YMAMem", regex);
	}

	// These parameters carry free-form (XML) content, so any text including line breaks is allowed
	private void addXMLToMap(Map<String, String> oJSPParams) {
		// Only U+0085, U+2028 and U+2029 are excluded, so a value with a plain \n still matches.
		String regex = "^[^\\u0085\\u2028\\u2029]*$";
		addParamToMap(oJSPParams, "BarCodeData" ,regex);
		addParamToMap(oJSPParams, "CountInfo" ,regex);
		addParamToMap(oJSPParams, "ManifestApplet" ,regex);
		addParamToMap(oJSPParams, "TagInfo" ,regex);
		addParamToMap(oJSPParams, "xml:/LPN/@LPNList" ,regex);
		addParamToMap(oJSPParams, "xml:/Reports/Report/@EnterpriseCode", regex);
	}
	
	private void addReportParamsToMap(Map<String, String> oJSPParams) {
		// Like the RF set, but @ [ ] replace # ? &: "Grid[1]@x" passes and "a&b" fails.
		String regex = "^[a-zA-Z0-9.,!\\-\\/+=_ @\\'\\[\\]]*$";
		addParamToMap(oJSPParams, "CurrentSearchView", regex);
	}
	
	// The first registered pattern for a parameter name wins
	private void addParamToMap(Map<String, String> oJSPParams, String paramName, String paramWhiteList) {
		if(!oJSPParams.containsKey(paramName)) {
			oJSPParams.put(paramName, paramWhiteList);
		}
	}
}
