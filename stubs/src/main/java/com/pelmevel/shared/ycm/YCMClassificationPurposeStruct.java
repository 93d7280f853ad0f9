/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycm;

/**
 * The classification configured for a purpose: which item attribute carries it, in which
 * category domain, and the category hierarchy (list of classification values, top first).
 */
public class YCMClassificationPurposeStruct {
    public String sItemXMLAttributeName;
    public java.util.List classificationHierarchyList;
    public String sCategoryDomainKey;
    public String sCategoryDomain;
}
