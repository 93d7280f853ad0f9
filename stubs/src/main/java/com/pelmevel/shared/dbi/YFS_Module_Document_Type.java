/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Module_Document_TypeBase;

public class YFS_Module_Document_Type extends YFS_Module_Document_TypeBase {
}
