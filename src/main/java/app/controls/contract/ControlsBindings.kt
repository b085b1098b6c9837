package app.controls.contract

import app.channel.ChannelHandler

fun ControlsService.controlsMethods(): List<ChannelHandler> = listOf(
    ChannelHandler("observeControlsEnabled", {
        observeControlsEnabled()
    }),
)
