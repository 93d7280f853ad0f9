/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Document_ParamsBase;

public class YFS_Document_Params extends YFS_Document_ParamsBase {
    public boolean isReturnDocument() { return false; } //gen
}
