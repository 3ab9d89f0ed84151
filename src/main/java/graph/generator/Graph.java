/*
 * Builds a node graph from the pairs that PairGenerator produces for a table and derives its
 * edges. Each addNodes call wraps every pair in a Node and runs fixGraph over the whole node set.
 * fixGraph drops nodes judged redundant (classic function only), links each node to the nodes that
 * include it, and prunes links that are also reachable through another link. It then turns each
 * remaining link into an Edge and renames the nodes n0, n1, … in comparator order.
 */
package graph.generator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.stream.Collectors;

import shared.Edge;
import shared.Node;
import shared.Pair;
import shared.Table;
import shared.Translation;

public class Graph {
    private final HashSet<Node> nodes = new HashSet<>();
    private final HashSet<Edge> edges = new HashSet<>();
    /**
     * Static, so it is shared by every Graph; it serves as the lambda counter because captured
     * locals must be effectively final, and fixGraph resets it before tagging.
     */
    private static int count = 0;

    public Graph(){}

    public Graph(Table table, GraphFunctions.GFunction f){
        this.addNodes(new PairGenerator(table, f).generatePairs());
    }

    public HashSet<Node> getNodes() { return this.nodes; }

    public HashSet<Edge> getEdges() { return this.edges; }

    public void addNodes(Collection<Pair> pairs){
        pairs.forEach(pair -> this.nodes.add(new Node(pair)));
        fixGraph();
    }

    public String toString(){
        String result = "";
        for(Edge e : this.edges){
            result += e.toString();
        }
        return result.replaceAll("\\[", "{").replaceAll("\\]", "}");
    }

    public String toTags(){
        String result="";
        for (Node x : this.nodes){
            // For node x, emits one quoted "linked -- x;" line per node in x's linked set; reduce
            // seeds with the text built so far, so lines accumulate across nodes.
            result = x.getLinkedNodes().stream().map(n -> "\"" +n.toTag(true) + "\" -- \"" + x.toTag(true) + "\";")
                    .reduce(result, String::concat);
        }
        return result.replaceAll("\\[", "{").replaceAll("\\]", "}");
    }

    private void fixClassicGraph(){
        final HashSet<Node> toRemove = new HashSet<>();
        this.nodes.forEach(n -> this.nodes.forEach(n2 -> {
            // n2 is dropped when another node's label has an empty difference from it and the same
            // attributes.
            if(!n.equals(n2) && n2.getLabel().emptyDifference(n.getLabel()) && n.getLabel().sameAttributes(n2.getLabel())){
                toRemove.add(n2);
            }
        }));
        // Removal happens after both loops, since removing from the set while iterating it would
        // throw ConcurrentModificationException.
        this.nodes.removeAll(toRemove);
    }

    public HashSet<Node> getColoredNodes(String s){
        return new HashSet<>(this.nodes.stream().filter(n -> n.isColored(s)).collect(Collectors.toSet()));
    }

    public HashSet<Edge> getColoredEdges(String s){
        return new HashSet<>(this.edges.stream().filter(e -> e.isColored(s)).collect(Collectors.toSet()));
    }

    private void fixGraph(){
        // Reads the function stored by the most recent PairGenerator constructor, not one held by
        // this graph.
        if(PairGenerator.getFunction() == GraphFunctions.GFunction.CLASSIC){
            this.fixClassicGraph();
        }
        this.nodes.forEach(n -> this.nodes.forEach(n2 -> {
            // After this loop, a node's linked set holds every node that includes it.
            if(n.includes(n2)){
                n2.getLinkedNodes().add(n);
            }
        }));
        this.nodes.forEach(n -> {
            HashSet<Node> toRemove = new HashSet<>();
            n.getLinkedNodes().forEach(n2 -> {
                if(n.getLinkedNodes().contains(n2)){
                    // Anything linked from a linked node is reachable in two steps, so its direct
                    // link is removed.
                    toRemove.addAll(n2.getLinkedNodes());
                }
            });
            n.getLinkedNodes().removeAll(toRemove);
            // The edge runs from the including node to n.
            n.getLinkedNodes().forEach(n2 -> this.edges.add(new Edge(n2,n)));
        });
        ArrayList<Node> arrNodes = new ArrayList<>(this.nodes);
        arrNodes.sort(new Node.NodeComparator());
        count = 0;
        // Tags are assigned after sorting, so numbering follows NodeComparator order: the first
        // node becomes n0, the next n1.
        arrNodes.forEach(n -> n.setTag("n" + count++));
        this.nodes.clear();
        this.nodes.addAll(arrNodes);
    }

    public ArrayList<Translation> getLegend(){
        ArrayList<Translation> result = new ArrayList<>();
        this.nodes.forEach(n -> result.add(new Translation(n.toString(), n.toTag(true))));
        result.sort(new Translation.TranslationComparator());
        return result;
    }
}
