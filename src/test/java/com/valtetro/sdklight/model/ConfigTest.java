/*
 * Checks that Jackson maps the configuration JSON onto Config and its nested Activation objects,
 * including the JSON key "default" read through isDefault(). It also checks that fields absent
 * from the JSON come back as Java defaults rather than failing.
 */
package com.valtetro.sdklight.model;

import static org.junit.Assert.*;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

public class ConfigTest {

    @Test
    public void readsServerJson() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // The test passes only if Jackson accepts every key here, including "added" at both
        // levels; the activation gives only a primary, so its fallback must stay null.
        Config config = mapper.readValue("{\"configurationId\":\"c1\",\"default\":true,\"activationChance\":30,"
                + "\"appRaterEnabled\":true,\"added\":1,\"sourcePartner\":{\"name\":\"x\"},\"validation\":{\"url\":\"u\"},"
                + "\"activations\":[{\"type\":\"interstitial\",\"primary\":{\"network\":\"mopub\"},\"added\":2}]}", Config.class);
        assertEquals("c1", config.getConfigurationId());
        assertTrue(config.isDefault());
        assertEquals(30, config.getActivationChance());
        assertTrue(config.isAppRaterEnabled());
        assertNotNull(config.getSourcePartner());
        assertNotNull(config.getValidation());
        Activation activation = config.getActivations().get(0);
        assertEquals("interstitial", activation.getType());
        assertNotNull(activation.getPrimary());
        assertNull(activation.getFallback());

        // With only configurationId present, the missing list stays null rather than empty, and
        // the missing boolean and int read as false and 0.
        Config bare = mapper.readValue("{\"configurationId\":\"c2\"}", Config.class);
        assertNull(bare.getActivations());
        assertFalse(bare.isDefault());
        assertEquals(0, bare.getDailyInterstitialCap());
    }
}
