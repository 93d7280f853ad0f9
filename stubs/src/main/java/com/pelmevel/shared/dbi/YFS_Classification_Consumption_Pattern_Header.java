/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Classification_Consumption_Pattern_HeaderBase;

public class YFS_Classification_Consumption_Pattern_Header extends YFS_Classification_Consumption_Pattern_HeaderBase {
}
