/*
 * Holds one public integer constant, zero, for use across the package.
 */
package com.calvaria.sisa.com.cydebex;

public class DefaultValues {
    public static final int DEFAULT_VALUE = 0;

}
