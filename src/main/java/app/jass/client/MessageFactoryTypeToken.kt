/*
 * Captures the same MessageFactory type as MessageFactoryToken, as a separate class.
 */
package app.jass.client

import game.messages.MessageFactory
import org.kodein.type.TypeReference

class MessageFactoryTypeToken : TypeReference<MessageFactory>()
