/*
 * Provides the date:isBefore function for Siddhi queries. When an app is created, init accepts
 * exactly two STRING arguments and keeps no state. For each event, execute parses both strings as
 * xs:dateTime values and compares them as instants. If either value is null the result is false
 * instead of an error. The State-taking overloads call the stateless ones.
 */
package fr.belmerix.gind.event.cep.extensions.date;

import fr.belmerix.gind.commons.utils.xml.XMLGregorianCalendarHelper;

import io.siddhi.core.config.SiddhiQueryContext;
import io.siddhi.core.executor.ExpressionExecutor;
import io.siddhi.core.executor.function.FunctionExecutor;
import io.siddhi.core.util.config.ConfigReader;
import io.siddhi.core.util.snapshot.state.State;
import io.siddhi.core.util.snapshot.state.StateFactory;
import io.siddhi.query.api.definition.Attribute;
import io.siddhi.query.api.exception.SiddhiAppValidationException;

import java.time.Instant;

import javax.xml.datatype.DatatypeConfigurationException;

/**
 * date:isBefore(d1, d2): true when the xs:dateTime d1 is strictly before d2
 */
public class IsBeforeFunction extends FunctionExecutor {

    @Override
    public Attribute.Type getReturnType() {
        return Attribute.Type.BOOL;
    }

    @Override
    protected Object execute(Object[] data) {
        // A null on either side gives false, so both isBefore(null, d) and isBefore(d, null) are
        // false.
        if (data[0] == null || data[1] == null) {
            return false;
        }
        try {
            // Both values become instants, so their offsets count. For example,
            // "2024-03-31T03:00:00+02:00" is 01:00Z and "2024-03-31T01:00:00+01:00" is 00:00Z, so
            // the second one is before the first.
            Instant instant1 = XMLGregorianCalendarHelper.getInstance().getNewCalendar(data[0].toString()).toGregorianCalendar().toInstant();
            Instant instant2 = XMLGregorianCalendarHelper.getInstance().getNewCalendar(data[1].toString()).toGregorianCalendar().toInstant();
            // The comparison is strict, so equal instants give false, as in date:isBefore(d1, d1).
            return instant1.isBefore(instant2);
        } catch (DatatypeConfigurationException e) {
            // The checked exception from building the calendar is rethrown unchecked, so the
            // failure reaches Siddhi's event processing.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Object execute(Object data) {
        return null;
    }

    @Override
    protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {
        // Arity is checked when the app is created, so date:isBefore(s) fails then and not on the
        // first event.
        if (attributeExpressionExecutors.length != 2) {
            throw new SiddhiAppValidationException("Invalid no of arguments passed to date:isBefore(string, string) " + "function, required 2, but found " + attributeExpressionExecutors.length);
        }
        for (ExpressionExecutor executor : attributeExpressionExecutors) {
            if (executor.getReturnType() != Attribute.Type.STRING) {
                throw new SiddhiAppValidationException("Invalid parameter type found for the argument of date:isBefore(string, string) function, " + "required " + Attribute.Type.STRING + ", but found " + executor.getReturnType().toString());
            }
        }
        // Returning a null StateFactory means nothing is kept between events.
        return null;
    }

    @Override
    protected Object execute(Object[] data, State state) {
        // State is ignored, because the result depends only on the two arguments.
        return execute(data);
    }

    @Override
    protected Object execute(Object data, State state) {
        return execute(data);
    }
}
