// Stand-in for the IDE's oracle.ide.net.WildcardURLFilter: file name wildcards, * and ?.
package oracle.ide.net;

import java.util.regex.Pattern;

public class WildcardURLFilter
{
    public static boolean hasWildcard(String text)
    {
        return (text.indexOf('*') >= 0) || (text.indexOf('?') >= 0);
    }

    public static String wildcard2Regexp(String wildcard)
    {
        StringBuilder regexp = new StringBuilder();
        for (char c : wildcard.toCharArray())
        {
            regexp.append((c == '*') ? ".*" : (c == '?') ? "." : Pattern.quote(String.valueOf(c)));
        }
        return regexp.toString();
    }
}
