/*
 * Query function that reads any bean property of a node by reflection and returns it as an OBJECT.
 * The field name from the query is turned into a getter name and the method is looked up on the
 * node's runtime class. init checks that there are two arguments, a node as OBJECT and a field
 * name as STRING. execute then unwraps the NodeBO to its GJaxbNode and invokes the getter with no
 * arguments.
 */
package fr.belmerix.gind.event.cep.extensions.model.node;

import fr.belmerix.gind.commons.utils.lang.reflect.ReflectionHelper;
import fr.belmerix.gind.event.cep.extensions.model.bo.NodeBO;
import fr.belmerix.gind.modeler.genericmodel.GJaxbNode;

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
 * Unlike the sibling functions, this one gives FunctionExecutor an explicit State type parameter.
 */
public class GetOnNodeFunction extends FunctionExecutor<State> {

	/** Serialization version. */
	private static final long serialVersionUID = 1L;

	@Override
	public Attribute.Type getReturnType() {
		// The getter's result is passed on as is, so its real type depends on the field chosen.
		return Attribute.Type.OBJECT;
	}

	@Override
	protected Object execute(Object[] data) {
		if (data != null) {
			NodeBO nodeBO = (NodeBO) data[0];
			if (nodeBO == null) {
				// A null node is an error here, while the geolocation and property functions
				// return a default instead.
				throw new RuntimeException("nodeBO cannot be null !!!");
			}
			GJaxbNode node = (GJaxbNode) nodeBO.getJaxbObject();
			String field = data[1].toString();
			// Only the first letter is upper-cased, so "geolocation" becomes "getGeolocation"; an
			// empty field name makes substring throw StringIndexOutOfBoundsException.
			String methodName = "get" + field.substring(0, 1).toUpperCase() + field.substring(1);
			// The lookup asks for a public getter that takes no parameters, and it runs against
			// the node's runtime class on every call.
			Method m = ReflectionHelper.getPublicMethod(node.getClass(), methodName, new Class[0]);
			try {
				return m.invoke(node);
			} catch (Exception e) {
				// Reflection errors and exceptions from inside the getter are rethrown unchecked,
				// keeping the original as the cause.
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		throw new RuntimeException("Invalid method usage!!! => node:get(node, field) : " + data);
	}

	@Override
	protected Object execute(Object data) {
		// init requires two arguments, so the engine does not use this form; it only returns null.
		return null;
	}

	@Override
	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiQueryContext) {
		// Both the node and the field name are required; no other count passes validation.
		if (attributeExpressionExecutors.length != 2) {
			throw new SiddhiAppValidationException("Invalid no of arguments passed to node:get(node, field) function, " + "required 2, but found " + attributeExpressionExecutors.length);
		}
		Attribute.Type attributeTypeNode = attributeExpressionExecutors[0].getReturnType();
		if (attributeTypeNode != Attribute.Type.OBJECT) {
			throw new SiddhiAppValidationException("Invalid parameter type found for the argument of node:get(node, field) function, " + "required " + Attribute.Type.OBJECT + ", but found " + attributeTypeNode.toString());
		}
		Attribute.Type attributeTypeField = attributeExpressionExecutors[1].getReturnType();
		// The field name must be a STRING because it is used to build the getter name.
		if (attributeTypeField != Attribute.Type.STRING) {
			throw new SiddhiAppValidationException("Invalid parameter type found for the argument of node:get(node, field) function, " + "required " + Attribute.Type.STRING + ", but found " + attributeTypeField.toString());
		}
		return null;
	}

	@Override
	protected Object execute(Object[] objects, State state) {
		// State is not used; the call is forwarded to the array form.
		return this.execute(objects);
	}

	@Override
	protected Object execute(Object o, State state) {
		// Wraps the single argument in a one-element array so it goes through the same array-based
		// path.
		Object[] datas = new Object[1];
		datas[0] = o;
		return this.execute(datas, state);
	}

}
