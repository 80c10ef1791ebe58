/*
 * Builds a JSON array text from the arguments of a Siddhi function call and returns it as a STRING
 * attribute. The multi-argument and single-argument paths each put their input as elements of one
 * new array. The State overloads just forward to them, and init registers no state.
 */
package fr.belmerix.gind.event.cep.extensions.json;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;
import fr.belmerix.gind.marshaller.JSONJAXBContext;

import io.siddhi.core.config.SiddhiQueryContext;
import io.siddhi.core.executor.ExpressionExecutor;
import io.siddhi.core.executor.function.FunctionExecutor;
import io.siddhi.core.util.config.ConfigReader;
import io.siddhi.core.util.snapshot.state.State;
import io.siddhi.core.util.snapshot.state.StateFactory;
import io.siddhi.query.api.definition.Attribute;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONArrayFunction extends FunctionExecutor {

	public Attribute.Type getReturnType() {
		return Attribute.Type.STRING;
	}

	@Override
	protected Object execute(Object[] data) {
		JSONArray array = new JSONArray();
		for (Object o : data) {
			// A leading "[" after trimming makes the argument a nested array, and anything else
			// must parse as an object; for example, "[1,2]" and "{\"a\":1}" give [[1,2],{"a":1}].
			if (o.toString().trim().startsWith("[")) {
				array.put(new JSONArray(o.toString()));
			} else {
				array.put(new JSONObject(o.toString()));
			}
		}
		return array.toString();
	}

	protected Object execute(Object data) {
		JSONArray array = new JSONArray();
		try {
			// A null argument adds nothing, so the result is "[]".
			if (data != null) {
				if (data.toString().trim().startsWith("[")) {
					// Each "!!" is turned into a double quote before parsing, so {!!a!!:1} parses
					// as {"a":1}.
					array.put(new JSONArray(data.toString().replaceAll("!!", "\"")));
				} else {
					// JAXB objects are marshalled to JSON text instead of using their toString
					// output.
					if (data instanceof AbstractJaxbObject) {
						array.put(new JSONObject(JSONJAXBContext.getInstance().marshallAnyElement((AbstractJaxbObject) data)));
					} else {
						array.put(new JSONObject(data.toString().replaceAll("!!", "\"")));
					}
				}
			}
			return array.toString();
		} catch (Exception e) {
			// Parse and marshal failures surface unchecked, with the original exception as cause.
			throw new RuntimeException(e);
		}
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
