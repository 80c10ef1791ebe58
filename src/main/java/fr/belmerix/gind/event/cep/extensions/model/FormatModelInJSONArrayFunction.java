/*
 * Siddhi function that turns the nodes and/or edges of a generic model into a JSON array string.
 * The three arguments are the model, a selector ("node", "edge", "any" or "array") and a template.
 * For object output, formatConceptToJSON either marshals the whole wrapped element or, with a
 * template, fills a JSON object whose values are method-call strings, invoking each one on the
 * NodeBO or EdgeBO. The "array" selector instead calls one method on the first node and puts its
 * raw result. Errors are logged and rethrown as validation exceptions.
 */
package fr.belmerix.gind.event.cep.extensions.model;

import fr.belmerix.gind.commons.utils.lang.reflect.ReflectionHelper;
import fr.belmerix.gind.event.cep.extensions.model.bo.BO;
import fr.belmerix.gind.event.cep.extensions.model.bo.EdgeBO;
import fr.belmerix.gind.event.cep.extensions.model.bo.NodeBO;
import fr.belmerix.gind.marshaller.JSONJAXBContext;
import fr.belmerix.gind.modeler.genericmodel.GJaxbEdge;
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

import java.lang.reflect.InvocationTargetException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Format model to json
 *
 */
public class FormatModelInJSONArrayFunction extends FunctionExecutor {
	private Logger LOG = LoggerFactory.getLogger(FormatModelInJSONArrayFunction.class.getName());

	public Attribute.Type getReturnType() {
		return Attribute.Type.STRING;
	}

	@Override
	protected Object execute(Object[] data) {
		JSONArray array = new JSONArray();
		try {
			// At least three arguments are needed; fewer throws, and the catch wraps that
			// exception again.
			if (data != null && data.length > 2) {
				GJaxbGenericModel model = (GJaxbGenericModel) data[0];
				String type = (String) data[1];
				String template = (String) data[2];

				// Literal-first equals means a null selector falls through every branch.
				if ("node".equals(type)) {
					for (GJaxbNode node : model.getNode()) {
						formatConceptToJSON(array, template, new NodeBO(node));
					}
				} else if ("edge".equals(type)) {
					for (GJaxbEdge edge : model.getEdge()) {
						formatConceptToJSON(array, template, new EdgeBO(edge));
					}
				} else if ("any".equals(type)) {
					for (GJaxbNode node : model.getNode()) {
						formatConceptToJSON(array, template, new NodeBO(node));
					}
					for (GJaxbEdge edge : model.getEdge()) {
						formatConceptToJSON(array, template, new EdgeBO(edge));
					}
				} else if ("array".equals(type) && !model.getNode().isEmpty()) {
					// Only the first node is used, and the template here is a single call string
					// such as "getName()", not a JSON object.
					formatConceptToJsonArray(array, template, new NodeBO(model.getNode().get(0)));
				}
			} else {
				throw new SiddhiAppValidationException("Format function cannot be null");
			}
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			e.printStackTrace();
			throw new SiddhiAppValidationException(e);
		}
		return array.toString();
	}

	/**
	 * Parses a call string and puts the method's return value into the array as is. For example,
	 * "getProp('color', 2)" calls getProp with "color" and "2", both as strings.
	 */
	private void formatConceptToJsonArray(JSONArray array, String template, NodeBO nodeBO) throws InvocationTargetException {
		// The method name is everything before the first "(", so a template without "(" throws
		// here.
		String methodName = template.substring(0, template.indexOf("("));
		// Parameters are taken between the first "(" and the last ")", split on commas, so a comma
		// inside a quoted value splits it.
		String[] dirtyParams = template.substring(template.indexOf("(") + 1, template.lastIndexOf(")")).split(",");
		Object[] params = null;
		// Empty parentheses yield a single blank entry, which is treated as no parameters, and
		// params stays null.
		if (dirtyParams.length > 0 && !dirtyParams[0].trim().isEmpty()) {
			params = new Object[dirtyParams.length];
			int i = 0;
			for (String param : dirtyParams) {
				// Single and double quotes are stripped and the text is trimmed, so every
				// parameter is passed as a String.
				params[i] = param.replace("'", "").replace("\"", "").trim();
				i++;
			}
		}
		Object res = ReflectionHelper.invokePrivateMethod(nodeBO, methodName, params);
		array.put(res);
	}

	/**
	 * With a null or blank template, the BO's JAXB object is marshalled whole to JSON. Otherwise
	 * the template must parse as a JSON object whose values are all call strings.
	 */
	private void formatConceptToJSON(JSONArray array, String template, BO item) throws Exception {
		JSONObject jsonResult = null;
		if (template == null || template.trim().isEmpty()) {
			jsonResult = new JSONObject(JSONJAXBContext.getInstance().marshallAnyElement(item.getJaxbObject()));
		} else {
			jsonResult = new JSONObject(template);
			// Each key keeps its name while its value is replaced by the call result. For example,
			// {"id":"getId()"} becomes {"id": <result of getId on the BO>}.
			for (String key : jsonResult.keySet()) {
				// getString throws if a template value is not a string, and that aborts the whole
				// call.
				String method = jsonResult.getString(key);
				String methodName = method.substring(0, method.indexOf("("));
				String[] dirtyParams = method.substring(method.indexOf("(") + 1, method.lastIndexOf(")")).split(",");
				Object[] params = null;
				if (dirtyParams.length > 0 && !dirtyParams[0].trim().isEmpty()) {
					params = new Object[dirtyParams.length];
					int i = 0;
					for (String param : dirtyParams) {
						params[i] = param.replace("'", "").replace("\"", "").trim();
						i++;
					}
				}
				// A call result that cannot be found or invoked, or that throws, propagates to
				// execute, which rethrows it as a validation exception.
				jsonResult.put(key, ReflectionHelper.invokePrivateMethod(item, methodName, params));
			}

		}
		array.put(jsonResult);
	}

	private String[] getParams(String paramsString) {
		return paramsString.replace("[", "").replace("]", "").split(",");
	}

	protected Object execute(Object data) {
		// This overload yields no result.
		return null;
	}

	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {

		// Exactly three arguments are required. Only the model's declared OBJECT type is checked
		// here; the selector and template are cast to String at run time.
		if (attributeExpressionExecutors.length != 3) {
			throw new SiddhiAppValidationException("Invalid no of arguments passed to model:formatInJSONArray() function, " + "required 3, but found "
					+ attributeExpressionExecutors.length);
		}
		Attribute.Type attributeType = attributeExpressionExecutors[0].getReturnType();
		if ((attributeType != Attribute.Type.OBJECT)) {
			throw new SiddhiAppValidationException("Invalid parameter type found for the argument of model:formatInJSONArray() function, " + "required "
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
