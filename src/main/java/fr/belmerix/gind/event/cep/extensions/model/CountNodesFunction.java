/*
 * Siddhi function that returns the number of nodes in a generic model passed as its single OBJECT
 * argument. init checks the argument count and type when the query is built, which routes every
 * call to the single-value overload. The State overloads only forward, and no state is kept.
 */
package fr.belmerix.gind.event.cep.extensions.model;

import fr.belmerix.gind.modeler.genericmodel.GJaxbGenericModel;

import io.siddhi.core.config.SiddhiQueryContext;
import io.siddhi.core.executor.ExpressionExecutor;
import io.siddhi.core.executor.function.FunctionExecutor;
import io.siddhi.core.util.config.ConfigReader;
import io.siddhi.core.util.snapshot.state.State;
import io.siddhi.core.util.snapshot.state.StateFactory;
import io.siddhi.query.api.definition.Attribute;
import io.siddhi.query.api.exception.SiddhiAppValidationException;

/**
 * Count the nodes of a model
 *
 */
public class CountNodesFunction extends FunctionExecutor {

	public Attribute.Type getReturnType() {
		return Attribute.Type.INT;
	}

	@Override
	protected Object execute(Object[] data) {
		// This overload yields no result.
		return null;
	}

	protected Object execute(Object data) {
		// A null model gives -1, which keeps a missing model apart from an empty one, which gives
		// 0.
		if (data != null) {
			// An argument that is not a GJaxbGenericModel fails this cast, and the exception is
			// not caught here.
			GJaxbGenericModel model = (GJaxbGenericModel) data;
			return model.getNode().size();
		}
		return -1;
	}

	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {
		// Exactly one argument is required, so a wrong call fails at query creation rather than
		// per event.
		if (attributeExpressionExecutors.length != 1) {
			throw new SiddhiAppValidationException("Invalid no of arguments passed to model:countNodes() function, "
					+ "required 1, but found " + attributeExpressionExecutors.length);
		}
		Attribute.Type attributeType = attributeExpressionExecutors[0].getReturnType();
		// Only the declared type is checked here; the concrete class is checked by the cast at run
		// time.
		if ((attributeType != Attribute.Type.OBJECT)) {
			throw new SiddhiAppValidationException("Invalid parameter type found for the argument of model:countNodes() function, " + "required "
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
