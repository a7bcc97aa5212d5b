package com.taldevex.transxnddl;

import com.taldevex.transxnddl.DdlFactoryBase;
import com.taldevex.transxnddl.DdlFactoryInterface;
import com.taldevex.def.DdlDefinition;
import com.taldevex.parse.parseInterface;

/**
 * Supplies the parser and the definition for the transaction command.
 */
public class DdlTransxnFactory extends DdlFactoryBase 
									implements DdlFactoryInterface {
  
  /**
   * Each call returns a new instance. The definition's apply does nothing, so all option handling
   * happens in the parser.
   */
  public DdlDefinition createDefinition() {
    return new NoopDdlDefinition();
  }

  public parseInterface getParser() {
    return new TransxnParser();
  }
}
