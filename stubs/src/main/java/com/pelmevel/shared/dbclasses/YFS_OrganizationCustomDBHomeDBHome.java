/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

/** Left over from the stub generator: YFS_OrganizationCustomDBHome is a set of look-ups, not a table; nothing uses this class. */
final class YFS_OrganizationCustomDBHomeDBHome {
    private YFS_OrganizationCustomDBHomeDBHome() {
    }
}
