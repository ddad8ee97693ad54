// Stand-in for the IDE's oracle.ide.index.QueryCriteria: the conditions of an index query.
package oracle.ide.index;

import java.util.HashMap;

public class QueryCriteria
    extends HashMap<String, String>
{
}
