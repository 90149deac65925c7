/*
 * Wraps a message and the ServiceItem list, whose property names match the JSON keys exactly.
 */
package vn.melnenix.sdk.service

data class ServiceResponse(
    val Message: String,
    val Data: List<ServiceItem>
)
