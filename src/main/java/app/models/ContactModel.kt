/*
 * A contact's name, phone number and email as plain strings.
 */
package app.models

data class ContactModel(val name: String, val number: String, val email: String)
