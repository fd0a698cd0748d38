/*
 * Holds one activation entry read by Jackson: a type string plus primary and fallback details,
 * with unknown JSON keys ignored so extra server fields don't break parsing.
 */
package com.valtetro.sdklight.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Activation {

    private String type;
    private ActivationDetail primary;
    /**
     * Both detail fields stay null when the JSON omits them.
     */
    private ActivationDetail fallback;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ActivationDetail getPrimary() {
        return primary;
    }

    public void setPrimary(ActivationDetail primary) {
        this.primary = primary;
    }

    public ActivationDetail getFallback() {
        return fallback;
    }

    public void setFallback(ActivationDetail fallback) {
        this.fallback = fallback;
    }
}
