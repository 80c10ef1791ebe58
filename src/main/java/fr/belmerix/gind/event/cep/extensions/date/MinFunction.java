/*
 * Provides date:min and holds the helpers that date:max reuses. When the app is created,
 * checkArguments requires two or more STRING arguments. For each event, select parses every
 * non-null argument as an xs:dateTime, keeps the earliest or latest instant, and returns the
 * original text of that argument. The State overloads call the stateless ones, and no state is
 * kept.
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
 * date:min(d1, d2, ...): the earliest of two or more xs:dateTime values, as given
 */
public class MinFunction extends FunctionExecutor {

    @Override
    public Attribute.Type getReturnType() {
        return Attribute.Type.STRING;
    }

    @Override
    protected Object execute(Object[] data) {
        return select(data, true);
    }

    /**
     * Returns the earliest (or latest) non-null value; null when every value is null
     */
    static String select(Object[] data, boolean earliest) {
        // res and resInstant always change together, and resInstant being null means no value has
        // been chosen yet.
        String res = null;
        Instant resInstant = null;
        try {
            for (Object d : data) {
                // Null arguments are skipped instead of failing, so only non-null values compete.
                if (d != null) {
                    Instant instant = XMLGregorianCalendarHelper.getInstance().getNewCalendar(d.toString()).toGregorianCalendar().toInstant();
                    // The strict comparison keeps the first of equal instants. Example: max(d2,
                    // '2024-03-31T00:30:00Z', d1) gives 00:00Z, then 00:30Z, then 01:00Z, so d1
                    // wins.
                    if (resInstant == null || (earliest ? instant.isBefore(resInstant) : instant.isAfter(resInstant))) {
                        resInstant = instant;
                        // The text is stored exactly as given, so the answer keeps its own offset,
                        // such as "2024-03-31T03:00:00+02:00".
                        res = d.toString();
                    }
                }
            }
        } catch (DatatypeConfigurationException e) {
            // A configuration failure of the calendar factory becomes unchecked and stops the
            // event.
            throw new RuntimeException(e);
        }
        return res;
    }

    @Override
    protected Object execute(Object data) {
        return null;
    }

    @Override
    protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {
        checkArguments("date:min", attributeExpressionExecutors);
        return null;
    }

    static void checkArguments(String name, ExpressionExecutor[] attributeExpressionExecutors) {
        // At least two arguments are needed, so date:max(s) fails when the app is created.
        if (attributeExpressionExecutors.length < 2) {
            throw new SiddhiAppValidationException("Invalid no of arguments passed to " + name + "(string, string, ...) " + "function, required at least 2, but found " + attributeExpressionExecutors.length);
        }
        for (ExpressionExecutor executor : attributeExpressionExecutors) {
            // Each argument must be typed STRING, so a literal int such as date:min(s, 1) is
            // rejected.
            if (executor.getReturnType() != Attribute.Type.STRING) {
                throw new SiddhiAppValidationException("Invalid parameter type found for the argument of " + name + "(string, string, ...) function, " + "required " + Attribute.Type.STRING + ", but found " + executor.getReturnType().toString());
            }
        }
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
