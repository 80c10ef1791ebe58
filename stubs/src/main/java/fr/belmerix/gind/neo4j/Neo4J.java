/*
 * Stand-in for the missing framework interface Neo4J: the governance Neo4j service, which runs a Cypher
 * query and answers its result as JSON text.
 */
package fr.belmerix.gind.neo4j;

public interface Neo4J {

	GJaxbQueryResponse query(GJaxbQuery parameters) throws Exception;

}
