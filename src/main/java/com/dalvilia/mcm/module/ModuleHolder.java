/*
 * Declares an empty public final class with no members at all.
 */
package com.dalvilia.mcm.module;

public final class ModuleHolder {
}
