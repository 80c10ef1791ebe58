/*
 * Runs complex-event-processing rules on a Siddhi engine behind a SOAP interpretation-config
 * service. The constructor registers namespaced extension functions and swaps in an engine context
 * that carries the caller's context map. Deploy turns each rule into a Siddhi app whose query
 * output goes to an EventListener, subscribes through the notifier on the topics the rule
 * requires, records the app and rule, then starts it. Two maps, both keyed by a
 * collaboration/knowledge-space key, hold the shared state: mapExecRuntime indexes apps by the
 * event they consume, and mapRules keeps the rule configs. Undeploy, the lookups and reset read or
 * empty these maps. setNotifier must be called before deploying any rule that names a subscription
 * address.
 */
package fr.belmerix.gind.event.cep.manager;

import fr.belmerix.gind.commons.utils.lang.reflect.ReflectionHelper;
import fr.belmerix.gind.commons.utils.regexp.RegExpHelper;
import fr.belmerix.gind.commons.utils.ws.LocalRegistry;
import fr.belmerix.gind.event.broker.EventBrokerWebService;
import fr.belmerix.gind.event.broker.SubscriberBrokerManagerImpl;
import fr.belmerix.gind.event.cep.extensions.cypher.CypherCountQueryFunctionProcessor;
import fr.belmerix.gind.event.cep.extensions.cypher.CypherQueryFunctionProcessor;
import fr.belmerix.gind.event.cep.extensions.date.GetDurationFunction;
import fr.belmerix.gind.event.cep.extensions.date.GetLocalDateTimeFunction;
import fr.belmerix.gind.event.cep.extensions.date.IsBeforeFunction;
import fr.belmerix.gind.event.cep.extensions.date.MaxFunction;
import fr.belmerix.gind.event.cep.extensions.date.MinFunction;
import fr.belmerix.gind.event.cep.extensions.date.NowFunction;
import fr.belmerix.gind.event.cep.extensions.json.JSONArrayFunction;
import fr.belmerix.gind.event.cep.extensions.json.JSONObjectFunction;
import fr.belmerix.gind.event.cep.extensions.model.CountNodesFunction;
import fr.belmerix.gind.event.cep.extensions.model.FindFirstNodeFunction;
import fr.belmerix.gind.event.cep.extensions.model.FindNodeByPropertyFunction;
import fr.belmerix.gind.event.cep.extensions.model.FindNodesByTypesFunction;
import fr.belmerix.gind.event.cep.extensions.model.FormatModelInJSONArrayFunction;
import fr.belmerix.gind.event.cep.extensions.model.node.FindValuePropertyOnNodeFunction;
import fr.belmerix.gind.event.cep.extensions.model.node.GeoLocOnNodeFunction;
import fr.belmerix.gind.event.cep.extensions.model.node.GetIdFunction;
import fr.belmerix.gind.event.cep.extensions.model.node.GetNameFunction;
import fr.belmerix.gind.event.cep.extensions.model.node.GetOnNodeFunction;
import fr.belmerix.gind.event.cep.extensions.model.node.GetTypeFunction;
import fr.belmerix.gind.event.cep.extensions.object.IsNullFunction;
import fr.belmerix.gind.event.cep.extensions.util.CleanIdFunction;
import fr.belmerix.gind.event.cep.extensions.util.ContainsListFunction;
import fr.belmerix.gind.event.cep.extensions.util.GetFunction;
import fr.belmerix.gind.event.cep.extensions.util.GetOrCreateStaticIdWithKeyFunction;
import fr.belmerix.gind.event.cep.extensions.util.ListIntersectionFunction;
import fr.belmerix.gind.event.cep.extensions.util.RandBoundFunction;
import fr.belmerix.gind.event.cep.extensions.util.StringFunction;
import fr.belmerix.gind.event.interpretation.config.InterpretationConfigDeployHelper;
import fr.belmerix.gind.event.producer.NotificationManagerImpl;
import fr.belmerix.gind.interpretationconfigs.DeployFault;
import fr.belmerix.gind.interpretationconfigs.GetInterpretationConfigFault;
import fr.belmerix.gind.interpretationconfigs.GetInterpretationConfigsFault;
import fr.belmerix.gind.interpretationconfigs.InterpretationCommand;
import fr.belmerix.gind.interpretationconfigs.UndeployFault;
import fr.belmerix.gind.interpretationconfigs.UpdateInterpretationConfigFault;
import fr.belmerix.gind.model.interpretation.config.GJaxbDeploy;
import fr.belmerix.gind.model.interpretation.config.GJaxbDeployResponse;
import fr.belmerix.gind.model.interpretation.config.GJaxbDeployResult;
import fr.belmerix.gind.model.interpretation.config.GJaxbGetInterpretationConfig;
import fr.belmerix.gind.model.interpretation.config.GJaxbGetInterpretationConfigResponse;
import fr.belmerix.gind.model.interpretation.config.GJaxbGetInterpretationConfigs;
import fr.belmerix.gind.model.interpretation.config.GJaxbGetInterpretationConfigsResponse;
import fr.belmerix.gind.model.interpretation.config.GJaxbInterpretationConfig;
import fr.belmerix.gind.model.interpretation.config.GJaxbInterpretationConfigs;
import fr.belmerix.gind.model.interpretation.config.GJaxbSubscriptionRequiredType;
import fr.belmerix.gind.model.interpretation.config.GJaxbUndeploy;
import fr.belmerix.gind.model.interpretation.config.GJaxbUndeployResponse;
import fr.belmerix.gind.model.interpretation.config.GJaxbUpdateInterpretationConfig;
import fr.belmerix.gind.model.interpretation.config.GJaxbUpdateInterpretationConfigResponse;

import io.siddhi.core.SiddhiAppRuntime;
import io.siddhi.core.SiddhiManager;
import io.siddhi.core.config.SiddhiContext;
import io.siddhi.extension.execution.string.ConcatFunctionExtension;
import io.siddhi.extension.execution.string.ContainsFunctionExtension;
import io.siddhi.extension.execution.string.EqualsIgnoreCaseFunctionExtension;
import io.siddhi.extension.execution.string.LowerFunctionExtension;
import io.siddhi.extension.execution.string.SplitFunctionExtension;

import jakarta.jws.WebService;
import jakarta.xml.ws.BindingType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.xml.namespace.QName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@WebService(portName = "InterpretationConfigsCommandSOAP", serviceName = "InterpretationConfigsCommandService", targetNamespace = "http://www.gind.belmerix.fr/InterpretationConfigs", wsdlLocation = "wsdl/InterpretationApi.wsdl", endpointInterface = "fr.belmerix.gind.interpretationconfigs.InterpretationCommand")
@BindingType(value = "http://schemas.xmlsoap.org/wsdl/soap/http")
public class CepRulesManagerCommand implements InterpretationCommand {

    private static final Logger LOG = LoggerFactory.getLogger(CepRulesManagerCommand.class.getName());

    /**
     * Single engine for every rule, so the extensions registered in the constructor apply to all
     * deployed apps.
     */
    private SiddhiManager siddhiManager = null;

    /**
     * Passed unchanged to each EventListener created for a rule callback.
     */
    private String producerAddress = null;

    /**
     * Stays null until setNotifier is called, and createStatementFromRule dereferences it for
     * every entry with a non-empty subscription address.
     */
    private CepRulesManagerNotifier notifier = null;

    /**
     * Given to each rule's EventListener along with producerAddress, and exposed through
     * getSubscriber.
     */
    private NotificationManagerImpl subscriber = null;

    /**
     * Collaboration key, then the consumed event QName, then the runtimes fed by that event; one
     * runtime appears in the list of every event its rule requires. Only the outer map is
     * synchronized; the inner HashMaps and ArrayLists are guarded by the synchronized methods.
     */
    private Map<String, Map<QName, List<SiddhiAppRuntime>>> mapExecRuntime = Collections.synchronizedMap(new HashMap<>());

    /**
     * Collaboration key, then rule id, then the deployed config. This plain HashMap is filled only
     * after every subscription of a rule succeeded.
     */
    private Map<String, Map<String, GJaxbInterpretationConfig>> mapRules = new HashMap<>();

    public CepRulesManagerCommand(String producerAddress, NotificationManagerImpl subscriber, Map<String, Object> context) throws Exception {
        // Register CEP extension functions
        siddhiManager = new SiddhiManager();
        // Each name is namespace:function, the form rule queries use to call it, e.g.
        // str:concat(a, b) in a select clause.
        siddhiManager.setExtension("str:concat", ConcatFunctionExtension.class);
        siddhiManager.setExtension("str:split", SplitFunctionExtension.class);
        siddhiManager.setExtension("str:lower", LowerFunctionExtension.class);
        siddhiManager.setExtension("str:contains", ContainsFunctionExtension.class);
        siddhiManager.setExtension("str:equalsIgnoreCase", EqualsIgnoreCaseFunctionExtension.class);
        // Cypher, model and node functions follow; a rule can only use functions registered here
        // before its app is created.
        siddhiManager.setExtension("cypher:query", CypherQueryFunctionProcessor.class);
        siddhiManager.setExtension("cypher:countQuery", CypherCountQueryFunctionProcessor.class);

        siddhiManager.setExtension("model:formatInJSONArray", FormatModelInJSONArrayFunction.class);
        siddhiManager.setExtension("model:countNodes", CountNodesFunction.class);
        siddhiManager.setExtension("model:findNodeByProperty", FindNodeByPropertyFunction.class);
        siddhiManager.setExtension("model:findNodesByTypes", FindNodesByTypesFunction.class);
        siddhiManager.setExtension("model:findFirstNode", FindFirstNodeFunction.class);

        siddhiManager.setExtension("node:getId", GetIdFunction.class);
        siddhiManager.setExtension("node:getName", GetNameFunction.class);
        siddhiManager.setExtension("node:getType", GetTypeFunction.class);
        siddhiManager.setExtension("node:get", GetOnNodeFunction.class);
        siddhiManager.setExtension("node:findValueProperty", FindValuePropertyOnNodeFunction.class);
        siddhiManager.setExtension("node:geoloc", GeoLocOnNodeFunction.class);

        siddhiManager.setExtension("object:isNull", IsNullFunction.class);

        siddhiManager.setExtension("util:cleanId", CleanIdFunction.class);
        siddhiManager.setExtension("util:string", StringFunction.class);
        siddhiManager.setExtension("util:randbound", RandBoundFunction.class);
        siddhiManager.setExtension("util:get", GetFunction.class);
        siddhiManager.setExtension("util:containsList", ContainsListFunction.class);
        siddhiManager.setExtension("util:listIntersection", ListIntersectionFunction.class);
        siddhiManager.setExtension("util:getOrCreateStaticIdWithKey", GetOrCreateStaticIdWithKeyFunction.class);

        siddhiManager.setExtension("date:now", NowFunction.class);
        siddhiManager.setExtension("date:isBefore", IsBeforeFunction.class);
        siddhiManager.setExtension("date:getLocalDateTime", GetLocalDateTimeFunction.class);
        siddhiManager.setExtension("date:min", MinFunction.class);
        siddhiManager.setExtension("date:max", MaxFunction.class);
        siddhiManager.setExtension("date:getDuration", GetDurationFunction.class);

        siddhiManager.setExtension("json:array", JSONArrayFunction.class);
        siddhiManager.setExtension("json:obj", JSONObjectFunction.class);

        // Reads the engine's private siddhiContext by reflection and writes back a
        // SiddhiContextExtended built from it and the constructor's context map. This must happen
        // before any createSiddhiAppRuntime call, since apps are built from whatever context the
        // manager holds at that moment.
        SiddhiContext siddhiContext = (SiddhiContext) ReflectionHelper.getPrivateFieldValue(SiddhiManager.class, siddhiManager, "siddhiContext");
        SiddhiContextExtended siddhiContextExtended = new SiddhiContextExtended(siddhiContext, context);
        Field field = SiddhiManager.class.getDeclaredField("siddhiContext");
        field.setAccessible(true);
        ReflectionHelper.setFieldValue(siddhiManager, field, siddhiContextExtended);

        this.producerAddress = producerAddress;
        this.subscriber = subscriber;
    }

    /**
     * Builds the lookup key shared by both maps. For collaboration "c1" and knowledge space "k1"
     * the input is "_c__c1_k__k1", and with both names empty it is "_c___k__", before
     * toRegexFriendlyName is applied. Every caller replaces null names with "" first, so deploy
     * and the lookups resolve to the same key.
     */
    private String createCollabKnownKey(String collaborationName, String knowledgeSpaceName) {
        return RegExpHelper.toRegexFriendlyName("_c__" + collaborationName + "_k__" + knowledgeSpaceName);
    }

    /**
     * Must be called before deploy whenever rules carry subscription addresses.
     */
    public void setNotifier(CepRulesManagerNotifier notifier) {
        this.notifier = notifier;
    }

    public SiddhiManager getSiddhiManager() {
        return siddhiManager;
    }

    public NotificationManagerImpl getSubscriber() {
        return subscriber;
    }

    /**
     * Returns the live map, not a copy; changes made through it bypass the synchronized methods.
     */
    public Map<String, Map<QName, List<SiddhiAppRuntime>>> getMapExecRuntime() {
        return mapExecRuntime;
    }

    /**
     * Returns the live, unsynchronized map.
     */
    public Map<String, Map<String, GJaxbInterpretationConfig>> getMapRules() {
        return mapRules;
    }

    @Override
    public synchronized GJaxbDeployResponse deploy(GJaxbDeploy request) throws DeployFault {
        // The result is set up front so the loop can append rule ids to it.
        GJaxbDeployResponse response = new GJaxbDeployResponse();
        response.setResult(new GJaxbDeployResult());
        try {
            GJaxbInterpretationConfigs rules = InterpretationConfigDeployHelper.extractInterpretationConfig(request);
            // Rules are handled in order. If one throws, the rules before it stay deployed and
            // running, and the caller gets only the DeployFault, not the partial id list.
            for (GJaxbInterpretationConfig rule : rules.getInterpretationConfig()) {
                createStatementFromRule(rule, false);
                // The id is added even when createStatementFromRule only logged that the rule was
                // already deployed.
                response.getResult().getRuleId().add(rule.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DeployFault(e.getMessage(), null, e);
        }
        return response;
    }

    /**
     * With force false, a rule whose id already names a runtime under the same collaboration key
     * is skipped with a warning; deploy always passes false.
     */
    private void createStatementFromRule(GJaxbInterpretationConfig rule, boolean force) throws Exception {
        if (rule.getContext() == null) {
            throw new Exception("Context in cep rule cannot be null!!!");
        }
        // Both checks throw before any runtime is created, so a rejected rule leaves no state
        // behind.
        if (rule.getContext().getSubscriptionsRequired() == null || rule.getContext().getSubscriptionsRequired().getEntry().isEmpty()) {
            throw new Exception("Required subscriptions cannot be null in cep rule!!!");
        }
        List<GJaxbSubscriptionRequiredType> entries = rule.getContext().getSubscriptionsRequired().getEntry();
        String from = rule.getCepRule().getRule();
        // Labels the first "from " with the query name <id>_CallBack, the name addCallback
        // attaches the listener to. quoteReplacement keeps a $ or backslash in the id from being
        // read as a group reference. For id "r1" the rule becomes "@info(name = 'r1_CallBack')
        // \nfrom ...".
        from = from.replaceFirst("from ", Matcher.quoteReplacement("@info(name = '" + rule.getId() + "_CallBack') \nfrom "));

        // @App:name makes the runtime's name equal the rule id; ruleAlreadyDeploy, undeploy and
        // the removeIf below all find runtimes by comparing getName() with that id.
        String executionPlan = "@App:name('" + rule.getId() + "')" + rule.getCepRule().getStreamDefinition() + "\n" + from;

        String collaborationName = "";
        String knowledgeSpaceName = "";
        if (rule.getContext() != null) {
            if (rule.getContext().getCollaborationName() != null) {
                collaborationName = rule.getContext().getCollaborationName();
            }
            if (rule.getContext().getKnowledgeSpaceName() != null) {
                knowledgeSpaceName = rule.getContext().getKnowledgeSpaceName();
            }
        }
        // Placeholders are filled with the context names, or with "" when a name is null, so
        // "${collaborationName}" never reaches the engine.
        executionPlan = executionPlan.replace("${collaborationName}", collaborationName).replace("${knowledgeSpaceName}", knowledgeSpaceName);
        String collabKnownKey = createCollabKnownKey(collaborationName, knowledgeSpaceName);

        // A duplicate is only detected inside the same collaboration key; the same id under
        // another key is deployed as a separate app.
        if (ruleAlreadyDeploy(collabKnownKey, rule) && !force) {
            LOG.warn("Rule '" + rule.getName() + "' already deployed !!!");
        } else {
            // The plan is logged with its line breaks, before being flattened to a single line for
            // the engine.
            LOG.debug("Execution plan: \n" + executionPlan);
            executionPlan = executionPlan.trim().replaceAll("\\n", " ").replaceAll("\\t", " ").replaceAll("  ", " ");

            // The runtime is created but not started; start comes only after the subscriptions and
            // map updates below succeed.
            SiddhiAppRuntime executionPlanRuntime = siddhiManager.createSiddhiAppRuntime(executionPlan);
            executionPlanRuntime.addCallback(rule.getId() + "_CallBack",
                new EventListener(producerAddress, rule, subscriber));

            // Each required entry both subscribes the rule to a topic and registers the runtime
            // under the event that the entry feeds.
            for (GJaxbSubscriptionRequiredType entry : entries) {
                try {
                    QName topicUsed = entry.getTopic();
                    LOG.debug("topicUsed: " + topicUsed);
                    String subscriptionAddress = entry.getEndpointAddressToSubscribe();

                    // An entry with a null or empty address is only registered in the map below,
                    // with no subscription made for it.
                    if (subscriptionAddress != null && !subscriptionAddress.isEmpty()) {
                        LOG.debug("CEP SUBSCRIBE ON " + topicUsed + " => OK");
                        // Subscribe directly on the local broker when available, otherwise through its address
                        if (subscriptionAddress.endsWith("/BrokerSubscriber") && LocalRegistry.getInstance().findWS(EventBrokerWebService.class) != null) {
                            EventBrokerWebService localEventBroker = (EventBrokerWebService) LocalRegistry.getInstance().findWS(EventBrokerWebService.class);
                            SubscriberBrokerManagerImpl localEventBrokerNotifier = (SubscriberBrokerManagerImpl) localEventBroker.getImplementation(SubscriberBrokerManagerImpl.class);
                            notifier.subscribeOn(localEventBrokerNotifier, topicUsed);
                        } else {
                            notifier.subscribeOn(subscriptionAddress, topicUsed);
                        }
                    }

                    // The key and event levels are created on first use, so a rule consuming an
                    // event not yet seen under this collaboration gets a fresh list.
                    if (mapExecRuntime.get(collabKnownKey) == null) {
                        mapExecRuntime.put(collabKnownKey, new HashMap<>());
                    }
                    if (mapExecRuntime.get(collabKnownKey).get(entry.getCorrespondingEvent()) == null) {
                        mapExecRuntime.get(collabKnownKey).put(entry.getCorrespondingEvent(), new ArrayList<>());
                    }
                    // replace any runtime previously registered under the same app name
                    mapExecRuntime.get(collabKnownKey).get(entry.getCorrespondingEvent()).removeIf(
                        plan -> plan.getName().equals(executionPlanRuntime.getName()));
                    // After the removeIf, each event list holds at most one runtime per app name.
                    mapExecRuntime.get(collabKnownKey).get(entry.getCorrespondingEvent()).add(executionPlanRuntime);
                } catch (Exception e) {
                    e.printStackTrace();
                    // the rule is not deployed: its runtime goes, so that it can be deployed again
                    executionPlanRuntime.shutdown();
                    // Removes the runtime from every event list under every key, including the
                    // entries already done for this rule; subscriptions made for those entries are
                    // left as they are.
                    mapExecRuntime.values().forEach(runtimes -> runtimes.values().forEach(list -> list.remove(executionPlanRuntime)));
                    throw e;
                }
            }
            // The rule is recorded only once all entries succeeded, so getInterpretationConfig
            // never returns a rule whose subscriptions failed.
            if (mapRules.get(collabKnownKey) == null) {
                mapRules.put(collabKnownKey, new HashMap<>());
            }
            mapRules.get(collabKnownKey).put(rule.getId(), rule);
            LOG.debug("Rule added in list: " + getTriggerEventNameOfRules());
            // Started last, so the engine never runs a rule before its subscriptions and map
            // entries exist.
            executionPlanRuntime.start();
        }
    }

    /**
     * Scans every event list under the key and returns true on the first runtime named after the
     * rule id; false when the key is unknown.
     */
    private boolean ruleAlreadyDeploy(String collabKnownKey, GJaxbInterpretationConfig rule) {
        if (mapExecRuntime.get(collabKnownKey) != null) {
            for (List<SiddhiAppRuntime> listRules : mapExecRuntime.get(collabKnownKey).values()) {
                for (SiddhiAppRuntime ruleDeployed : listRules) {
                    if (ruleDeployed.getName().equals(rule.getId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Collects the event QNames of all keys. A QName used under two keys appears twice, and
     * undeploy leaves emptied lists in place, so their events are still listed.
     */
    public List<QName> getTriggerEventNameOfRules() {
        List<QName> res = new ArrayList<>();
        for (Map<QName, List<SiddhiAppRuntime>> mapExec : mapExecRuntime.values()) {
            res.addAll(mapExec.keySet());
        }
        return res;
    }

    /**
     * Returns the rule ids, the inner keys of mapRules, across all collaboration keys.
     */
    public List<String> getRulesName() {
        List<String> res = new ArrayList<>();
        for (Map<String, GJaxbInterpretationConfig> mapExec : mapRules.values()) {
            res.addAll(mapExec.keySet());
        }
        return res;
    }

    @Override
    public synchronized GJaxbUndeployResponse undeploy(GJaxbUndeploy parameters) throws UndeployFault {
        GJaxbUndeployResponse res = new GJaxbUndeployResponse();
        try {
            String collab = "";
            if (parameters.getCollaborationName() != null) {
                collab = parameters.getCollaborationName();
            }
            String knowledge = "";
            if (parameters.getKnowledgeSpaceName() != null) {
                knowledge = parameters.getKnowledgeSpaceName();
            }
            String collabKnownKey = createCollabKnownKey(collab, knowledge);

            for (String ruleId : parameters.getRequest().getRuleId()) {
                // The rule is removed from mapRules first; an unknown key or id yields null and
                // that id is passed over with no error.
                GJaxbInterpretationConfig rule = mapRules.get(collabKnownKey) != null ? mapRules.get(collabKnownKey).remove(ruleId) : null;
                if (rule != null) {
                    // The stored rule's own subscription entries tell which event lists may hold
                    // its runtime.
                    List<GJaxbSubscriptionRequiredType> entries = rule.getContext().getSubscriptionsRequired().getEntry();

                    for (GJaxbSubscriptionRequiredType entry : entries) {
                        if (mapExecRuntime.get(collabKnownKey) != null) {
                            // Only the first runtime named after the rule id is taken; the
                            // removeIf in createStatementFromRule keeps at most one per list.
                            Iterator<SiddhiAppRuntime> it = mapExecRuntime.get(collabKnownKey).get(entry.getCorrespondingEvent()).iterator();
                            SiddhiAppRuntime execPlanToRemove = null;
                            while (it.hasNext()) {
                                SiddhiAppRuntime currentExecPlan = it.next();
                                if (currentExecPlan.getName().equals(ruleId)) {
                                    execPlanToRemove = currentExecPlan;
                                    break;
                                }
                            }
                            if (execPlanToRemove != null) {
                                // A rule requiring several events has one runtime in several
                                // lists, so shutdown is called on it once per list where it is
                                // found.
                                execPlanToRemove.shutdown();
                                mapExecRuntime.get(collabKnownKey).get(entry.getCorrespondingEvent()).remove(execPlanToRemove);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new UndeployFault(e.getMessage(), null, e);
        }
        return res;
    }

    @Override
    public synchronized GJaxbGetInterpretationConfigResponse getInterpretationConfig(
            GJaxbGetInterpretationConfig parameters) throws GetInterpretationConfigFault {
        // An unknown key or rule id leaves the interpretation config unset rather than raising a
        // fault.
        GJaxbGetInterpretationConfigResponse res = new GJaxbGetInterpretationConfigResponse();
        String collab = "";
        if (parameters.getCollaborationName() != null) {
            collab = parameters.getCollaborationName();
        }
        String knowledge = "";
        if (parameters.getKnowledgeSpaceName() != null) {
            knowledge = parameters.getKnowledgeSpaceName();
        }
        String collabKnownKey = createCollabKnownKey(collab, knowledge);

        if (mapRules.get(collabKnownKey) != null) {
            GJaxbInterpretationConfig rule = mapRules.get(collabKnownKey).get(parameters.getRuleId());
            if (rule != null) {
                res.setInterpretationConfig(rule);
            }
        }
        return res;
    }

    @Override
    public synchronized GJaxbGetInterpretationConfigsResponse getInterpretationConfigs(
            GJaxbGetInterpretationConfigs parameters) throws GetInterpretationConfigsFault {
        GJaxbGetInterpretationConfigsResponse res = new GJaxbGetInterpretationConfigsResponse();
        try {
            String collab = "";
            if (parameters.getCollaborationName() != null) {
                collab = parameters.getCollaborationName();
            }
            String knowledge = "";
            if (parameters.getKnowledgeSpaceName() != null) {
                knowledge = parameters.getKnowledgeSpaceName();
            }
            String collabKnownKey = createCollabKnownKey(collab, knowledge);
            if (mapRules.get(collabKnownKey) != null) {
                // Rules are copied in HashMap iteration order, so the response order is not
                // defined.
                for (Map.Entry<String, GJaxbInterpretationConfig> entry_rules : mapRules.get(collabKnownKey).entrySet()) {
                    GJaxbInterpretationConfig rule = entry_rules.getValue();
                    res.getInterpretationConfig().add(rule);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new GetInterpretationConfigsFault(e.getMessage(), null, e);
        }
        return res;
    }

    @Override
    public GJaxbUpdateInterpretationConfigResponse updateInterpretationConfig(
            GJaxbUpdateInterpretationConfig parameters) throws UpdateInterpretationConfigFault {
        return null;
    }

    /**
     * Shuts down every runtime in every list, then empties both maps, so rule ids can be deployed
     * again from scratch.
     */
    public synchronized void reset() {
        mapExecRuntime.values().forEach(runtimes -> runtimes.values().forEach(list -> list.forEach(SiddhiAppRuntime::shutdown)));
        mapExecRuntime.clear();
        mapRules.clear();
    }
}
