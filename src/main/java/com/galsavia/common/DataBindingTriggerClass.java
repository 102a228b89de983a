/*
 * An empty class with no members; nothing in it runs or holds state.
 */
package com.galsavia.common;

public class DataBindingTriggerClass {
}
