/*
 * Implements a Siddhi query function that takes no arguments and returns the current wall-clock
 * time in epoch milliseconds as a LONG. It keeps no state, so each state-taking execute variant
 * passes straight to its stateless counterpart.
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

public class NowFunction extends FunctionExecutor {
	@Override
	public Attribute.Type getReturnType() {
		return Attribute.Type.LONG;
	}

	@Override
	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {
		// Any argument, such as util:now(x) with length 1, fails validation when the app is built.
		if (attributeExpressionExecutors.length != 0) {
			throw new SiddhiAppValidationException("Invalid no of arguments passed to util:now() function, " +
					"required 0, but found " + attributeExpressionExecutors.length);
		}
		// No state factory is returned because the result depends only on the clock.
		return null;
	}

	@Override
	protected Object execute(Object[] objects) {
		return null;
	}

	@Override
	protected Object execute(Object[] objects, State state) {
		return execute(objects);
	}

	@Override
	protected Object execute(Object obj) {
		// The argument is ignored, and each call reads the clock again, so different events get
		// different values.
		return System.currentTimeMillis();
	}

	@Override
	protected Object execute(Object obj, State state) {
		return execute(obj);
	}
}
