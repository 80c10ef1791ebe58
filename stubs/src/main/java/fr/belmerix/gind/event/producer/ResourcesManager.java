/*
 * Stand-in for the missing framework class ResourcesManager: a manager of extra resources handed to a
 * notification manager; the service passes none.
 */
package fr.belmerix.gind.event.producer;

public interface ResourcesManager {
}
