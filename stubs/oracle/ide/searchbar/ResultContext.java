// Stand-in for the IDE's oracle.ide.searchbar.ResultContext: the search bar's list of results.
package oracle.ide.searchbar;

import java.util.ArrayList;
import java.util.List;

public class ResultContext
{
    private final List<Result<?>> results = new ArrayList<>();
    private volatile boolean canceled;

    public void add(Result<?> result)
    {
        for (Result<?> kept : results)
        {
            if ((kept.getProvider() == result.getProvider()) && kept.data().equals(result.data()))
            {
                return;
            }
        }
        results.add(result);
    }

    public void delete(Result<?> result)
    {
        results.remove(result);
    }

    public void deleteAll(Provider<?> provider)
    {
        results.removeIf(result -> result.getProvider() == provider);
    }

    @SuppressWarnings("unchecked")
    public <T> List<Result<T>> getPreviousResults(Provider<T> provider)
    {
        List<Result<T>> previous = new ArrayList<>();
        for (Result<?> result : results)
        {
            if (result.getProvider() == provider)
            {
                previous.add((Result<T>) result);
            }
        }
        return previous;
    }

    public boolean canceled()
    {
        return canceled;
    }

    public void cancel()
    {
        canceled = true;
    }
}
