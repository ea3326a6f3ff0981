/*
 * Table with a nullable integer column recording the last polled value.
 */
package io.sc3.kristpay.model

@KristPayModelTable
object LastPolledTable : BaseIntIdTable("last_polled") {
    val lastPolled = integer("last_polled").nullable()
}
