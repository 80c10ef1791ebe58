/*
 * Siddhi function that builds a new generic model holding only the nodes of the given types, taken
 * from the model passed as the first argument. The remaining arguments are the type names. init
 * needs at least two arguments and an OBJECT first argument. execute(Object[]) parses each type as
 * a QName and collects matching nodes through GenericModelManager, and the State overloads just
 * forward.
 */
package fr.belmerix.gind.event.cep.extensions.model;

import fr.belmerix.gind.modeler.genericmodel.GJaxbGenericModel;
import fr.belmerix.gind.modeler.genericmodel.GJaxbNode;
import fr.belmerix.gind.models.generic.modeler.generic_model.GenericModelManager;

import io.siddhi.core.config.SiddhiQueryContext;
import io.siddhi.core.executor.ExpressionExecutor;
import io.siddhi.core.executor.function.FunctionExecutor;
import io.siddhi.core.util.config.ConfigReader;
import io.siddhi.core.util.snapshot.state.State;
import io.siddhi.core.util.snapshot.state.StateFactory;
import io.siddhi.query.api.definition.Attribute;
import io.siddhi.query.api.exception.SiddhiAppValidationException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Find nodes by type from a model
 *
 */
public class FindNodesByTypesFunction extends FunctionExecutor {
	private Logger LOG = LoggerFactory.getLogger(FindNodesByTypesFunction.class.getName());

	public Attribute.Type getReturnType() {
		return Attribute.Type.OBJECT;
	}

	@Override
	protected Object execute(Object[] data) {
		// A new model is always returned, and it carries only nodes, with no edges from the
		// source.
		GJaxbGenericModel newModel = new GJaxbGenericModel();
		try {
			// At least a model and one type are needed; otherwise the exception below is wrapped
			// again by the catch.
			if (data != null && data.length >= 2) {
				GJaxbGenericModel model = (GJaxbGenericModel) data[0];
				List<QName> types = new ArrayList<QName>();
				for (int i = 1; i < data.length; i++) {
					// QName.valueOf accepts "{namespace}local" or a bare local name, so
					// "{urn:x}Task" and "Task" give different types.
					types.add(QName.valueOf(data[i].toString()));
				}
				GenericModelManager mm = new GenericModelManager(model);

				// Nodes are appended type by type, in argument order, so the result groups them by
				// the order of the type arguments.
				types.forEach(type -> {
					List<GJaxbNode> nodes = mm.getNodesByType(type);
					newModel.getNode().addAll(nodes);
				});

			} else {
				throw new SiddhiAppValidationException("findNodesByTypes function cannot be null");
			}
		} catch (Exception e) {
			// Any failure, including bad casts and parse errors, is logged, printed and rethrown
			// as a validation exception with the cause.
			LOG.error(e.getMessage(), e);
			e.printStackTrace();
			throw new SiddhiAppValidationException(e);
		}
		return newModel;
	}

	protected Object execute(Object data) {
		// This overload yields no result.
		return null;
	}

	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {
		// Any number of type arguments beyond the model is allowed.
		if (attributeExpressionExecutors.length < 2) {
			throw new SiddhiAppValidationException("Invalid no of arguments passed to model:findNodesByRoles() function, " + "required at least 2, but found "
					+ attributeExpressionExecutors.length);
		}
		Attribute.Type attributeType = attributeExpressionExecutors[0].getReturnType();
		if ((attributeType != Attribute.Type.OBJECT)) {
			throw new SiddhiAppValidationException("Invalid parameter type found for the argument of model:findNodesByRoles() function, " + "required "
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
