/*
 * Adds nothing to Bundle, so English lookups resolve entirely through its inherited entries.
 */
package oracle.ideimpl.searchbar.index.res;

public class Bundle_en
  extends Bundle
{

}
