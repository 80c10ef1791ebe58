/*
 * Siddhi function that takes two JSON arrays, as texts or lists, and returns, as an OBJECT, a List
 * of the elements present in both. Each string is parsed (a list converted) with the instance's
 * Jackson ObjectMapper, copied into a plain List of JsonNode values, and filtered against the
 * other list. init requires two arguments and only checks that the first is declared OBJECT or
 * STRING. Execution goes through the array overload.
 */
package fr.belmerix.gind.event.cep.extensions.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import io.siddhi.core.config.SiddhiQueryContext;
import io.siddhi.core.executor.ExpressionExecutor;
import io.siddhi.core.executor.function.FunctionExecutor;
import io.siddhi.core.util.config.ConfigReader;
import io.siddhi.core.util.snapshot.state.State;
import io.siddhi.core.util.snapshot.state.StateFactory;
import io.siddhi.query.api.definition.Attribute;
import io.siddhi.query.api.exception.SiddhiAppValidationException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Take two JSON arrays as Strings or lists and return the list of their common elements.
 */
public class ListIntersectionFunction extends FunctionExecutor {

    /**
     * Created once per instance in the constructor and reused for every event.
     */
    private ObjectMapper mapper;

    public ListIntersectionFunction() {
        mapper = new ObjectMapper();
    }
    @Override
    public Attribute.Type getReturnType() {
        return Attribute.Type.OBJECT;
    }

    @Override
    protected StateFactory init(ExpressionExecutor[] attributeExpressionExecutors, ConfigReader configReader, SiddhiQueryContext siddhiAppContext) {
        if (attributeExpressionExecutors.length != 2) {
            throw new SiddhiAppValidationException("Invalid no of arguments passed to "
                    + "util:containsList(list, element) "
                    + "function, "
                    + "required " + 2 +
                    ", but found "
                    + attributeExpressionExecutors.length);
        }
        Attribute.Type attributeType = attributeExpressionExecutors[0].getReturnType();
        if ((attributeType != Attribute.Type.OBJECT) && (attributeType != Attribute.Type.STRING)) {
            throw new SiddhiAppValidationException("Invalid parameter type found for the argument of "
                    + "util:containsList(list, element) "
                    + "function, "
                    + "required " + Attribute.Type.OBJECT +
                    ", but found " + attributeType.toString());
        }
        return null;
    }

    @Override
    protected Object execute(Object[] data) {
        List l1 = new ArrayList();
        List l2 = new ArrayList();
        try {
            // Both arguments must be JSON texts whose root is an array, or lists, and an object or
            // scalar root fails the cast and ends in the catch below.
            ArrayNode one = (ArrayNode) (data[0] instanceof String ? mapper.readTree((String) data[0]) : mapper.valueToTree(data[0]));
            ArrayNode two = (ArrayNode) (data[1] instanceof String ? mapper.readTree((String) data[1]) : mapper.valueToTree(data[1]));

            for(int i = 0; i < one.size(); i++)
                l1.add(one.get(i));
            for(int i = 0; i < two.size(); i++)
                l2.add(two.get(i));

            // Order and duplicates follow the first array, and matching uses JsonNode value
            // equality, so ["a","b","a"] with ["a","c"] gives ["a","a"], as JsonNode elements
            // rather than Strings.
            return l1.stream().filter(l2::contains).collect(Collectors.toList());
        }
        catch (Exception e){
            e.printStackTrace();
            // Any parse or cast failure is printed and yields null instead of stopping the event
            // flow.
            return null;
        }
    }

    @Override
    protected Object execute(Object o) {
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
