/*
 * Query function that reads one named property from a node and converts its string value to a
 * requested attribute type. init checks the argument count and, when there is a third constant
 * argument, sets the shared returnType; execute may overwrite that same field on each call, and
 * getReturnType reports whatever it holds. With no type argument the raw property value is
 * returned as an OBJECT.
 */
package fr.belmerix.gind.event.cep.extensions.model.node;

import fr.belmerix.gind.event.cep.extensions.model.bo.NodeBO;

import io.siddhi.core.config.SiddhiQueryContext;
import io.siddhi.core.executor.ConstantExpressionExecutor;
import io.siddhi.core.executor.ExpressionExecutor;
import io.siddhi.core.executor.function.FunctionExecutor;
import io.siddhi.core.util.AttributeConverter;
import io.siddhi.core.util.config.ConfigReader;
import io.siddhi.core.util.snapshot.state.State;
import io.siddhi.core.util.snapshot.state.StateFactory;
import io.siddhi.query.api.definition.Attribute;
import io.siddhi.query.api.exception.SiddhiAppValidationException;

public class FindValuePropertyOnNodeFunction extends FunctionExecutor {

	/**
	 * Shared by init, execute and getReturnType; defaults to OBJECT and is replaced whenever a
	 * type name is supplied, so it holds the last type seen.
	 */
	private Attribute.Type returnType = Attribute.Type.OBJECT;

	@Override
	public Attribute.Type getReturnType() {
		return returnType;
	}

	@Override
	protected Object execute(Object[] data) {
		// Arguments are node, property name and optional type; data[1] is turned into a string
		// with toString, so a non-string name still works.
		if (data != null) {
			NodeBO nodeBO = (NodeBO) data[0];
			String propertyName = data[1].toString();
			if (data.length == 3) {
				// Upper-casing maps a name such as "double" to Attribute.Type.DOUBLE; a name that
				// is not an enum constant throws IllegalArgumentException from valueOf.
				returnType = Attribute.Type.valueOf(((String) data[2]).toUpperCase());
			}
			// A null node and a missing property both end in a null result rather than an
			// exception.
			Object value = nodeBO != null ? nodeBO.getProperty(propertyName) : null;
			if (value != null) {
				// The string value is converted to returnType, so property "3.5" with type
				// "double" comes back as the double 3.5.
				return AttributeConverter.getPropertyValue(value, returnType);
			}
			return null;
		}
		throw new SiddhiAppValidationException("Invalid method usage!!! => node:findValueProperty(node, propName) : " + data);
	}

	@Override
	protected Object execute(Object data) {
		// With at least two arguments required by init, calls arrive through the array form, so
		// this single-argument form only returns null.
		return null;
	}

	@Override
	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiQueryContext) {
		// Fewer than two arguments fail when the query is validated, before any event is
		// processed.
		if (attributeExpressionExecutors.length < 2) {
			throw new SiddhiAppValidationException("Invalid no of arguments passed to node:findValueProperty(node, propName, type) function, " + "required at least 2, but found " + attributeExpressionExecutors.length);
		}
		if (attributeExpressionExecutors.length == 3) {
			// the third argument names the type of the value, as in 'double'
			returnType = Attribute.Type.valueOf(((ConstantExpressionExecutor) attributeExpressionExecutors[2]).getValue().toString().toUpperCase());
		}
		// No per-query state is kept, so no StateFactory is returned.
		return null;
	}

	@Override
	protected Object execute(Object[] objects, State state) {
		// The state is ignored; both state-taking forms forward to the plain execute methods.
		return this.execute(objects);
	}

	@Override
	protected Object execute(Object o, State state) {
		return this.execute(o);
	}

}
