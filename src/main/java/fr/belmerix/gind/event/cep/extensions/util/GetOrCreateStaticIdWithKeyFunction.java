/*
 * Siddhi function util:getOrCreateStaticIdWithKey(key) that maps each key string to an ID that
 * stays the same for every later call with that key. The mapping lives in a static map shared by
 * all instances, so every query using this class in the same class loader sees the same IDs. init
 * requires one STRING argument, and the single-value execute looks up or creates the ID. The other
 * overloads return null or forward.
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

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Allow to have a unique ID for any key
 *
 */
public class GetOrCreateStaticIdWithKeyFunction extends FunctionExecutor {

	private Logger LOG = LoggerFactory.getLogger(GetOrCreateStaticIdWithKeyFunction.class.getName());

	/**
	 * Entries are only ever added, never removed, so the map grows with the number of distinct
	 * keys.
	 */
	static private Map<String, String> keys = Collections.synchronizedMap(new HashMap<String, String>());

	@Override
	public Attribute.Type getReturnType() {
		return Attribute.Type.STRING;
	}

	@Override
	protected Object execute(Object[] data) {
		return null;
	}

	@Override
	protected synchronized Object execute(Object data) {
		String id = null;
		try {
			String key = data.toString();
			// The map is locked while a key is looked up and added, as every instance shares it.
			synchronized (keys) {
				if (keys.get(key) != null) {
					id = keys.get(key);
				} else {
					// A new ID is the key, an underscore and a random UUID, so key "pump" gives
					// "pump_" followed by 36 UUID characters, and it is stored so later calls return
					// the same value.
					id = key + "_" + UUID.randomUUID().toString();
					keys.put(key, id);
				}
			}
			return id;
		}catch(Exception e) {
			LOG.error(e.getMessage(), e);
			e.printStackTrace();
			// A null key fails in toString(), is logged and printed, then rethrown as a validation
			// exception.
			throw new SiddhiAppValidationException(e);
		}
	}

	@Override
	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {
		if (attributeExpressionExecutors.length != 1) {
			throw new SiddhiAppValidationException("Invalid no of arguments passed to "
													+ "util:getOrCreateStaticIdWithKey() "
													+ "function, "
													+ "required " + 1 +
													", but found "
													+ attributeExpressionExecutors.length);
		}
		Attribute.Type attributeType = attributeExpressionExecutors[0].getReturnType();
		if ((attributeType != Attribute.Type.STRING)) {
			throw new SiddhiAppValidationException("Invalid parameter type found for the argument of "
													+ "util:getOrCreateStaticIdWithKey() "
													+ "function, "
													+ "required " + Attribute.Type.STRING +
													", but found " + attributeType.toString());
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
