/*
 * Siddhi function util:get(obj, field) that reads a property from an arbitrary object by
 * reflection, calling its public no-argument getter and returning the result as OBJECT. init
 * checks that there are two arguments, the first declared OBJECT and the second STRING. The array
 * overload builds the getter name from the field and invokes it. The remaining overloads either
 * return null or forward.
 */
package fr.belmerix.gind.event.cep.extensions.util;

import fr.belmerix.gind.commons.utils.lang.reflect.ReflectionHelper;

import io.siddhi.core.config.SiddhiQueryContext;
import io.siddhi.core.executor.ExpressionExecutor;
import io.siddhi.core.executor.function.FunctionExecutor;
import io.siddhi.core.util.config.ConfigReader;
import io.siddhi.core.util.snapshot.state.State;
import io.siddhi.core.util.snapshot.state.StateFactory;
import io.siddhi.query.api.definition.Attribute;
import io.siddhi.query.api.exception.SiddhiAppValidationException;

import java.lang.reflect.Method;

/**
 * Take an object and a field name
 * get the field by calling getXxxxx()
 *
 */
public class GetFunction extends FunctionExecutor {
	@Override
	public Attribute.Type getReturnType() {
		return Attribute.Type.OBJECT;
	}

	@Override
	protected Object execute(Object[] data) {
		if(data != null) {
			Object obj = data[0];
			// The field is taken via toString(), so a null field here, or a null object at the
			// lookup below, fails with a NullPointerException.
			String field = data[1].toString();
			// Prepare method name
			String methodName = "get"+field.substring(0, 1).toUpperCase()+field.substring(1);
			
			// The empty Class array restricts the lookup to a getter with no parameters, matching
			// the zero-argument invoke below.
			Method m = ReflectionHelper.getPublicMethod(obj.getClass(), methodName, new Class[0]);
			try {
				return m.invoke(obj);
			}catch(Exception e) {
				// Checked reflection failures, including exceptions thrown by the getter itself,
				// are rethrown unchecked with the original as cause so they propagate through the
				// event path.
				throw new RuntimeException(e.getMessage(), e);
			}
		}else {
			throw new RuntimeException("Invalid method usage!!! => util:get(obj, field) : "+data);
		}
	}

	@Override
	protected Object execute(Object o) {
	    // Two arguments are always required, so this form is never called.
	    return null;
	}

	@Override
	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {
	    if (attributeExpressionExecutors.length != 2) {
	        throw new SiddhiAppValidationException("Invalid no of arguments passed to "
	                                                + "util:get(obj, field) "
	                                                + "function, "
	                                                + "required " + 2 +
	                                                ", but found "
	                                                + attributeExpressionExecutors.length);
	    }
	    
	    Attribute.Type attributeTypeNode = attributeExpressionExecutors[0].getReturnType();
	    if (attributeTypeNode != Attribute.Type.OBJECT) {
	        throw new SiddhiAppValidationException("Invalid parameter type found for the argument of "
	                                                + "util:get(obj, field) "
	                                                + "function, "
	                                                + "required " + Attribute.Type.OBJECT +
	                                                ", but found " + attributeTypeNode.toString());
	    }
	    
	    Attribute.Type attributeTypeField = attributeExpressionExecutors[1].getReturnType();
	    if (attributeTypeField != Attribute.Type.STRING) {
	        throw new SiddhiAppValidationException("Invalid parameter type found for the argument of "
	                                                + "util:get(obj, field) "
	                                                + "function, "
	                                                + "required " + Attribute.Type.STRING +
	                                                ", but found " + attributeTypeField.toString());
	    }
	    
	    return null;
	}

    @Override
    protected Object execute(Object[] data, State state) {
        return execute(data);
    }

    @Override
    protected Object execute(Object data, State state) {
        return execute(data);
    }
}
