/*
 * Query function that returns one coordinate (latitude, longitude or altitude) of a node's
 * geolocation as a FLOAT. init checks there are exactly two arguments, the node as OBJECT and the
 * field name as STRING; execute then looks only at the first item of the node's geolocation view.
 * That item is read as a point or, failing that, as the centre of a circle; a node without
 * geolocation gives 0. The state-taking execute forms forward to the plain ones.
 */
package fr.belmerix.gind.event.cep.extensions.model.node;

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

public class GeoLocOnNodeFunction extends FunctionExecutor {

	@Override
	public Attribute.Type getReturnType() {
		return Attribute.Type.FLOAT;
	}

	@Override
	protected Object execute(Object[] data) {
		if (data != null) {
			NodeBO nodeBO = (NodeBO) data[0];
			// A null node gives 0 rather than an error, so events with no node still produce a
			// number.
			if (nodeBO == null) {
				return 0f;
			}
			// The cast relies on the first argument being a NodeBO wrapping a GJaxbNode.
			GJaxbNode node = (GJaxbNode) nodeBO.getJaxbObject();
			// Field names are matched exactly and case-sensitively; any name other than latitude,
			// longitude or altitude leaves the branch and reaches the usage exception at the end.
			String field = data[1].toString();
			// Only item 0 of the geolocation view is read; later items are never looked at.
			if (node.getGeolocation() != null && !node.getGeolocation().getItemView().isEmpty() && node.getGeolocation().getItemView().get(0).isSetPoint()) {
				if ("latitude".equals(field)) {
					return node.getGeolocation().getItemView().get(0).getPoint().getLatitude();
				} else if ("longitude".equals(field)) {
					return node.getGeolocation().getItemView().get(0).getPoint().getLongitude();
				} else if ("altitude".equals(field)) {
					return node.getGeolocation().getItemView().get(0).getPoint().getAltitude();
				}
			} else if (node.getGeolocation() != null && !node.getGeolocation().getItemView().isEmpty() && node.getGeolocation().getItemView().get(0).isSetPredefinedShape() && node.getGeolocation().getItemView().get(0).getPredefinedShape().isSetCircle()) {
				if ("latitude".equals(field)) {
					return node.getGeolocation().getItemView().get(0).getPredefinedShape().getCircle().getCenter().getLatitude();
				} else if ("longitude".equals(field)) {
					return node.getGeolocation().getItemView().get(0).getPredefinedShape().getCircle().getCenter().getLongitude();
				} else if ("altitude".equals(field)) {
					return node.getGeolocation().getItemView().get(0).getPredefinedShape().getCircle().getCenter().getAltitude();
				}
			} else if (node.getGeolocation() == null || node.getGeolocation().getItemView().isEmpty()) {
				return 0f;
			} else {
				throw new RuntimeException("Not implemented !!!");
			}
		}
		throw new RuntimeException("Invalid method usage!!! => node:geoloc(node, field) : " + data);
	}

	@Override
	protected Object execute(Object data) {
		// init requires two arguments, so calls come through the array form and this form only
		// returns null.
		return null;
	}

	@Override
	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiQueryContext) {
		// The check is exact: one argument or three both fail validation.
		if (attributeExpressionExecutors.length != 2) {
			throw new SiddhiAppValidationException("Invalid no of arguments passed to node:get(node, field) function, " + "required 2, but found " + attributeExpressionExecutors.length);
		}
		Attribute.Type attributeTypeNode = attributeExpressionExecutors[0].getReturnType();
		// The node must be typed OBJECT because it is carried as a NodeBO, not a Siddhi primitive.
		if (attributeTypeNode != Attribute.Type.OBJECT) {
			throw new SiddhiAppValidationException("Invalid parameter type found for the argument of node:geoloc(node, field) function, " + "required " + Attribute.Type.OBJECT + ", but found " + attributeTypeNode.toString());
		}
		Attribute.Type attributeTypeField = attributeExpressionExecutors[1].getReturnType();
		if (attributeTypeField != Attribute.Type.STRING) {
			throw new SiddhiAppValidationException("Invalid parameter type found for the argument of node:geoloc(node, field) function, " + "required " + Attribute.Type.STRING + ", but found " + attributeTypeField.toString());
		}
		return null;
	}

	@Override
	protected Object execute(Object[] objects, State state) {
		// State is ignored; the call goes to the array form.
		return this.execute(objects);
	}

	@Override
	protected Object execute(Object o, State state) {
		return this.execute(o);
	}

}
