package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.RoutineDefinition;
import com.taldevex.tcheck.ValueSink;

/**
 * A call of a function by a name the engine does not build in: a stored routine, when there is
 * one of that name (FunctionResultTyper refuses the call with 25006 when there is none).
 */
public class FunctionNode extends FunctionCallNode {
    private final String name;
    private final RoutineDefinition routine;

    public FunctionNode(String name, RoutineDefinition routine) {
        this.name = name;
        this.routine = routine;
    }

    public RoutineDefinition getRoutine() {
        return routine;
    }

    public ValueSink createChecker() {
        return new FunctionResultTyper();
    }

    public DataTypeBase compute(collxnVector inputs) throws dbexcpException {
        throw new dbexcpException(25006, name);
    }
}
