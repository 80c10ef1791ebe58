/*
 * Stand-in for the missing framework class Neo4JId: normalises an identifier so that it can be used as
 * a Neo4j id (every character other than a letter, a digit or '_' becomes '_').
 */
package fr.belmerix.gind.gov.core.client.util;

public class Neo4JId {

	public static String cleanId(String id) {
		if (id == null) {
			return null;
		}
		return id.replaceAll("[^A-Za-z0-9_]", "_");
	}

}
