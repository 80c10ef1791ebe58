/*
 * Collects the transformers registered through Java's ServiceLoader and hands each payload to the
 * first one whose identifyPayload accepts it. The list is built once, in the constructor, in the
 * loader's iteration order, so when several transformers accept the same payload the one found
 * first wins.
 */
package fr.belmerix.gind.event.cep.transformer;

import io.siddhi.query.api.definition.StreamDefinition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import javax.xml.namespace.QName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransformerManager {
	private static Logger LOG = LoggerFactory.getLogger(TransformerManager.class.getName());

	/**
	 * ServiceLoader discovers the AbstractDataTransformer implementations declared in
	 * META-INF/services entries on the classpath.
	 */
	private ServiceLoader<AbstractDataTransformer> dataTransformersLoader = ServiceLoader.load(AbstractDataTransformer.class);
	private List<AbstractDataTransformer> dataTransformers = new ArrayList<AbstractDataTransformer>();

	public TransformerManager() throws Exception {
		/* Init internal transformer */
		this.initDataTransformers();
	}

	/**
	 * The list is cleared and the loader reloaded, so calling this again rebuilds the list rather
	 * than adding duplicates.
	 */
	private void initDataTransformers() throws Exception {
		this.dataTransformers.clear();
		this.dataTransformersLoader.reload();
		Iterator<AbstractDataTransformer> dataTransformersIterator = this.dataTransformersLoader.iterator();
		while (dataTransformersIterator.hasNext()) {
			AbstractDataTransformer dataTransformer = dataTransformersIterator.next();
			dataTransformers.add(dataTransformer);
		}
	}

	public Object[] transformPayloadToOrderingValue(Object payload, StreamDefinition definition, Map<QName, String> context) throws Exception {
		// Linear scan in discovery order; the first acceptor handles the payload and later
		// transformers are never consulted.
		for (AbstractDataTransformer dt : this.dataTransformers) {
			if (dt.identifyPayload(payload)) {
				LOG.debug("Data transformer find: " + dt.getName());
				return dt.transformPayloadToOrderingValue(payload, definition, context);
			}
		}
		// Reached only when no transformer accepts the payload, for example a plain String when
		// BasicXMLTransformer is the only one registered.
		throw new Exception("Impossible to find a valid transformer");
	}

}
