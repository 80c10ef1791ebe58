/*
 * Siddhi function that reports whether its single argument is null, returning a BOOL. init only
 * checks that exactly one argument is given and supplies no state. The single-value execute does
 * the test. The array overload returns null and the State overloads forward, since Siddhi hands a
 * lone argument to the single-value form.
 */
package fr.belmerix.gind.event.cep.extensions.object;

import io.siddhi.core.config.SiddhiQueryContext;
import io.siddhi.core.executor.ExpressionExecutor;
import io.siddhi.core.executor.function.FunctionExecutor;
import io.siddhi.core.util.config.ConfigReader;
import io.siddhi.core.util.snapshot.state.State;
import io.siddhi.core.util.snapshot.state.StateFactory;
import io.siddhi.query.api.definition.Attribute;
import io.siddhi.query.api.exception.SiddhiAppValidationException;

/**
 * Is Nullity check function extension.
 * 
 * Accept Object as argument.
 * Return true if object is null
 * Return false if object is not null
 */
public class IsNullFunction extends FunctionExecutor<State> {

	private static final long serialVersionUID = 1L;

	public Attribute.Type getReturnType() {
		return Attribute.Type.BOOL;
	}

	@Override
	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {
	    if (attributeExpressionExecutors.length != 1) {
	        throw new SiddhiAppValidationException("Invalid no of arguments passed to "
	                                                + "object:isNull(object) "
	                                                + "function, "
	                                                + "required " + 1 +
	                                                ", but found "
	                                                + attributeExpressionExecutors.length);
	    }
	    // No state factory is returned, so the State overloads below get nothing they use and just
	    // forward.
	    return null;
	}


	@Override
	protected Object execute(Object[] data) {
	    return null;
	}

	@Override
	protected Object execute(Object[] data, State state) {
	    return execute(data);
	}

	@Override
	protected Object execute(Object data) {
		// Any non-null value, including an empty string or zero, yields false.
		if(data == null) {
			return true;
		}
		return false;	
	}

	@Override
	protected Object execute(Object data, State state) {
	    return execute(data);
	}
}
