/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.pm.ui.backend;

public class YCPRuleSetExtender {
}
