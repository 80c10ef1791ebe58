/*
 * Reads one coordinate of a node's location for Siddhi queries, called with a node object and a
 * field name. init demands two arguments, an OBJECT and a STRING. execute(Object[]) unwraps the
 * NodeBO to its GJaxbNode and looks only at the first item view of that node's geolocation. A set
 * point is read directly; otherwise the point of a predefined shape is used. The field name then
 * picks latitude, longitude or altitude.
 */
package fr.belmerix.gind.event.cep.extensions.node;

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
			// data[0] must be a NodeBO that wraps a GJaxbNode; any other value fails one of the
			// casts with a ClassCastException.
			NodeBO nodeBO = (NodeBO) data[0];
			GJaxbNode node = (GJaxbNode) nodeBO.getJaxbObject();
			String field = data[1].toString();
			// Only the first item view counts; later views are ignored even when they carry a
			// point.
			if (node.getGeolocation() != null && !node.getGeolocation().getItemView().isEmpty()
					&& node.getGeolocation().getItemView().get(0).isSetPoint()) {
				if ("latitude".equals(field)) {
					return node.getGeolocation().getItemView().get(0).getPoint().getLatitude();
				} else if ("longitude".equals(field)) {
					return node.getGeolocation().getItemView().get(0).getPoint().getLongitude();
				} else if ("altitude".equals(field)) {
					return node.getGeolocation().getItemView().get(0).getPoint().getAltitude();
				}

			} else if (node.getGeolocation()!=null && !node.getGeolocation().getItemView().isEmpty() && node.getGeolocation().getItemView().get(0).isSetPredefinedShape()) {
				// Reached when the first view has no point but does have a predefined shape; the
				// coordinates then come from the shape's own point.
				if ("latitude".equals(field)) {
					return node.getGeolocation().getItemView().get(0).getPredefinedShape().getPoint().getLatitude();
				} else if ("longitude".equals(field)) {
					return node.getGeolocation().getItemView().get(0).getPredefinedShape().getPoint().getLongitude();
				} else if ("altitude".equals(field)) {
					return node.getGeolocation().getItemView().get(0).getPredefinedShape().getPoint().getAltitude();
				}
			} else {
				// Reached when the node has no geolocation, has no item views, or has a first view
				// with neither a point nor a shape.
				throw new RuntimeException("Not implemented !!!");
			}
		}
		// Also reached when the field is not one of the three names, for example "speed" on a node
		// that has a location, because the branches above then return nothing.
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
		// The field must be a STRING so that it can be compared against the three coordinate
		// names.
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
		return execute(data);
	}

}
