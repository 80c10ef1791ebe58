/*
 * Siddhi function that looks up, in a generic model, a node whose named property has a given
 * value, and returns it wrapped in a NodeBO. init checks for three arguments and an OBJECT first
 * argument. execute(Object[]) unpacks the model, name and value, and filters nodes through
 * findNodeByProperty. Failures are logged and rethrown as validation exceptions, and the State
 * overloads just forward.
 */
package fr.belmerix.gind.event.cep.extensions.model;

import fr.belmerix.gind.event.cep.extensions.model.bo.NodeBO;
import fr.belmerix.gind.modeler.genericmodel.GJaxbGenericModel;
import fr.belmerix.gind.modeler.genericmodel.GJaxbNode;
import fr.belmerix.gind.modeler.genericmodel.GJaxbProperty;
import fr.belmerix.gind.models.generic.modeler.generic_model.GenericModelHelper;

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
 * Find a node with a given property value from a model
 */
public class FindNodeByPropertyFunction extends FunctionExecutor {
	private Logger LOG = LoggerFactory.getLogger(FindNodeByPropertyFunction.class.getName());

	public Attribute.Type getReturnType() {
		return Attribute.Type.OBJECT;
	}

	@Override
	protected Object execute(Object[] data) {
		NodeBO nodeBO = null;
		try {
			// Fewer than three arguments throws, and the catch below wraps that exception again.
			if (data != null && data.length > 2) {
				GJaxbGenericModel model = (GJaxbGenericModel) data[0];
				// The name is cast, so a non-string argument fails here at run time; init does not
				// check its type.
				String propertyName = (String) data[1];
				// The value is always compared as text, so an argument of 5 matches a property
				// value "5".
				Object propertyValue = String.valueOf(data[2]);
				// A parallel stream with findAny returns some matching node, not necessarily the
				// first in list order, when several match.
				Optional<GJaxbNode> nodeFound = model.getNode().parallelStream().filter(n -> findNodeByProperty(n, propertyName, propertyValue)).findAny();
				// No match leaves nodeBO null, which is returned as is.
				if (nodeFound.isPresent()) {
					nodeBO = new NodeBO(nodeFound.get());
				}
			} else {
				throw new SiddhiAppValidationException("findNodeByProperty function cannot be null");
			}
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			e.printStackTrace();
			throw new SiddhiAppValidationException(e);
		}
		return nodeBO;
	}

	/**
	 * Matches only when the node has a property with the given name and that property's value
	 * equals the expected string; a missing property counts as no match.
	 */
	private boolean findNodeByProperty(GJaxbNode n, String propertyName, Object propertyValue) {
		GJaxbProperty prop = GenericModelHelper.findProperty(propertyName, n.getProperty());
		if (prop != null && prop.getValue().equals(propertyValue)) {
			return true;
		} else {
			return false;
		}
	}

	protected Object execute(Object data) {
		// This overload yields no result.
		return null;
	}

	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {
		// Exactly three arguments are required, but only the first one's declared type is checked
		// here.
		if (attributeExpressionExecutors.length != 3) {
			throw new SiddhiAppValidationException("Invalid no of arguments passed to model:findNodeByProperty() function, " + "required 3, but found "
					+ attributeExpressionExecutors.length);
		}
		Attribute.Type attributeType = attributeExpressionExecutors[0].getReturnType();
		if ((attributeType != Attribute.Type.OBJECT)) {
			throw new SiddhiAppValidationException("Invalid parameter type found for the argument of model:findNodeByProperty() function, " + "required "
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
