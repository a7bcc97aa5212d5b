package com.taldevex.transxnddl;

import com.taldevex.def.DdlDefinition;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the parser and the definition for COMMIT or for ROLLBACK.
 */
public class DdlEndTransxnFactory extends DdlFactoryBase implements DdlFactoryInterface
{
    private final boolean commit;

    public DdlEndTransxnFactory(boolean commit) {
        this.commit = commit;
    }

    public DdlDefinition createDefinition() {
        return new NoopDdlDefinition();
    }

    public parseInterface getParser() {
        return new EndTransxnParser(commit);
    }
}
