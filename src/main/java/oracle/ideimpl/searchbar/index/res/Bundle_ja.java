/*
 * Japanese translations for the search-bar index, supplied to ListResourceBundle as a key/value
 * table through getContents.
 */
package oracle.ideimpl.searchbar.index.res;

import java.util.ListResourceBundle;

public class Bundle_ja
  extends ListResourceBundle
{
  public Bundle_ja()
  {
  }

  public Object[][] getContents()
  {
    return contents;
  }
  static final Object[][] contents = {
    {"EXTENSION_NAME", "searchbar-index"},
    {"EXTENSION_OWNER", "Oracle"},
    {"TODAY", "今日"},
    {"YESTERDAY", "昨日"},
    {"PROVIDER_NAME", "プロジェクト・コンテンツ"}
  };
  /**
   * Each constant's value is its own key in contents, so callers pass it to getString.
   */
  public static final String 
    EXTENSION_NAME = "EXTENSION_NAME",
    EXTENSION_OWNER = "EXTENSION_OWNER",
    TODAY = "TODAY",
    YESTERDAY = "YESTERDAY",
    PROVIDER_NAME = "PROVIDER_NAME";
  
}
