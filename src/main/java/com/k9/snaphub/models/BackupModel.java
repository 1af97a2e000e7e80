/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.k9.snaphub.models;

public class BackupModel {
}
