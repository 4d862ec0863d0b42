/*
 * Declares a final class named Constants that has no members.
 */
package com.calvaria.sisa.com.cydebex.util;

public final class Constants {
}
