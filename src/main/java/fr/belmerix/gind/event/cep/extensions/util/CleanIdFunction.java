/*
 * Siddhi function that turns one value of any type into an ID string by taking its toString() and
 * passing it to Neo4JId.cleanId, returning a STRING. init rejects any argument count other than
 * one. The single-value execute holds all the logic, and the State overloads forward to the
 * stateless ones.
 */
package fr.belmerix.gind.event.cep.extensions.util;

import fr.belmerix.gind.gov.core.client.util.Neo4JId;

import io.siddhi.core.config.SiddhiQueryContext;
import io.siddhi.core.executor.ExpressionExecutor;
import io.siddhi.core.executor.function.FunctionExecutor;
import io.siddhi.core.util.config.ConfigReader;
import io.siddhi.core.util.snapshot.state.State;
import io.siddhi.core.util.snapshot.state.StateFactory;
import io.siddhi.query.api.definition.Attribute;
import io.siddhi.query.api.exception.SiddhiAppValidationException;

/**
 * Clean an Id to be normalized and accepted as a Neo4J Valid ID.
 */
public class CleanIdFunction extends FunctionExecutor<State> {

	private static final long serialVersionUID = 1L;

	public Attribute.Type getReturnType() {
		return Attribute.Type.STRING;
	}

	@Override
	protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {
	    if (attributeExpressionExecutors.length != 1) {
	        throw new SiddhiAppValidationException("Invalid no of arguments passed to "
	                                                + "util:string(object) "
	                                                + "function, "
	                                                + "required " + 1 +
	                                                ", but found "
	                                                + attributeExpressionExecutors.length);
	    }
	    return null;
	}


	@Override
	protected Object execute(Object[] data) {
	    // Only the single-value overload is used, because init allows exactly one argument and
	    // Siddhi passes a lone argument unwrapped.
	    return null;
	}

	@Override
	protected Object execute(Object[] data, State state) {
	    return execute(data);
	}

	@Override
	protected Object execute(Object data) {
		// A null input yields null without calling cleanId, so missing IDs stay null downstream.
		if(data != null) {
			return Neo4JId.cleanId(data.toString());
		}
		return null;	
	}

	@Override
	protected Object execute(Object data, State state) {
	    return execute(data);
	}
}
