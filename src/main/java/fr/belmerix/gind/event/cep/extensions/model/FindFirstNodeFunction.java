/*
 * Siddhi function that takes a generic model as its single OBJECT argument and returns its first
 * node wrapped in a NodeBO, as an OBJECT attribute. init rejects wrong argument counts or types up
 * front. execute(Object) does the lookup, and the State overloads simply forward.
 */
package fr.belmerix.gind.event.cep.extensions.model;

import fr.belmerix.gind.event.cep.extensions.model.bo.NodeBO;
import fr.belmerix.gind.modeler.genericmodel.GJaxbGenericModel;
import fr.belmerix.gind.modeler.genericmodel.GJaxbNode;

import io.siddhi.core.config.SiddhiQueryContext;
import io.siddhi.core.executor.ExpressionExecutor;
import io.siddhi.core.executor.function.FunctionExecutor;
import io.siddhi.core.util.config.ConfigReader;
import io.siddhi.core.util.snapshot.state.State;
import io.siddhi.core.util.snapshot.state.StateFactory;
import io.siddhi.query.api.definition.Attribute;
import io.siddhi.query.api.exception.SiddhiAppValidationException;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Find first node from a model
 */
public class FindFirstNodeFunction extends FunctionExecutor {
	/**
	 * Receives the error before it is rethrown.
	 */
	private Logger LOG = LoggerFactory.getLogger(FindFirstNodeFunction.class.getName());

	public Attribute.Type getReturnType() {
		return Attribute.Type.OBJECT;
	}

	@Override
	protected Object execute(Object[] data) {
		// This overload yields no result.
		return null;
	}

	protected Object execute(Object data) {
		// Stays null when the model is null or has no nodes, so callers get null rather than an
		// exception.
		NodeBO nodeBO = null;
		try {
			if (data != null) {
				GJaxbGenericModel model = (GJaxbGenericModel) data;
				// "First" means position 0 in the model's node list, in list order.
				Optional<GJaxbNode> nodeFound = model.getNode().stream().findFirst();
				if (nodeFound.isPresent()) {
					nodeBO = new NodeBO(nodeFound.get());
				}
			}
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			e.printStackTrace();
			// Any failure, such as a bad cast, is logged, printed and rethrown as a validation
			// exception that carries the cause.
			throw new SiddhiAppValidationException(e);
		}
		return nodeBO;
	}

	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiQueryContext) {
		// Exactly one argument is accepted, and it must be declared OBJECT.
		if (attributeExpressionExecutors.length != 1) {
			throw new SiddhiAppValidationException("Invalid no of arguments passed to model:findFirstNode() function, " + "required 1, but found "
					+ attributeExpressionExecutors.length);
		}
		Attribute.Type attributeType = attributeExpressionExecutors[0].getReturnType();
		if ((attributeType != Attribute.Type.OBJECT)) {
			throw new SiddhiAppValidationException("Invalid parameter type found for the argument of model:findFirstNode() function, " + "required "
					+ Attribute.Type.OBJECT + ", but found " + attributeType.toString());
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
