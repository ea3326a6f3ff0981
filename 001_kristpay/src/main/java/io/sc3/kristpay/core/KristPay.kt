/*
 * Holds the state the whole mod shares: settings, database, Krist client and background scope.
 * config must be set before kristHTTP is first read, because the lazy client takes its node URL
 * then and keeps it.
 */
package io.sc3.kristpay.core

import io.github.classgraph.ClassGraph
import io.sc3.kristpay.core.krist.http.KristHTTP
import io.sc3.kristpay.fabric.config.KristPayConfig
import io.sc3.kristpay.model.KristPayModelTable
import io.sc3.kristpay.util.supervised
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.jetbrains.exposed.sql.Database
import org.jetbrains.exposed.sql.SchemaUtils
import org.jetbrains.exposed.sql.Table
import org.jetbrains.exposed.sql.transactions.transaction

/**
 * The mod's settings, read at start.
 */
lateinit var config: KristPayConfig

/**
 * The mod's database, connected at start by [connectDatabase].
 */
lateinit var kpdb: Database

/**
 * The one client of the Krist node that the settings name.
 */
val kristHTTP by lazy { KristHTTP(config.kristNode) }

/**
 * Runs the mod's background work: the websocket, the catch-up poll and commands.
 */
val KristPayScope = CoroutineScope(supervised(Dispatchers.IO))

/**
 * Connects [kpdb] to [url] and creates the tables marked [KristPayModelTable] that are missing.
 */
fun connectDatabase(url: String) {
    kpdb = Database.connect(url)
    // Each annotated model is read through its static INSTANCE field, so annotated tables must be
    // Kotlin objects; any other annotated class makes getField throw.
    val tables = ClassGraph().acceptPackages("io.sc3.kristpay.model").enableAnnotationInfo().scan().use { scan ->
        scan.getClassesWithAnnotation(KristPayModelTable::class.java).loadClasses().map { it.getField("INSTANCE").get(null) as Table }
    }
    // Only adds tables and columns that are missing.
    transaction(kpdb) { SchemaUtils.createMissingTablesAndColumns(*tables.toTypedArray()) }
}
