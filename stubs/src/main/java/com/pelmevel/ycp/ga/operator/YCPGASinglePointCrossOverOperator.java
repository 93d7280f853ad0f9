/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ga.operator;

public class YCPGASinglePointCrossOverOperator extends com.pelmevel.ycp.ga.operator.YCPGACrossoverOperator {
}
