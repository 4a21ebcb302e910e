/*
 * Declares an empty response type that has no fields and no methods.
 */
package com.dradatro.android.webservice.data.deviceinformation;

public class DeviceInformationResponse {
}
