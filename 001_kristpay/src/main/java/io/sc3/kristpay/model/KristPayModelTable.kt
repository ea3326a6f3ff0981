package io.sc3.kristpay.model

/**
 * Marks a table that the mod creates at start when it is missing.
 */
@Target(AnnotationTarget.CLASS)
annotation class KristPayModelTable
