/*
 * Runs a Cypher count query against the Neo4J governance service for each event and emits the
 * count as one LONG attribute. init checks that the first four arguments are strings, keeps the
 * Siddhi context map and names the output attribute. process then takes the query, the
 * collaboration and the knowledge space from the first three values, fills $n placeholders through
 * CypherQueryFunctionProcessor.fillParameters, and reads the long from the JSON reply. The Neo4J
 * client is built on first use from the context's governance address, so init must run before the
 * first event reaches process.
 */
package fr.belmerix.gind.event.cep.extensions.cypher;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import fr.belmerix.gind.commons.utils.lang.reflect.ReflectionHelper;
import fr.belmerix.gind.event.cep.manager.SiddhiContextExtended;
import fr.belmerix.gind.gov.core.client.Neo4JClient;
import fr.belmerix.gind.neo4j.GJaxbQuery;
import fr.belmerix.gind.neo4j.GJaxbQueryResponse;
import fr.belmerix.gind.neo4j.GJaxbSelectedKnowledgeSpace;
import fr.belmerix.gind.neo4j.Neo4J;

import io.siddhi.core.config.SiddhiQueryContext;
import io.siddhi.core.executor.ExpressionExecutor;
import io.siddhi.core.query.processor.stream.function.StreamFunctionProcessor;
import io.siddhi.core.util.config.ConfigReader;
import io.siddhi.core.util.snapshot.state.StateFactory;
import io.siddhi.query.api.definition.AbstractDefinition;
import io.siddhi.query.api.definition.Attribute;
import io.siddhi.query.api.exception.SiddhiAppValidationException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CypherCountQueryFunctionProcessor extends StreamFunctionProcessor {

    private Logger LOG = LoggerFactory.getLogger(CypherCountQueryFunctionProcessor.class.getName());

    private List<Attribute> returnAttributes;
    /**
     * Siddhi context map set in init; its "governance" entry is the base address of the client, so
     * no client can be built until init has run.
     */
    private Map<String, Object> context = null;
    private Neo4J neo4jClient = null;
    private ObjectMapper mapper = new ObjectMapper();

    /**
     * Builds the client on the first call and reuses it afterwards; String.replace turns every
     * "/gov" in the governance address into "/GovNeo4J", and an address without "/gov" is used as
     * it is.
     */
    public Neo4J getNeo4JClient() throws Exception {
        if (neo4jClient == null) {
            neo4jClient = Neo4JClient.createClient(((String) context.get("governance")).replace("/gov", "/GovNeo4J"));
        }
        return neo4jClient;
    }

    @Override
    protected Object[] process(Object data) {
        return null;
    }

    public void start() {}
    public void stop() {}

    @Override
    protected Object[] process(Object[] data) {
        // The first three event values are the query text, the collaboration name and the
        // knowledge space name; a null value here makes toString throw NullPointerException.
        String query = data[0].toString();
        String collaborationName = data[1].toString();
        String knowledgeSpaceName = data[2].toString();
        // Placeholders $1, $2 and so on take data[4], data[5] and so on; data[3] holds the output
        // attribute name and is never substituted.
        if (data.length > 3) {
            // Handle parameters
            query = CypherQueryFunctionProcessor.fillParameters(query, data);
        }
        LOG.debug("query: " + query);
        GJaxbQuery request = new GJaxbQuery();
        request.setQuery(query);
        request.setSelectedKnowledgeSpace(new GJaxbSelectedKnowledgeSpace());
        request.getSelectedKnowledgeSpace().setCollaborationName(collaborationName);
        request.getSelectedKnowledgeSpace().setKnowledgeName(knowledgeSpaceName);
        try {
            GJaxbQueryResponse response = getNeo4JClient().query(request);
            String res = response.getJsonResponse();

            // The reply is read as a JSON object: a reply such as {"long": 42} yields [42L], and a
            // reply with no top-level "long" field yields an empty array instead of a count.
            JsonNode tree = mapper.readTree(res);
            if (tree.has("long")) {
                return new Object[]{tree.get("long").asLong()};
            }
            return new Object[]{};
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            e.printStackTrace();
            throw new SiddhiAppValidationException(e);
        }
    }

    @Override
    protected StateFactory init(AbstractDefinition abstractDefinition, ExpressionExecutor[] expressionExecutors, ConfigReader configReader, boolean outputExpectsExpiredEvents, SiddhiQueryContext siddhiQueryContext) {
        // The code indexes the fourth executor, so the function needs at least four arguments, and
        // each of the first four must be string-typed.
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
        // returnAttributes always holds exactly one LONG attribute, whatever process returns for a
        // given event.
        returnAttributes = Arrays.asList(new Attribute(obj.toString(), Attribute.Type.LONG));
        return null;
    }

    public List<Attribute> getReturnAttributes() {
        return returnAttributes;
    }

}
