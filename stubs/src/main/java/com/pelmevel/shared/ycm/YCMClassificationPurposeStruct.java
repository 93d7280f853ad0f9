/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycm;

public class YCMClassificationPurposeStruct {
    public java.lang.String sItemXMLAttributeName; //gen
    public java.util.List classificationHierarchyList; //gen
    public java.lang.String sCategoryDomainKey; //gen
    public java.lang.String sCategoryDomain; //gen
}
