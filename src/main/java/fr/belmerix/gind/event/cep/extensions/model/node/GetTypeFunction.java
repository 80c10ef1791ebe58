/*
 * Query function that returns the qualified type of a node or edge, as a QName carried in an
 * OBJECT attribute. init allows exactly one OBJECT argument, so the engine calls the
 * single-argument execute, reached directly or through the state-taking form. A null element gives
 * null.
 */
package fr.belmerix.gind.event.cep.extensions.model.node;

import fr.belmerix.gind.event.cep.extensions.model.bo.BO;

import io.siddhi.core.config.SiddhiQueryContext;
import io.siddhi.core.executor.ExpressionExecutor;
import io.siddhi.core.executor.function.FunctionExecutor;
import io.siddhi.core.util.config.ConfigReader;
import io.siddhi.core.util.snapshot.state.State;
import io.siddhi.core.util.snapshot.state.StateFactory;
import io.siddhi.query.api.definition.Attribute;
import io.siddhi.query.api.exception.SiddhiAppValidationException;

import javax.xml.namespace.QName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetTypeFunction extends FunctionExecutor {

	/**
	 * logger.
	 */
	private Logger LOG = LoggerFactory.getLogger(GetTypeFunction.class.getName());

	@Override
	public Attribute.Type getReturnType() {
		// OBJECT is declared because QName has no Siddhi primitive type.
		return Attribute.Type.OBJECT;
	}

	@Override
	protected Object execute(Object[] data) {
		// Never called, because init permits only one argument.
		return null;
	}

	@Override
	protected Object execute(Object data) {
		QName type = null;
		try {
			// Any BO is accepted, so edges and nodes give their types the same way; a non-BO
			// argument fails the cast.
			BO bo = (BO) data;
			if (bo != null) {
				type = bo.getType();
			}
			return type;
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			e.printStackTrace();
			throw new SiddhiAppValidationException(e);
		}
	}

	@Override
	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiQueryContext) {
		// The argument count is checked once, when the query is validated.
		if (attributeExpressionExecutors.length != 1) {
			throw new SiddhiAppValidationException("Invalid no of arguments passed to model:getRoles() function, " + "required 1, but found " + attributeExpressionExecutors.length);
		}
		Attribute.Type attributeType = attributeExpressionExecutors[0].getReturnType();
		if (attributeType != Attribute.Type.OBJECT) {
			throw new SiddhiAppValidationException("Invalid parameter type found for the argument of model:getRoles() function, " + "required " + Attribute.Type.OBJECT + ", but found " + attributeType.toString());
		}
		// Stateless function, so no StateFactory is returned.
		return null;
	}

	@Override
	protected Object execute(Object[] objects, State state) {
		return this.execute(objects);
	}

	@Override
	protected Object execute(Object o, State state) {
		// The state is ignored and the single-argument form does the work.
		return this.execute(o);
	}

}
