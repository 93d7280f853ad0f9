/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Hold_TypeBase extends YFCEntity {
    public java.lang.String getHold_Type() { return getValue("HOLD_TYPE", java.lang.String.class); } //gen?
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); } //gen?
}
