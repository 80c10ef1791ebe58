/*
 * Siddhi function date:now() that takes no arguments and returns a new calendar from
 * XMLGregorianCalendarHelper as text. init rejects any argument. The value-taking execute builds
 * the calendar and prints it with toXMLFormat, in XML Schema lexical form. The state-taking
 * overloads pass to the stateless ones.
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

public class NowFunction extends FunctionExecutor {

    @Override
    public Attribute.Type getReturnType() {
        return Attribute.Type.STRING;
    }

    @Override
    protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {
        if (attributeExpressionExecutors.length != 0) {
            throw new SiddhiAppValidationException("Invalid no of arguments passed to date:now() function, required 0, but found " + attributeExpressionExecutors.length);
        }
        return null;
    }

    @Override
    protected Object execute(Object[] data) {
        return null;
    }

    @Override
    protected Object execute(Object[] data, State state) {
        return execute(data);
    }

    @Override
    protected Object execute(Object data) {
        // The argument is ignored, and each call builds its own calendar instead of reusing one.
        try {
            return XMLGregorianCalendarHelper.getInstance().getNewCalendar().toXMLFormat();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Object execute(Object data, State state) {
        return execute(data);
    }
}
