/*
 * Declares an empty public class with no fields or methods.
 */
package com.dortanor.medlink.vivernext;

public class TestFragmentAdapter {
}
