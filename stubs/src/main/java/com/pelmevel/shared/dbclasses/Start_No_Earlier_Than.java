/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Start_No_Earlier_Than {
    public int compareTo(com.pelmevel.shared.dbclasses.Start_No_Earlier_Than p0) { return 0; } //gen
}
