/*
 * An empty public class with no fields or methods, holding no state or behaviour.
 */
package com.calvaria.sisa.com.cydebex;

public class DataBindingTriggerClass {
}
