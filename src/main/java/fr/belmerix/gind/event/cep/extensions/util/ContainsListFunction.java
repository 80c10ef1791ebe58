/*
 * Siddhi function util:containsList(list, element) that returns a BOOL telling whether the first
 * argument, a List or the text of a JSON array, holds the second. init requires exactly two
 * arguments and that the first be declared OBJECT or STRING. Execution goes through the array
 * overload, which Siddhi uses for multi-argument calls, and the State overloads forward.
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

import java.util.List;

import org.json.JSONArray;

/**
 * Take a List (or a JSON array text) and an element.
 * Return true if the element is contained in the list.
 */
public class ContainsListFunction extends FunctionExecutor {

	@Override
	public Attribute.Type getReturnType() {
		return Attribute.Type.BOOL;
	}

	@Override
	protected Object execute(Object[] data) {
		// The list's generic type is not checked, and contains uses equals, so an Integer element
		// never matches a String entry such as "1".
		List<Object> list = data[0] instanceof String ? new JSONArray((String) data[0]).toList() : (List) data[0];
		Object element = data[1];
		return list.contains(element);
	}

	@Override
	protected Object execute(Object o) {
	    // Two arguments are required, so Siddhi never calls this single-value form.
	    return null;
	}

	@Override
	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader,
							 SiddhiQueryContext siddhiQueryContext) {
		if (attributeExpressionExecutors.length != 2) {
			throw new SiddhiAppValidationException("Invalid no of arguments passed to " + "util:containsList(list, element) " + "function, " + "required " + 2
					+ ", but found " + attributeExpressionExecutors.length);
		}
		Attribute.Type attributeType = attributeExpressionExecutors[0].getReturnType();
		if ((attributeType != Attribute.Type.OBJECT) && (attributeType != Attribute.Type.STRING)) {
			throw new SiddhiAppValidationException("Invalid parameter type found for the argument of " + "util:containsList(list, element) " + "function, " + "required "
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
