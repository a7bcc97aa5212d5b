package com.taldevex.exp;

import com.taldevex.cast.CastUtil;
import com.taldevex.collxn.collxnVector;
import com.taldevex.datatype.DataTypeBase;
import com.taldevex.datatype.FixedChar;
import com.taldevex.dbexcp.dbexcpConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.RoutineDefinition;
import com.taldevex.def.TypeDefinition;
import com.taldevex.tcheck.ValueSink;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;

/**
 * A call of a function by a name the engine does not build in: a stored routine, when there is
 * one of that name (FunctionResultTyper refuses the call with 25006 when there is none). Its
 * value is what the routine's Java method returns, as a value of the routine's result type; a
 * procedure's value is a null.
 */
public class FunctionNode extends FunctionCallNode {
    private final String name;
    private final RoutineDefinition routine;
    private MethodTarget target;

    public FunctionNode(String name, RoutineDefinition routine) {
        this.name = name;
        this.routine = routine;
        setValue(new FixedChar());
        setTypeCode(12);
    }

    public RoutineDefinition getRoutine() {
        return routine;
    }

    public ValueSink createChecker() {
        return new FunctionResultTyper();
    }

    /**
     * Calls the routine's Java method with the arguments as its parameters' types: 15025 when
     * the number of arguments is not the routine's, 15030 when the method throws, 15028 when it
     * cannot be called with them.
     */
    public DataTypeBase compute(collxnVector inputs) throws dbexcpException {
        if (routine == null)
            throw new dbexcpException(dbexcpConstants.dbexcpNotSupported, name);
        if (inputs.size() != routine.getParameterCount())
            throw new dbexcpException(dbexcpConstants.dbexcpNoRoutineFound, name);
        MethodTarget t = getTarget();
        Class[] types = t.method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < args.length; i++)
            args[i] = toJava((DataTypeBase) inputs.elementAt(i), routine.getParameter(i), types[i]);
        Object result;
        try {
            result = t.method.invoke(t.target, args);
        } catch (InvocationTargetException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpRoutineThrewException, new Object[] {name, e.getCause().toString()});
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpRoutineRuntimeException, new Object[] {name, e.toString()});
        }
        TypeDefinition type = routine.getReturnDefinition();
        if (type == null) {
            FixedChar none = new FixedChar();
            none.setNull(true);
            return none;
        }
        DataTypeBase value = CastUtil.convert(result == null ? null : new FixedChar(result.toString()),
            type.getTypeCode());
        value.setPrecision(type.getPrecision());
        value.setScale(type.getScale());
        return value;
    }

    /**
     * The routine's method, found once: a public static method of the class and name of the
     * routine's external name with as many parameters as the routine; 15031 for an external name
     * without "::", 15029 when there is no such class or method, 15098 when the method is not
     * static.
     */
    private MethodTarget getTarget() throws dbexcpException {
        if (target != null)
            return target;
        String spec = routine.getSpecification();
        int sep = spec.indexOf("::");
        if (sep < 0)
            throw new dbexcpException(dbexcpConstants.dbexcpRoutineNameError, spec);
        Class cls;
        try {
            cls = Class.forName(spec.substring(0, sep), true, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpRoutineMethodNotFound, spec);
        }
        Method[] methods = cls.getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            if (m.getName().equals(spec.substring(sep + 2)) && m.getParameterCount() == routine.getParameterCount()) {
                if (!Modifier.isStatic(m.getModifiers()))
                    throw new dbexcpException(dbexcpConstants.dbexcpRoutineMustBeStatic, spec);
                target = new MethodTarget(null, m);
                return target;
            }
        }
        throw new dbexcpException(dbexcpConstants.dbexcpRoutineMethodNotFound, spec);
    }

    /** An argument as a Java value of the method's parameter type. */
    private static Object toJava(DataTypeBase v, TypeDefinition declared, Class type) throws dbexcpException {
        Object o = CastUtil.convert(v, declared.getTypeCode()).getObject();
        if (o == null || type == String.class)
            return o == null ? null : o.toString();
        if (type == int.class || type == Integer.class)
            return Integer.valueOf(number(o).intValue());
        if (type == long.class || type == Long.class)
            return Long.valueOf(number(o).longValue());
        if (type == short.class || type == Short.class)
            return Short.valueOf(number(o).shortValue());
        if (type == double.class || type == Double.class)
            return Double.valueOf(number(o).doubleValue());
        if (type == BigDecimal.class)
            return number(o);
        return o;
    }

    private static BigDecimal number(Object o) throws dbexcpException {
        try {
            return new BigDecimal(o.toString().trim());
        } catch (NumberFormatException e) {
            throw new dbexcpException(dbexcpConstants.dbexcpInvalidNumberFormat, o.toString());
        }
    }
}
