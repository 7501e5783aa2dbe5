/*
 * Holds one parsed activity: the component name handed to the parent class, the intent filters
 * gathered for it and its theme value.
 */
package com.vivo.unionsdk.manifest;

import android.content.IntentFilter;

import java.util.ArrayList;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ActivityEntry
  extends ComponentEntry
{
  private ArrayList<IntentFilter> intentFilters = new ArrayList<>();
  private int theme;
  
  public ActivityEntry(String name)
  {
    super(name);
  }
  
  public void addIntentFilter(IntentFilter filter)
  {
    // Null filters are dropped, so the list holds no nulls. getIntentFilters returns this same
    // live list, so changes made through it change the entry.
    if (filter != null) {
      intentFilters.add(filter);
    }
  }
  
  public ArrayList<IntentFilter> getIntentFilters()
  {
    return intentFilters;
  }
  
  public int getTheme()
  {
    return theme;
  }
  
  public void setTheme(int theme)
  {
    this.theme = theme;
  }
  
  @Override
  public String toString()
  {
    return StringDecryptor.decrypt2(new byte[0], 251) + getName() + StringDecoder.decode(new byte[0], 80) + intentFilters + StringDecryptor.decrypt2(new byte[0], 126);
  }
}
