/*
 * Provides date:max, the mirror of date:min, through MinFunction's shared select and
 * checkArguments. The result is the chosen argument string as it was given, not converted to UTC.
 */
package fr.belmerix.gind.event.cep.extensions.date;

import io.siddhi.core.config.SiddhiQueryContext;
import io.siddhi.core.executor.ExpressionExecutor;
import io.siddhi.core.executor.function.FunctionExecutor;
import io.siddhi.core.util.config.ConfigReader;
import io.siddhi.core.util.snapshot.state.State;
import io.siddhi.core.util.snapshot.state.StateFactory;
import io.siddhi.query.api.definition.Attribute;

/**
 * date:max(d1, d2, ...): the latest of two or more xs:dateTime values, as given
 */
public class MaxFunction extends FunctionExecutor {

    @Override
    public Attribute.Type getReturnType() {
        return Attribute.Type.STRING;
    }

    @Override
    protected Object execute(Object[] data) {
        // Passing false selects the latest instant. Because isAfter is strict, the earlier
        // argument wins a tie, and null arguments are skipped.
        return MinFunction.select(data, false);
    }

    @Override
    protected Object execute(Object data) {
        return null;
    }

    @Override
    protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {
        // The same rule as date:min applies: at least two arguments, all STRING, so date:max(s) is
        // rejected.
        MinFunction.checkArguments("date:max", attributeExpressionExecutors);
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
