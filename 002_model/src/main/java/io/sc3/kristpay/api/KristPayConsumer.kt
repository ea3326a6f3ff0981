/*
 * Lets subclasses reach the API; reading [api] before instance is set throws.
 */
package io.sc3.kristpay.api

/**
 * Base of the classes that use the mod's API: [api] is the running mod's, set at its start.
 */
abstract class KristPayConsumer {
    protected val api: KristPayAPI
        get() = instance

    companion object {
        lateinit var instance: KristPayAPI
    }
}
