/*
 * Exposes the service's controls-enabled stream as one named channel handler.
 */
package app.controls.contract

import channel.ChannelHandler

fun ControlsService.controlsMethods(): List<ChannelHandler> = listOf(
    ChannelHandler("observeControlsEnabled", {
        observeControlsEnabled()
    }),
)
