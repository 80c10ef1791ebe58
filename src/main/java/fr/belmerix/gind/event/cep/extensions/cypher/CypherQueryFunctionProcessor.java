/*
 * Runs a Cypher query through the core governance service for each event and emits the returned
 * generic model as one OBJECT attribute. init validates four string arguments, stores the Siddhi
 * context and names the output attribute from the fourth argument's constant. process fills $n
 * placeholders with fillParameters, sends the query for the given collaboration and knowledge
 * space, and returns the model from a single-result reply. The count processor calls the same
 * fillParameters, so its placeholder rules govern both functions. The client is created lazily
 * from the context's governance address, so init has to run first.
 */
package fr.belmerix.gind.event.cep.extensions.cypher;

import fr.belmerix.gind.commons.utils.lang.reflect.ReflectionHelper;
import fr.belmerix.gind.event.cep.manager.SiddhiContextExtended;
import fr.belmerix.gind.gov.core.client.CoreGovClient;
import fr.belmerix.gind.gov.core_gov.CoreGov;
import fr.belmerix.gind.gov.core_gov.GJaxbQuery;
import fr.belmerix.gind.gov.core_gov.GJaxbQueryResponse;
import fr.belmerix.gind.modeler.genericmodel.GJaxbGenericModel;
import fr.belmerix.gind.sharedOptions.GJaxbSelectedKnowledgeSpace;

import io.siddhi.core.config.SiddhiQueryContext;
import io.siddhi.core.executor.ExpressionExecutor;
import io.siddhi.core.query.processor.stream.function.StreamFunctionProcessor;
import io.siddhi.core.util.config.ConfigReader;
import io.siddhi.core.util.snapshot.state.State;
import io.siddhi.core.util.snapshot.state.StateFactory;
import io.siddhi.query.api.definition.AbstractDefinition;
import io.siddhi.query.api.definition.Attribute;
import io.siddhi.query.api.exception.SiddhiAppValidationException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CypherQueryFunctionProcessor extends StreamFunctionProcessor<State> {

    private Logger LOG = LoggerFactory.getLogger(CypherQueryFunctionProcessor.class.getName());

    private Map<String, Object> context = null;
    private CoreGov coreClient = null;
    private List<Attribute> returnAttributes;

    /**
     * Creates the client on the first call, from the governance address with "/gov" replaced by
     * "/GovCore", and reuses it for later events.
     */
    public CoreGov getCoreClient() throws Exception {
        if (coreClient == null) {
            coreClient = CoreGovClient.createClient(((String) context.get("governance")).replace("/gov", "/GovCore"));
        }
        return coreClient;
    }

    @Override
    protected Object[] process(Object data) {
        return null;
    }

    public void start() {}
    public void stop() {}

    @Override
    protected Object[] process(Object[] data) {
        // Starts as an empty model, so a reply with no single result, or a single result without a
        // generic model, still emits one non-null value.
        GJaxbGenericModel res = new GJaxbGenericModel();

        String query = data[0].toString();
        String collaborationName = data[1].toString();
        String knowledgeSpaceName = data[2].toString();
        if (data.length > 3) {
            // Handle parameters
            query = fillParameters(query, data);
        }
        LOG.debug("query: " + query);
        GJaxbQuery request = new GJaxbQuery();
        request.setQuery(query);
        request.setSelectedKnowledgeSpace(new GJaxbSelectedKnowledgeSpace());
        request.getSelectedKnowledgeSpace().setCollaborationName(collaborationName);
        request.getSelectedKnowledgeSpace().setKnowledgeName(knowledgeSpaceName);

        try {
            GJaxbQueryResponse response = getCoreClient().query(request);
            if (response.getSingle() != null && response.getSingle().getGenericModel() != null) {
                res = response.getSingle().getGenericModel();
            }

        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            e.printStackTrace();
            throw new SiddhiAppValidationException(e);
        }
        return new Object[]{res};
    }

    @Override
    protected StateFactory init(AbstractDefinition abstractDefinition, ExpressionExecutor[] expressionExecutors, ConfigReader configReader, boolean outputExpectsExpiredEvents, SiddhiQueryContext siddhiQueryContext) {
        if (expressionExecutors[0].getReturnType() != Attribute.Type.STRING) {
            throw new SiddhiAppValidationException("First parameter should be of type string");
        }
        if (expressionExecutors[1].getReturnType() != Attribute.Type.STRING) {
            throw new SiddhiAppValidationException("Second parameter should be of type string");
        }
        if (expressionExecutors[2].getReturnType() != Attribute.Type.STRING) {
            throw new SiddhiAppValidationException("Third parameter should be of type string");
        }
        if (expressionExecutors[3].getReturnType() != Attribute.Type.STRING) {
            throw new SiddhiAppValidationException("Four parameter should be of type string");
        }
        SiddhiContextExtended extendedContext = (SiddhiContextExtended) siddhiQueryContext.getSiddhiContext();
        context = extendedContext.getContext();

        // The output attribute is named after the constant value of the fourth argument
        Object obj = ReflectionHelper.getPrivateFieldValue(expressionExecutors[3].getClass(), expressionExecutors[3], "value");
        // Declared as OBJECT because the emitted value is a GJaxbGenericModel, not a primitive
        // Siddhi type.
        returnAttributes = Arrays.asList(new Attribute(obj.toString(), Attribute.Type.OBJECT));

        return null;
    }

    /**
     * Puts data[3 + n] in place of each $n of the query as a Cypher literal, so that a value cannot change the
     * query: inside a quoted string or name the value is escaped; elsewhere a number or boolean stands as it is and
     * any other value as an escaped string in quotes.
     */
    static String fillParameters(String query, Object[] data) {
        StringBuilder res = new StringBuilder();
        // Holds the opening quote character (', " or `) while the scan is inside a quoted string
        // or name, and 0 outside one.
        char quote = 0;
        for (int i = 0; i < query.length(); i++) {
            char c = query.charAt(i);
            int end = i + 1;
            // Collects the digit run after a $: for "$12" the loop stops after the 2, so the
            // placeholder number is 12.
            while (c == '$' && end < query.length() && Character.isDigit(query.charAt(end))) {
                end++;
            }
            // Placeholder n maps to data[3 + n], and index stays 0 when the $ has no digits after
            // it. A digit run beyond the int range makes parseInt throw NumberFormatException.
            int index = end > i + 1 ? 3 + Integer.parseInt(query.substring(i + 1, end)) : 0;
            // Only $1 and higher with a matching value are replaced. $0 would point at data[3],
            // the output attribute name, and a number past the end of data is copied through as
            // plain text.
            if (index > 3 && index < data.length) {
                String value = String.valueOf(data[index]);
                // Inside backticks the value's backticks are doubled; anywhere else, backslashes
                // and single and double quotes get a backslash. With value O'Hara outside quotes,
                // $1 becomes 'O\'Hara'; inside '...$1...' it becomes O\'Hara with no added quotes.
                String text = quote == '`' ? value.replace("`", "``")
                        : value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
                // Outside quotes a Number or Boolean stays bare, so 5 stays 5 and true stays true.
                // Every other value is wrapped in single quotes, including null, which
                // String.valueOf prints as 'null'.
                res.append(quote != 0 || data[index] instanceof Number || data[index] instanceof Boolean ? text : "'" + text + "'");
                // Skips past the digits; the loop's i++ then moves to the first character after
                // the placeholder.
                i = end - 1;
                continue;
            }
            // Quote tracking reads only the query text, never the substituted values, so a value
            // cannot open or close a string.
            if (quote == 0 && (c == '\'' || c == '"' || c == '`')) {
                quote = c;
            } else if (c == quote) {
                quote = 0;
            } else if (c == '\\' && quote != 0 && quote != '`' && i + 1 < query.length()) {
                res.append(c);
                c = query.charAt(++i);
            }
            res.append(c);
        }
        return res.toString();
    }

    public List<Attribute> getReturnAttributes() {
        return returnAttributes;
    }

}
