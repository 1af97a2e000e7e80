/*
 * Empty class; it declares no fields, constructors or methods.
 */
package com.k9.snaphub.models.feeds;

public class AutoCompleteHashMention {
}
