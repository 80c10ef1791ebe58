/*
 * Stand-in for the missing framework interface CoreGov: the governance core service, which runs a Cypher
 * query and answers the matching nodes as a generic model.
 */
package fr.belmerix.gind.gov.core_gov;

public interface CoreGov {

	GJaxbQueryResponse query(GJaxbQuery parameters) throws Exception;

}
