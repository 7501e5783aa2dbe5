/*
 * Carries a public Class array that starts out empty.
 */
package com.evnenia.wrc;

public class ClassHolder {
  public Class[] clzz = new Class[0];
}
