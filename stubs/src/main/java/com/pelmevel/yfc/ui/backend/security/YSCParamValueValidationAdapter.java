/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.backend.security;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Gives the validation rules that apply to the value of a request parameter of the HTML UI. The
 * rules live in the data validator of the web application; this host configures no validator
 * rules, so no parameter has a rule (an empty list).
 */
public class YSCParamValueValidationAdapter {
    public ArrayList getValidationRules(String paramName, Object validator, HttpServletRequest request,
        HttpServletResponse response) {
        return new ArrayList();
    }
}
