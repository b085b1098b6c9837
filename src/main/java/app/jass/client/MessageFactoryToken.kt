/*
 * Subclassing TypeReference keeps the MessageFactory type argument available at runtime.
 */
package app.jass.client

import game.messages.MessageFactory
import org.kodein.type.TypeReference

class MessageFactoryToken : TypeReference<MessageFactory>()
