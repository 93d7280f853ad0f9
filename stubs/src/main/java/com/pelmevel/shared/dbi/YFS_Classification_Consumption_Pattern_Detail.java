/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Classification_Consumption_Pattern_DetailBase;

public class YFS_Classification_Consumption_Pattern_Detail extends YFS_Classification_Consumption_Pattern_DetailBase {
}
