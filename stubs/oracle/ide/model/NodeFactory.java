// Stand-in for the IDE's oracle.ide.model.NodeFactory: one node for each file.
package oracle.ide.model;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NodeFactory
{
    private static final Map<String, Node> nodes = new HashMap<>();

    public static Node findOrCreateOrFail(URL url)
    {
        return nodes.computeIfAbsent(url.toString(), key -> new Node(url));
    }
}
