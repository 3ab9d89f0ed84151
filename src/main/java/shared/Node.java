/*
 * A graph node labelled by a Pair, holding a set of linked nodes and an optional display tag.
 * Inclusion, colour tests and ordering all delegate to the label.
 */
package shared;

import java.util.Comparator;
import java.util.HashSet;

public class Node {
    private final Pair label;
    /**
     * Returned as the live set. Node does not override equals, so membership is by identity.
     */
    private final HashSet<Node> linkedNodes;
    private String tag;

    public Node(Pair pair) {
        label = pair;
        linkedNodes = new HashSet<>();
    }

    @Override
    public String toString() {
        return label.toString();
    }

    public String toTag(boolean useTag) {
        // The tag is null until setTag is called, so toTag(true) returns null before then.
        return useTag? tag : label.toString();
    }

    public HashSet<Node> getLinkedNodes() {
        return linkedNodes;
    }

    public Pair getLabel() {
        return label;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean includes(Node node) {
        return label.includes(node.label);
    }

    public boolean isColored(String colorName) {
        return label.contains(colorName);
    }

    public static class NodeComparator implements Comparator<Node> {
        @Override
        public int compare(Node o1, Node o2) {
            // Orders nodes by their count of non-zero attributes, smallest first.
            return o1.label.getAttributesSize() - o2.label.getAttributesSize();
        }
    }
}
