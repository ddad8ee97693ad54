// Stand-in for the IDE's oracle.ide.index.Index: the files under a project folder, read from disk when queried.
package oracle.ide.index;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import oracle.ide.net.URLFileSystem;

public class Index
{
    private final Path root;
    private final ReentrantLock lock = new ReentrantLock();

    public Index(URL root)
    {
        this.root = Paths.get(URLFileSystem.getPlatformPathName(root));
    }

    public void lock() throws InterruptedException
    {
        lock.lockInterruptibly();
    }

    public void unlock()
    {
        lock.unlock();
    }

    public void release()
    {
        // Nothing is held open between queries.
    }

    public URL[] blockingQuery(QueryCriteria criteria) throws QueryFailedException
    {
        List<URL> urls = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root))
        {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator)
            {
                if (meets(file, criteria))
                {
                    urls.add(file.toUri().toURL());
                }
            }
        }
        catch (IOException e)
        {
            throw new QueryFailedException(e);
        }
        return urls.toArray(new URL[0]);
    }

    public int[][] locate(URL url, String key, String keyword)
    {
        try
        {
            return new int[][] { offsets(Paths.get(URLFileSystem.getPlatformPathName(url)), keyword) };
        }
        catch (IOException e)
        {
            return new int[][] { {} };
        }
    }

    private boolean meets(Path file, QueryCriteria criteria) throws IOException
    {
        for (Map.Entry<String, String> criterion : criteria.entrySet())
        {
            String value = criterion.getValue();
            switch (criterion.getKey())
            {
                case "keyword.contains":
                    if (offsets(file, value).length == 0)
                    {
                        return false;
                    }
                    break;
                case "file.modified.at.or.after":
                    if (Files.getLastModifiedTime(file).toMillis() < Long.parseLong(value))
                    {
                        return false;
                    }
                    break;
                case "file.modified.before":
                    if (Files.getLastModifiedTime(file).toMillis() >= Long.parseLong(value))
                    {
                        return false;
                    }
                    break;
                default:
                    // file.all: every file.
            }
        }
        return true;
    }

    private static int[] offsets(Path file, String keyword) throws IOException
    {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
        String word = keyword.toLowerCase(Locale.ROOT);
        return IntStream.iterate(text.indexOf(word), i -> i >= 0, i -> text.indexOf(word, i + 1)).toArray();
    }
}
