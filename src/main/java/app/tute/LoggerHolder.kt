/*
 * Only holds the Logger2 given at construction and has no behaviour.
 */
package app.tute

import logging.Logger2

class LoggerHolder(val logger: Logger2) {
}
