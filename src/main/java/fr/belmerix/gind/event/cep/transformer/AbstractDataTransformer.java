/*
 * Contract for pluggable payload converters: identifyPayload says whether an implementation
 * accepts a payload, and transformPayloadToOrderingValue turns it into stream event values.
 */
package fr.belmerix.gind.event.cep.transformer;

import io.siddhi.query.api.definition.StreamDefinition;

import java.util.Map;

import javax.xml.namespace.QName;

public abstract class AbstractDataTransformer {

	/* Getters */
	public abstract String getName();

	public abstract boolean identifyPayload(Object payload) throws Exception;

	public abstract Object[] transformPayloadToOrderingValue(Object payload, StreamDefinition definition, Map<QName, String> context)
			throws Exception;
}
