/*
 * Stand-in for the missing framework class JSONJAXBContext: writes a model object as JSON text
 * from its fields (getters ignored, null fields left out) with Jackson.
 */
package fr.belmerix.gind.marshaller;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JSONJAXBContext {
	private static final JSONJAXBContext INSTANCE = new JSONJAXBContext();

	private final ObjectMapper mapper = new ObjectMapper().setVisibility(PropertyAccessor.ALL, Visibility.NONE)
			.setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
			.setDefaultPropertyInclusion(JsonInclude.Include.NON_NULL);

	public static JSONJAXBContext getInstance() {
		return INSTANCE;
	}

	public String marshallAnyElement(Object o) throws Exception {
		return mapper.writeValueAsString(o);
	}
}
