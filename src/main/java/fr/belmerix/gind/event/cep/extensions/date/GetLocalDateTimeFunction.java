/*
 * Siddhi function that turns one date-time string into a local date-time string in the JVM's
 * default time zone. init requires exactly one string argument, so the single-value execute does
 * the work. It parses the string through XMLGregorianCalendarHelper, converts it to an instant,
 * shifts that to ZoneId.systemDefault() and formats the result with ISO_LOCAL_DATE_TIME. The
 * state-taking overloads delegate to the stateless ones.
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
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import javax.xml.datatype.XMLGregorianCalendar;

public class GetLocalDateTimeFunction extends FunctionExecutor {

    @Override
    public Attribute.Type getReturnType() {
        return Attribute.Type.STRING;
    }

    @Override
    protected Object execute(Object[] data) {
        return null;
    }

    @Override
    protected Object execute(Object data) {
        if (data != null) {
            try {
                XMLGregorianCalendar calD = XMLGregorianCalendarHelper.getInstance().getNewCalendar(data.toString());

                Instant instant = calD.toGregorianCalendar().getTime().toInstant();
                // Uses the host's default zone, so the same input yields different text on hosts
                // set to different zones. The output carries no offset or zone, so the zone cannot
                // be read back from it.
                LocalDateTime localDateTime = instant.atZone(ZoneId.systemDefault()).toLocalDateTime();
                return localDateTime.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // A null input gives an empty string, not null.
        return "";
    }

    @Override
    protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {
        if (attributeExpressionExecutors.length != 1) {
            throw new SiddhiAppValidationException("Invalid no of arguments passed to date:getLocalDateTime(string) function, required 1, but found "+ attributeExpressionExecutors.length);
        }
        Attribute.Type attributeType = attributeExpressionExecutors[0].getReturnType();
        if (attributeType != Attribute.Type.STRING) {
            throw new SiddhiAppValidationException("Invalid parameter type found for the argument of date:getLocalDateTime(string) function, " + "required " + Attribute.Type.STRING + ", but found " + attributeType.toString());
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
