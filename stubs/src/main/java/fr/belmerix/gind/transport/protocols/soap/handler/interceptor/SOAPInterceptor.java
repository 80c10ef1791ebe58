/*
 * Stand-in for the missing framework class SOAPInterceptor: the type of the hooks a SOAPSender is
 * built with; this service passes none.
 */
package fr.belmerix.gind.transport.protocols.soap.handler.interceptor;

public interface SOAPInterceptor {
}
