/*
 * Typed key for events; T fixes the value type that raising this event carries.
 */
package app.events

open class EventDefinition<T>
