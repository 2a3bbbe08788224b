/*
 * Declares an empty class with no fields or methods.
 */
package com.dortanor.medlink.vivernext.utils;

public class SampleTitlesStyledLayout {

   
	
	
}
