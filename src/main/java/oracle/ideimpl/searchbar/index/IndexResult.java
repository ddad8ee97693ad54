package oracle.ideimpl.searchbar.index;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;

/**
 * Represents a search result returned by the file index
 */
public class IndexResult {
    /**
     * The result type
     */
    public enum Type {
        /**
         * DATE and KEYWORD results are dropped by rematch; only FILENAME results are refiltered.
         */
        DATE, KEYWORD,
        FILENAME;
    }

    /**
     * The result project
     */
    private final Project project;

    /**
     * The result url
     */
    private final URL url;

    /**
     * The type of search we performed to get this result.
     */
    private final Type type;

    /**
     * Creates an result for the specified project, url and result type
     *
     * @param project the project
     * @param url the path
     * @param type the type of result
     */
    public IndexResult(Project project, URL url, Type type) {
        this.project = project;
        this.url = url;
        this.type = type;
    }

    /**
     * Returns the project
     *
     * @return the project
     */
    public Project getProject() {
        return project;
    }

    /**
     * Returns the url
     *
     * @return the url
     */
    public URL getURL() {
        return url;
    }

    /**
     * Returns the type
     *
     * @return the type
     */
    public Type getType() {
        return type;
    }

    /**
     * Returns the hash code of the result
     */
    @Override
    public int hashCode() {
        int hash = 22;

        // The hash covers the same three parts as equals. URLs go through URLFileSystem so that
        // URLs it treats as equal also hash alike.
        hash = 31 * hash + type.hashCode();
        hash = 31 * hash + URLFileSystem.hashCode(url);
        hash = 31 * hash + URLFileSystem.hashCode(project.getURL());

        return hash;
    }

    /**
     * Returns whether this result and the specified result are equivalent
     *
     * @return whether the results are equivalent
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof IndexResult)) {
            return false;
        }

        IndexResult other = (IndexResult) obj;

        // Projects are compared by URL, not by identity. The same file found by different search
        // types yields distinct results.
        return type.equals(other.type)
            && URLFileSystem.equals(url, other.url)
            && URLFileSystem.equals(project.getURL(), other.project.getURL());
    }
}
