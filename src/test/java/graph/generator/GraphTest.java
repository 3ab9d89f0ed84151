/*
 * Builds Tables in code and checks the nodes and edges that Graph derives from them. Results are
 * compared as sets of their toString labels and lines, so order does not matter. The tests cover
 * the classic function on a crisp table, IMPLY on a fuzzy one, items and attributes switched off
 * with the lock setters, and nodes and edges colored by an item name. animals is public so that
 * other tests draw the same table.
 */
package graph.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import shared.Edge;
import shared.Node;
import shared.Table;

public class GraphTest {
    /**
     * duck {flies, swims}, whale {flies, swims, mammal}, bat {flies, mammal}.
     */
    public static Table animals() {
        // Each inner array lists one item's values in attribute order.
        return table(new String[]{"flies", "swims", "mammal"}, new String[]{"duck", "whale", "bat"},
                new float[][]{{1, 1, 0}, {1, 1, 1}, {1, 0, 1}});
    }

    /**
     * Attributes go in first, then each item followed by its values, which is the same order
     * ExcelReader.read uses.
     */
    private static Table table(String[] attributes, String[] items, float[][] values) {
        Table table = new Table();
        for (String attribute : attributes) table.addAttribute(attribute);
        for (int i = 0; i < items.length; i++) {
            table.addItem(items[i]);
            for (float value : values[i]) table.addValue(value, i);
        }
        return table;
    }

    private static Set<String> labels(Set<Node> nodes) {
        return nodes.stream().map(Node::toString).collect(Collectors.toSet());
    }

    private static Set<String> lines(Set<Edge> edges) {
        return edges.stream().map(Edge::toString).collect(Collectors.toSet());
    }

    @Test
    void classicTableGivesItsPairsAndCoverEdges() {
        // Flies is shared by all three animals, flies and swims by duck and whale, flies and
        // mammal by whale and bat, and only whale has all three attributes, which gives four
        // pairs. Each edge links a pair to one just below it.
        Graph graph = new Graph(animals(), GraphFunctions.GFunction.CLASSIC);
        assertEquals(Set.of("<{duck, whale, bat}, {flies}>", "<{duck, whale}, {flies, swims}>",
                "<{whale, bat}, {flies, mammal}>", "<{whale}, {flies, swims, mammal}>"), labels(graph.getNodes()));
        assertEquals(Set.of(
                "\"<{duck, whale, bat}, {flies}>\" -- \"<{duck, whale}, {flies, swims}>\";",
                "\"<{duck, whale, bat}, {flies}>\" -- \"<{whale, bat}, {flies, mammal}>\";",
                "\"<{duck, whale}, {flies, swims}>\" -- \"<{whale}, {flies, swims, mammal}>\";",
                "\"<{whale, bat}, {flies, mammal}>\" -- \"<{whale}, {flies, swims, mammal}>\";"), lines(graph.getEdges()));
    }

    @Test
    void fuzzyTableGivesItsFuzzyPairs() {
        // With p = (1, 0.5) and q = (0.5, 1), the pairs carry graded memberships. For example, p
        // and q together go with a and b at 0.5 each, the smaller value in each column.
        Table table = table(new String[]{"a", "b"}, new String[]{"p", "q"}, new float[][]{{1, 0.5f}, {0.5f, 1}});
        Graph graph = new Graph(table, GraphFunctions.GFunction.IMPLY);
        assertEquals(Set.of("<{p, 0.5/q}, {a, 0.5/b}>", "<{0.5/p, q}, {0.5/a, b}>", "<{p, q}, {0.5/a, 0.5/b}>",
                "<{0.5/p, 0.5/q}, {a, b}>"), labels(graph.getNodes()));
    }

    @Test
    void disabledItemsAndAttributesAreLeftOut() {
        Table table = animals();
        // With duck and swims off, whale and bat both hold exactly flies and mammal, so a single
        // pair remains and there is no edge.
        table.setItemLock("duck", false);
        table.setAttributeLock("swims", false);
        Graph graph = new Graph(table, GraphFunctions.GFunction.CLASSIC);
        assertEquals(Set.of("<{whale, bat}, {flies, mammal}>"), labels(graph.getNodes()));
        assertTrue(graph.getEdges().isEmpty());
    }

    @Test
    void coloredNodesAndEdgesHoldTheName() {
        // Only the two pairs whose item sets hold duck are colored, and only the edge between
        // them, because Edge.isColored needs both ends colored.
        Graph graph = new Graph(animals(), GraphFunctions.GFunction.CLASSIC);
        assertEquals(Set.of("<{duck, whale, bat}, {flies}>", "<{duck, whale}, {flies, swims}>"),
                labels(graph.getColoredNodes("duck")));
        assertEquals(Set.of("\"<{duck, whale, bat}, {flies}>\" -- \"<{duck, whale}, {flies, swims}>\";"),
                lines(graph.getColoredEdges("duck")));
    }
}
