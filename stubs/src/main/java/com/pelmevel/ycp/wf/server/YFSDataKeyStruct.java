/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.wf.server;

public class YFSDataKeyStruct {
    public java.lang.Object sKeyType; //gen
    public java.lang.Object sKeyData; //gen
}
