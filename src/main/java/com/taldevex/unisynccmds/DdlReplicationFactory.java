package com.taldevex.unisynccmds;

import com.taldevex.def.DdlDefinition;
import com.taldevex.parse.parseInterface;
import com.taldevex.transxnddl.DdlFactoryBase;
import com.taldevex.transxnddl.NoopDdlDefinition;

/**
 * Supplies the parser of the replication statement; it needs no type check.
 */
public class DdlReplicationFactory extends DdlFactoryBase {
    public DdlDefinition createDefinition() {
        return new NoopDdlDefinition();
    }

    public parseInterface getParser() {
        return new ReplicationParser();
    }
}
