package com.valtetro.sdklight.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the server configuration read by Jackson; its fields are not read by the app.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Validation {
}
