/*
 * Declares an empty final class with no fields or methods.
 */
package com.calvaria.sisa.com.cydebex.Bratetix;

public final class PlayerHelper {}
