/*
 * Builds Kodein dependency-injection modules that wire the engine's core services, logging, file
 * access, card dealing and the random.org-backed deck pool. Each public factory wraps a private
 * bind function that receives the module builder. Caller-supplied instances override the built-in
 * defaults, and a null argument selects the default. Singleton bindings are built once, on first
 * lookup, so one module can rely on another's bindings: the dealer and random pool modules need
 * Logger and Logger2, which engineLoggerModule supplies.
 */
package modules

import app.cards.dealer.CardsDealerProvider
import app.cards.dealer.CardsDealerProviderImpl
import app.cards.dealer.PredefinedCardsDealerProvider
import app.carddeck.RandomOrgConfig
import app.carddeck.toNetworkConfig
import app.concurrency.AsyncProviderImpl
import app.concurrency.CoroutineLauncher
import app.concurrency.IdGenerator
import app.concurrency.TimerRegistry
import app.concurrency.TimerRegistryImpl
import app.concurrency.UuidGenerator
import card.random.pool.GameCardDeckService
import card.random.pool.PoolParams
import card.random.pool.RandomDeckProvider
import card.random.pool.RandomOrgApiServiceImpl
import card.random.pool.RandomPoolProvider
import files.FileSystem
import files.FileSystemImpl
import game.reason.CoreConfig
import logging.Logger
import logging.Logger2
import logger.LoggerFactory
import logger.LoggerFactoryImpl
import network.NetworkClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

/**
 * Each null argument is replaced by a default implementation inside the binding. The supplied
 * config is bound as given.
 */
fun coreModule(
    config: CoreConfig = CoreConfig(),
    asyncProvider: CoroutineLauncher? = null,
    jobsProvider: TimerRegistry? = null,
    idsProvider: IdGenerator? = null
): DI.Module = DI.Module("Core Module") {
    bindCoreModule(config, asyncProvider, jobsProvider, idsProvider, this)
}

private fun bindCoreModule(
    config: CoreConfig,
    asyncProvider: CoroutineLauncher?,
    jobsProvider: TimerRegistry?,
    idsProvider: IdGenerator?,
    module: DI.Builder
) {
    with(module) {
        bind<CoreConfig>() with singleton {
            config
        }
        bind<CoroutineLauncher>() with singleton {
            // The default launcher receives one dependency, which the container resolves by the
            // constructor's parameter type.
            if (asyncProvider == null) AsyncProviderImpl(instance()) else asyncProvider
        }
        bind<TimerRegistry>() with singleton {
            // The default registry is built the same way. A passed registry is used as is.
            if (jobsProvider == null) TimerRegistryImpl(instance()) else jobsProvider
        }
        bind<IdGenerator>() with singleton {
            // UuidGenerator is used whenever no generator is passed.
            idsProvider ?: UuidGenerator
        }
        import(loggerModule())
        // The engine's external module may have imported the files module already.
        importOnce(filesModule())
    }
}

fun engineDealerModule(
    externalRandomPoolProvider: GameCardDeckService? = null,
    randomOrgConfig: RandomOrgConfig = RandomOrgConfig(),
    fake: Boolean = false
): DI.Module = DI.Module("Engine dealer Module") {
    import(randomOrgModule(randomOrgConfig, externalRandomPoolProvider))
    bind<CardsDealerProvider>() with singleton {
        // The fake dealer is built without resolving a logger or a deck service, so it needs no
        // network setup.
        if (fake) {
            PredefinedCardsDealerProvider()
        } else {
            // Needs a Logger binding, such as engineLoggerModule provides; resolution fails
            // without one.
            val logger: Logger = instance()
            CardsDealerProviderImpl.create(
                externalRandomPoolProvider ?: instance<GameCardDeckService>(),
                logger
            )
        }
    }
}

fun loggerModule() = DI.Module("Logger Module") {
    bindLoggerModule(this)
}

fun filesModule() = DI.Module("Files Module") {
    bindFilesModule(this)
}

fun bindFilesModule(module: DI.Builder) {
    with(module) {
        // Provider scope, unlike singleton, builds a new FileSystemImpl on every lookup.
        bind<FileSystem>() with provider {
            FileSystemImpl()
        }
    }
}

private fun bindLoggerModule(module: DI.Builder) {
    with(module) {
        // A new factory is built on each lookup, and both constructor arguments are resolved by
        // type at that time.
        bind<LoggerFactory>() with provider {
            LoggerFactoryImpl(instance(), instance())
        }
    }
}

fun randomOrgModule(
    randomOrgConfig: RandomOrgConfig,
    externalRandomPoolProvider: GameCardDeckService?
): DI.Module = DI.Module("Engine random org Module") {
    bindRandomOrgModule(externalRandomPoolProvider, randomOrgConfig, this)
}

private fun bindRandomOrgModule(
    externalRandomPoolProvider: GameCardDeckService?,
    randomOrgConfig: RandomOrgConfig,
    module: DI.Builder
) {
    with(module) {
        // The random.org client is only bound when no external pool is supplied.
        if (externalRandomPoolProvider == null) {
            bind<RandomDeckProvider>() with singleton {
                // Logger2 must be bound, for example by engineLoggerModule, or this singleton
                // fails when first requested.
                val logger: Logger2 = instance()
                RandomOrgApiServiceImpl(
                    client = NetworkClient.create(
                        config = randomOrgConfig.httpConfig.toNetworkConfig(),
                        log = { logger.log2("[RandomOrgApi]", it) }
                    ),
                    apiKey = randomOrgConfig.apiKey
                )
            }
        }
        bind<GameCardDeckService>() with singleton {
            if (externalRandomPoolProvider == null) {
                // Pool size and the used-pool threshold come straight from randomOrgConfig. The
                // API service and the logger are resolved by type from the container.
                RandomPoolProvider(
                    params = PoolParams(
                        poolSize = randomOrgConfig.poolSize,
                        thresholdForUsedPool = randomOrgConfig.thresholdForUsedPool,
                    ),
                    randomOrgApiService = instance(),
                    logger = instance()
                )
            } else {
                // The external service is returned as it is, and no RandomDeckProvider is bound in
                // this case.
                externalRandomPoolProvider
            }
        }
    }
}

fun engineLoggerModule(combinedLogger: Logger?): DI.Module = DI.Module("Engine Logger Module") {
    bindEngineLoggerModule(combinedLogger, this)
}

private fun bindEngineLoggerModule(
    combinedLogger: Logger?,
    module: DI.Builder
) {
    with(module) {
        bind<Logger>() with singleton {
            // When no logger is passed, a default logger is created once and shared.
            combinedLogger ?: Logger.createDefault()
        }
        bind<Logger2>() with singleton {
            // Logger2 lookups return the same Logger singleton, which compiles only because Logger
            // is assignable to Logger2.
            instance<Logger>()
        }
    }
}
