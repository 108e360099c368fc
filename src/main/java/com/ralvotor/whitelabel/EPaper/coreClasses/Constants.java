/*
 * Holds one mutable static string that any class in the process can read or overwrite.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

public class Constants {
    public static String value;
}
