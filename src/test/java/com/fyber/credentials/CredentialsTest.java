/*
 * Pins the Credentials builder's trimming, the EMPTY instance, the token check and the rules of
 * setUserId.
 */
package com.fyber.credentials;

import static org.junit.Assert.*;

import com.fyber.requesters.RequestError;

import org.junit.Test;

public class CredentialsTest {

    @Test
    public void builderEmptyAndChecks() {
        // The app id and security token are trimmed, but the user id keeps its spaces, in toString
        // as well.
        Credentials c = new Credentials.Builder("  app1 ").setUserId(" user ").setSecurityToken(" 0123456789abcdefg ").build();
        assertEquals("app1", c.getAppId());
        assertEquals(" user ", c.getUserId());
        assertEquals("0123456789abcdefg", c.getSecurityToken());
        assertEquals("AppId - app1\nUserId -  user \nSecurityToken - 0123456789abcdefg", c.toString());
        assertEquals("", Credentials.EMPTY.getAppId());
        assertEquals("", Credentials.EMPTY.getUserId());
        assertNull(Credentials.EMPTY.getSecurityToken());
        // EMPTY prints an empty app id as blank, but an empty user id and a null token as N/A.
        assertEquals("AppId - \nUserId - N/A\nSecurityToken - N/A", Credentials.EMPTY.toString());

        assertTrue(Credentials.isValidToken("0123456789abcdefg"));
        // Of two tokens differing by one trailing character, only the 17-character one passes.
        assertFalse(Credentials.isValidToken("0123456789abcdef"));
        assertFalse(Credentials.isValidToken(null));

        assertThrows(IllegalArgumentException.class, () -> c.setUserId(""));
        assertThrows(IllegalArgumentException.class, () -> c.setUserId(null));
        // Even a non-empty id throws while the SDK has not started, and the user id stays
        // unchanged.
        IllegalStateException notStarted = assertThrows(IllegalStateException.class, () -> c.setUserId("user2"));
        assertEquals(RequestError.SDK_NOT_STARTED.getDescription(), notStarted.getMessage());
        assertEquals(" user ", c.getUserId());
    }
}
