package shared;

/**
 * A link of the order diagram from n1 to n2, where n1 includes n2.
 */
public class Edge {
    private final Node n1, n2;

    public Edge(Node n1, Node n2) {
        this.n1 = n1;
        this.n2 = n2;
    }

    public Node getN1() {
        return n1;
    }

    public Node getN2() {
        return n2;
    }

    /**
     * True when both nodes hold the name, so the edge lies on the highlighted path.
     */
    public boolean isColored(String colorName) {
        return n1.isColored(colorName) && n2.isColored(colorName);
    }

    /**
     * One line in the form Graph.toTags writes, with the full labels: "n1" -- "n2";
     */
    @Override
    public String toString() {
        return "\"" + n1 + "\" -- \"" + n2 + "\";";
    }
}
