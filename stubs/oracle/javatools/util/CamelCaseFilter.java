// Stand-in for the IDE's oracle.javatools.util.CamelCaseFilter: matches names by their CamelCase humps.
package oracle.javatools.util;

import java.util.regex.Pattern;

public class CamelCaseFilter
{
    private final Pattern pattern;

    public CamelCaseFilter(String text)
    {
        // Each hump of the text begins the next hump of the name, from its start.
        StringBuilder regexp = new StringBuilder();
        for (String hump : text.split("(?=\\p{Lu})"))
        {
            regexp.append(Pattern.quote(hump)).append("\\P{Lu}*");
        }
        pattern = Pattern.compile(regexp + ".*", Pattern.DOTALL);
    }

    public boolean matches(String name)
    {
        return pattern.matcher(name).matches();
    }
}
