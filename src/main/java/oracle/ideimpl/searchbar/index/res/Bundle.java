/*
 * Provides the extension's display strings as a list resource bundle. Contents pairs each key with
 * its English text, the constants name those keys, and get looks a key up by this class's name.
 */
package oracle.ideimpl.searchbar.index.res;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class Bundle
  extends ListResourceBundle
{
  public Bundle()
  {
  }

  public Object[][] getContents()
  {
    return contents;
  }
  static final Object[][] contents = {
    {"EXTENSION_NAME", "searchbar-index"},
    {"EXTENSION_OWNER", "Oracle"},
    {"TODAY", "Today"},
    {"YESTERDAY", "Yesterday"},
    {"PROVIDER_NAME", "Project Contents"}
  };
  public static final String 
    EXTENSION_NAME = "EXTENSION_NAME",
    EXTENSION_OWNER = "EXTENSION_OWNER",
    TODAY = "TODAY",
    YESTERDAY = "YESTERDAY",
    PROVIDER_NAME = "PROVIDER_NAME";

  public static String get(String key)
  {
    // getBundle prefers a bundle for the current locale over this one. A key that no bundle holds
    // throws MissingResourceException.
    return ResourceBundle.getBundle(Bundle.class.getName()).getString(key);
  }
}
