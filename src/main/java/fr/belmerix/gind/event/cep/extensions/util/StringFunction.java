/*
 * Siddhi function util:string(object) that converts its single argument of any type to a STRING by
 * calling toString(). init only checks that exactly one argument is passed, and Siddhi then hands
 * that value to the single-value execute. The array and State overloads return null or forward.
 */
package fr.belmerix.gind.event.cep.extensions.util;

import io.siddhi.core.config.SiddhiQueryContext;
import io.siddhi.core.executor.ExpressionExecutor;
import io.siddhi.core.executor.function.FunctionExecutor;
import io.siddhi.core.util.config.ConfigReader;
import io.siddhi.core.util.snapshot.state.State;
import io.siddhi.core.util.snapshot.state.StateFactory;
import io.siddhi.query.api.definition.Attribute;
import io.siddhi.query.api.exception.SiddhiAppValidationException;

/**
 * Simple conversion of any Object to a String by call the toString() method
 *
 */
public class StringFunction extends FunctionExecutor<State> {

	private static final long serialVersionUID = 1L;

	public Attribute.Type getReturnType() {
		return Attribute.Type.STRING;
	}

	@Override
	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {
	    if (attributeExpressionExecutors.length != 1) {
	        throw new SiddhiAppValidationException("Invalid no of arguments passed to "
	                                                + "util:string(object) "
	                                                + "function, "
	                                                + "required " + 1 +
	                                                ", but found "
	                                                + attributeExpressionExecutors.length);
	    }
	    // A null StateFactory means the function keeps no per-query state between events.
	    return null;
	}


	@Override
	protected Object execute(Object[] data) {
	    // This form is not used for the one-argument call.
	    return null;
	}

	@Override
	protected Object execute(Object[] data, State state) {
	    return execute(data);
	}

	@Override
	protected Object execute(Object data) {
		// Null stays null rather than becoming the text "null", so null checks further down still
		// work.
		if(data != null) {
			return data.toString();
		}
		return null;	
	}

	@Override
	protected Object execute(Object data, State state) {
	    return execute(data);
	}
}
