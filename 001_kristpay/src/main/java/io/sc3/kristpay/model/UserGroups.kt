/*
 * Declares the user_groups table, created at start when missing.
 */
package io.sc3.kristpay.model

@KristPayModelTable
object UserGroups : BaseIntIdTable("user_groups")
