/*
 * Siddhi function that takes two date-time strings and returns, as a LONG, how many milliseconds
 * the first lies after the second. init requires exactly two string-typed arguments. The two-value
 * execute parses both strings through XMLGregorianCalendarHelper, turns them into instants and
 * subtracts the second from the first. The state-taking overloads pass straight to the stateless
 * ones, and the single-value form only returns its input as text.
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

import java.time.Duration;
import java.time.Instant;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.XMLGregorianCalendar;

public class GetDurationFunction extends FunctionExecutor {

    @Override
    public Attribute.Type getReturnType() {
        return Attribute.Type.LONG;
    }

    @Override
    protected Object execute(Object[] data) {
        // A null in either argument skips all parsing and leads to the -1L result at the end.
        String d1 = data[0] != null ? data[0].toString() : null;
        String d2 = data[1] != null ? data[1].toString() : null;
        try {
            if (d1 != null && d2 != null) {
                try {
                    XMLGregorianCalendar calD1 = XMLGregorianCalendarHelper.getInstance().getNewCalendar(d1);

                    Instant instant1 = calD1.toGregorianCalendar().getTime().toInstant();

                    XMLGregorianCalendar calD2 = XMLGregorianCalendarHelper.getInstance().getNewCalendar(d2);
                    Instant instant2 = calD2.toGregorianCalendar().getTime().toInstant();

                    // Duration.between(instant2, instant1) is the first minus the second: if the
                    // first is 90 seconds after the second the result is 90000, and if it is
                    // earlier the result is negative.
                    Duration duration = Duration.between(instant2, instant1);
                    return duration.toMillis();
                } catch (DatatypeConfigurationException e) {
                    throw new RuntimeException(e);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        // Reached only when at least one argument is null.
        return -1L;
    }

    @Override
    protected Object execute(Object data) {
        return data.toString();
    }

    @Override
    protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {
        // Checks the count before indexing, so a wrong number of arguments fails at validation
        // instead of throwing ArrayIndexOutOfBoundsException.
        if (attributeExpressionExecutors.length != 2) {
            throw new SiddhiAppValidationException("Invalid no of arguments passed to date:getDuration(string, string) " + "function, required 2, but found " + attributeExpressionExecutors.length);
        }
        Attribute.Type attributeType = attributeExpressionExecutors[0].getReturnType();
        if (attributeType != Attribute.Type.STRING) {
            throw new SiddhiAppValidationException("Invalid parameter type found for the argument of date:getDuration(string, string) function, " + "required " + Attribute.Type.STRING + ", but found " + attributeType.toString());
        }
        attributeType = attributeExpressionExecutors[1].getReturnType();
        if (attributeType != Attribute.Type.STRING) {
            throw new SiddhiAppValidationException("Invalid parameter type found for the argument of date:getDuration(string, string) function, " + "required " + Attribute.Type.STRING + ", but found " + attributeType.toString());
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
