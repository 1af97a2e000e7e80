package io.realm;

/**
 * Stand-in for Realm's Case: whether equalTo and contains compare strings with or without case.
 */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
