// Stand-in for the IDE's oracle.ide.index.QueryFailedException: an index that could not be read.
package oracle.ide.index;

public class QueryFailedException
    extends Exception
{
    public QueryFailedException(Throwable cause)
    {
        super(cause);
    }
}
