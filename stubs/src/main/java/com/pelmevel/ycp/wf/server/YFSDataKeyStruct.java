/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.wf.server;

/**
 * A key of a record handled by a transaction: the key type (a table code) and the key value.
 */
public class YFSDataKeyStruct {
    public String sKeyType;
    public String sKeyData;
}
