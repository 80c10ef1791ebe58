/*
 * Builds a JSON object text from arguments read as alternating keys and values, and returns it as
 * a STRING attribute.
 */
package fr.belmerix.gind.event.cep.extensions.json;

import io.siddhi.core.config.SiddhiQueryContext;
import io.siddhi.core.executor.ExpressionExecutor;
import io.siddhi.core.executor.function.FunctionExecutor;
import io.siddhi.core.util.config.ConfigReader;
import io.siddhi.core.util.snapshot.state.State;
import io.siddhi.core.util.snapshot.state.StateFactory;
import io.siddhi.query.api.definition.Attribute;

import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONObject;

public class JSONObjectFunction extends FunctionExecutor {

	public Attribute.Type getReturnType() {
		return Attribute.Type.STRING;
	}

	@Override
	protected Object execute(Object[] data) {
		JSONObject json = new JSONObject();
		// Arguments are consumed two at a time: a key, then its value.
		Iterator<Object> it = Arrays.asList(data).iterator();
		while (it.hasNext()) {
			// The key is always converted with toString.
			String key = it.next().toString();
			// With an odd argument count, the trailing key has no value and is dropped.
			if (it.hasNext()) {
				Object value = it.next();
				// Only string values get the "!!"-to-quote swap, so numbers and booleans keep
				// their JSON type; for example, ("a", 1, "b", "!!x!!") gives {"a":1,"b":"\"x\""}.
				if (value instanceof String) {
					value = value.toString().replaceAll("!!", "\"");
				}
				// A repeated key overwrites the earlier value.
				json.put(key, value);
			}
		}
		return json.toString();
	}

	protected Object execute(Object data) {
		return null;
	}

	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {
		return null;
	}

	protected Object execute(Object[] data, State state) {
		return execute(data);
	}

	protected Object execute(Object data, State state) {
		return execute(data);
	}
}
