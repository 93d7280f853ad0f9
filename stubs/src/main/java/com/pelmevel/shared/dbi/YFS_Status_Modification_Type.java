/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

public class YFS_Status_Modification_Type {
    private final java.lang.String typeScreenName;
    private final java.lang.String levelScreenName;

    /** A modification type with the screen names shown for its type and level. */
    public YFS_Status_Modification_Type(java.lang.String typeScreenName, java.lang.String levelScreenName) {
        this.typeScreenName = typeScreenName;
        this.levelScreenName = levelScreenName;
    }

    public java.lang.String getModification_Type_Screen_Name() { return typeScreenName; }
    public java.lang.String getModification_Level_Screen_Name() { return levelScreenName; }
}
