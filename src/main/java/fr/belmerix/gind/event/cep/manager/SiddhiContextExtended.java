/*
 * Wraps an existing SiddhiContext and forwards the overridden data source, extension, persistence,
 * statistics and exception handler members to it. It also carries an extra map of values for any
 * code that is handed this context. Members not overridden here act on this object's own inherited
 * state rather than on the wrapped context, because the implicit superclass constructor still
 * runs.
 */
package fr.belmerix.gind.event.cep.manager;

import com.lmax.disruptor.ExceptionHandler;

import io.siddhi.core.config.SiddhiContext;
import io.siddhi.core.config.StatisticsConfiguration;
import io.siddhi.core.util.extension.holder.AbstractExtensionHolder;
import io.siddhi.core.util.persistence.PersistenceStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

public class SiddhiContextExtended extends SiddhiContext {
	/**
	 * Receives every forwarded call, so it must be non-null before any overridden member is used.
	 */
	private SiddhiContext siddhiContext = null;
	/**
	 * Held by reference, not copied, and replaceable at any time through setContext.
	 */
	private Map<String, Object> context = null;

	public SiddhiContextExtended(SiddhiContext siddhiContext, Map<String, Object> context) {
		this.siddhiContext = siddhiContext;
		this.context = context;
	}

	@Override
	public void addSiddhiDataSource(String dataSourceName, DataSource dataSource) {
		siddhiContext.addSiddhiDataSource(dataSourceName, dataSource);
	}

	@Override
	public ConcurrentHashMap<Class, AbstractExtensionHolder> getExtensionHolderMap() {
		return siddhiContext.getExtensionHolderMap();
	}

	@Override
	public PersistenceStore getPersistenceStore() {
		return siddhiContext.getPersistenceStore();
	}

	@Override
	public DataSource getSiddhiDataSource(String dataSourceName) {
		return siddhiContext.getSiddhiDataSource(dataSourceName);
	}

	@Override
	public Map<String, Class> getSiddhiExtensions() {
		return siddhiContext.getSiddhiExtensions();
	}

	@Override
	public StatisticsConfiguration getStatisticsConfiguration() {
		return siddhiContext.getStatisticsConfiguration();
	}

	@Override
	public ExceptionHandler<Object> getDefaultDisrupterExceptionHandler() {
		return siddhiContext.getDefaultDisrupterExceptionHandler();
	}

	@Override
	public void setPersistenceStore(PersistenceStore persistenceStore) {
		siddhiContext.setPersistenceStore(persistenceStore);
	}

	@Override
	public void setStatisticsConfiguration(StatisticsConfiguration statisticsConfiguration) {
		siddhiContext.setStatisticsConfiguration(statisticsConfiguration);
	}

	public Map<String, Object> getContext() {
		return context;
	}

	public void setContext(Map<String, Object> context) {
		this.context = context;
	}
}
