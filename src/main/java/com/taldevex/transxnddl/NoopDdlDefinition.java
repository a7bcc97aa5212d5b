package com.taldevex.transxnddl;

import com.taldevex.compile.DdlContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.DdlDefinitionBase;

/**
 * Definition that does nothing.
 */
public class NoopDdlDefinition extends DdlDefinitionBase {

  /**
   * No operation.
   */
  public void apply(DdlContext ctx) throws dbexcpException {
  }
}
