/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Org_EnterpriseBase extends YFCEntity {
    public void setOrganization_Key(java.lang.String p0) { setValue("ORGANIZATION_KEY", p0); } //gen?
    public void setEnterprise_Organization_Key(java.lang.String p0) { setValue("ENTERPRISE_ORGANIZATION_KEY", p0); } //gen?
    public com.pelmevel.shared.dbi.YFS_Organization getEnterpriseOrganization() { return getValue("ENTERPRISEORGANIZATION", com.pelmevel.shared.dbi.YFS_Organization.class); } //gen
    public java.lang.String getEnterprise_Organization_Key() { return getValue("ENTERPRISE_ORGANIZATION_KEY", java.lang.String.class); } //gen
}
