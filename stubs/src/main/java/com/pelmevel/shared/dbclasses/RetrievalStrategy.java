/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class RetrievalStrategy {
    public java.lang.String getActivity_Group() { return null; } //gen
}
