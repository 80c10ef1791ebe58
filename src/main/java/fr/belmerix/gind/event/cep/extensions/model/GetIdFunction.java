/*
 * Exposes a BO's identifier to Siddhi queries as a one-argument function that returns a STRING.
 * init rejects, when the query is created, any call that does not have exactly one OBJECT-typed
 * argument. At run time Siddhi passes the single argument through execute(Object, State) to
 * execute(Object), which casts it to BO and reads getId().
 */
package fr.belmerix.gind.event.cep.extensions.model;

import fr.belmerix.gind.event.cep.extensions.model.bo.BO;

import io.siddhi.core.config.SiddhiQueryContext;
import io.siddhi.core.executor.ExpressionExecutor;
import io.siddhi.core.executor.function.FunctionExecutor;
import io.siddhi.core.util.config.ConfigReader;
import io.siddhi.core.util.snapshot.state.State;
import io.siddhi.core.util.snapshot.state.StateFactory;
import io.siddhi.query.api.definition.Attribute;
import io.siddhi.query.api.exception.SiddhiAppValidationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetIdFunction extends FunctionExecutor {
	private Logger LOG = LoggerFactory.getLogger(GetIdFunction.class.getName());

	@Override
	public Attribute.Type getReturnType() {
		return Attribute.Type.STRING;
	}

	@Override
	protected Object execute(Object[] data) {
		// Always returns null; the single-object path below does the work for this one-argument
		// function.
		return null;
	}

	@Override
	protected Object execute(Object data) {
		// A null argument skips the lookup and yields a null id rather than failing.
		String id = null;
		try {
			BO bo = (BO) data;
			if (bo != null) {
				id = bo.getId();
			}
			return id;
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			e.printStackTrace();
			throw new SiddhiAppValidationException(e);
		}
	}

	@Override
	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader,
			SiddhiQueryContext siddhiAppContext) {
		if (attributeExpressionExecutors.length != 1) {
			throw new SiddhiAppValidationException("Invalid no of arguments passed to model:getId() function, "
					+ "required 1, but found " + attributeExpressionExecutors.length);
		}
		Attribute.Type attributeType = attributeExpressionExecutors[0].getReturnType();
		if (attributeType != Attribute.Type.OBJECT) {
			throw new SiddhiAppValidationException("Invalid parameter type found for " + "the argument of model:getId() function, "
					+ "required " + Attribute.Type.OBJECT + ", but found " + attributeType.toString());
		}
		// No StateFactory is returned, so the function keeps no per-query state.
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
