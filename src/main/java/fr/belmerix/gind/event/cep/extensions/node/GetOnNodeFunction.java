/*
 * Reads any property of a node by name inside a Siddhi query, written as node:get(node, field).
 * init checks for an OBJECT node and a STRING field. execute(Object[]) takes the GJaxbNode out of
 * the NodeBO and turns the field name into a getter name. It then calls that getter by reflection
 * through ReflectionHelper and passes the value back untyped as OBJECT.
 */
package fr.belmerix.gind.event.cep.extensions.node;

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

public class GetOnNodeFunction extends FunctionExecutor<State> {

	private static final long serialVersionUID = 1L;
	@Override
	public Attribute.Type getReturnType() {
		return Attribute.Type.OBJECT;
	}

	@Override
	protected Object execute(Object[] data) {
		if (data != null) {
			NodeBO nodeBO = (NodeBO) data[0];
			// A null node is rejected with an explicit message instead of a NullPointerException
			// further down.
			if(nodeBO==null){
				throw new RuntimeException("nodeBO cannot be null !!!");
			}
			GJaxbNode node = (GJaxbNode) nodeBO.getJaxbObject();
			// The field must have at least one character, because the getter name below is built
			// with substring(0, 1).
			String field = data[1].toString();
			// Resolve the field to its public getter, e.g. "name" -> getName()
			String methodName = "get" + field.substring(0, 1).toUpperCase() + field.substring(1);

			// Only a public method with no parameters is looked up, so the field must map to a
			// plain getter on the node's runtime class.
			Method m = ReflectionHelper.getPublicMethod(node.getClass(), methodName, new Class[0]);

			try {
				// Any failure of the call, including an exception thrown inside the getter, is
				// rethrown as a RuntimeException that carries the original message and cause.
				return m.invoke(node);
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		// Reached only when the argument array itself is null.
		throw new RuntimeException("Invalid method usage!!! => node:get(node, field) : " + data);
	}

	@Override
	protected Object execute(Object data) {
		return null;
	}

	@Override
	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader,
			SiddhiQueryContext siddhiAppContext) {
		if (attributeExpressionExecutors.length != 2) {
			throw new SiddhiAppValidationException("Invalid no of arguments passed to node:get(node, field) function, " + "required 2, but found " + attributeExpressionExecutors.length);
		}
		Attribute.Type attributeTypeNode = attributeExpressionExecutors[0].getReturnType();
		if (attributeTypeNode != Attribute.Type.OBJECT) {
			throw new SiddhiAppValidationException("Invalid parameter type found for " + "the argument of node:get(node, field) function, " + "required " + Attribute.Type.OBJECT + ", but found " + attributeTypeNode.toString());
		}
		Attribute.Type attributeTypeField = attributeExpressionExecutors[1].getReturnType();
		if (attributeTypeField != Attribute.Type.STRING) {
			throw new SiddhiAppValidationException("Invalid parameter type found for " + "the argument of node:get(node, field) function, " + "required " + Attribute.Type.STRING + ", but found " + attributeTypeField.toString());
		}
		return null;
	}

	@Override
	protected Object execute(Object[] data, State state) {
		return execute(data);
	}

	@Override
	protected Object execute(Object data, State state) {
		// Wraps a lone argument in a one-element array so that it goes through the array path.
		Object[] datas = new Object[1];
		datas[0] = data;
		return execute(datas, state);
	}

}
