package com.fyber.credentials;

import androidx.annotation.NonNull;

import com.fyber.Fyber;
import com.fyber.requesters.RequestError;
import com.fyber.utils.StringUtils;

/**
 * Holds the app id, user id and security token
 */
public final class Credentials {

    /**
     * Credentials with an empty app id and user id and no security token
     */
    public static Credentials EMPTY = new Credentials("", "");

    private final String appId;
    private final String securityToken;
    /**
     * Not final, because setUserId replaces it after construction.
     */
    private String userId;

    /**
     * appId and securityToken are trimmed; userId is stored exactly as given.
     */
    public static final class Builder {
        private String appId;
        private String userId;
        private String securityToken;

        /**
         * @param appId the app id; surrounding whitespace is trimmed
         */
        public Builder(@NonNull String appId) {
            this.appId = StringUtils.trim(appId);
        }

        public final Builder setAppId(final String appId) {
            this.appId = StringUtils.trim(appId);
            return this;
        }

        public final Builder setUserId(final String userId) {
            this.userId = userId;
            return this;
        }

        public final Builder setSecurityToken(final String securityToken) {
            this.securityToken = StringUtils.trim(securityToken);
            return this;
        }

        /**
         * No validation happens here, so any builder values are accepted.
         */
        public final Credentials build() {
            return new Credentials(this);
        }
    }

    /**
     * Used only for EMPTY, so the token is always null.
     */
    private Credentials(String appId, String userId) {
        this.appId = appId;
        this.userId = userId;
        this.securityToken = null;
    }

    private Credentials(Builder builder) {
        this.appId = builder.appId;
        this.userId = builder.userId;
        this.securityToken = builder.securityToken;
    }

    /**
     * @return the app id
     */
    public final String getAppId() {
        return appId;
    }

    /**
     * @return the user id
     */
    public final String getUserId() {
        return userId;
    }

    /**
     * @throws IllegalArgumentException if userId is null or empty
     * @throws IllegalStateException    if the SDK has not been started
     */
    public final void setUserId(@NonNull String userId) {
        // The argument is checked before the SDK state, so a bad id throws
        // IllegalArgumentException even before start.
        if (StringUtils.nullOrEmpty(userId)) {
            throw new IllegalArgumentException("Invalid userId");
        }

        if (!Fyber.getConfigs().isStarted()) {
            throw new IllegalStateException(RequestError.SDK_NOT_STARTED.getDescription());
        }

        this.userId = userId;
    }

    /**
     * @return the security token
     */
    public final String getSecurityToken() {
        return securityToken;
    }

    /**
     * Returns true if the token is longer than 16 characters
     */
    public static boolean isValidToken(final String token) {
        // Requires at least 17 characters, so a 16-character token is rejected.
        return StringUtils.notNullNorEmpty(token) && token.length() > 16;
    }

    @Override
    public final String toString() {
        // A null or empty user id or token is printed as "N/A".
        return String.format(
                "AppId - %s\nUserId - %s\nSecurityToken - %s",
                appId,
                StringUtils.notNullNorEmpty(userId) ? userId : "N/A",
                StringUtils.notNullNorEmpty(securityToken) ? securityToken : "N/A"
        );
    }
}
