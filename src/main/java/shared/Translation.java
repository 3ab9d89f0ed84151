/*
 * Pairs a node name with its tag, either given directly or taken from a map entry whose key is the
 * tag and whose value is the name. The comparator orders translations by the number after the
 * tag's first character.
 */
package shared;

import java.util.Comparator;
import java.util.Map;

public class Translation {
    private String nodeName;
    private String nodeTag;

    public static class TranslationComparator implements Comparator<Translation> {
        @Override
        public int compare(Translation o1, Translation o2) {
            // For tags such as "T2" and "T10", 2 comes before 10. A tag with no integer after its
            // first character throws NumberFormatException.
            return Integer.parseInt(o1.getNodeTag().substring(1)) - Integer.parseInt(o2.getNodeTag().substring(1));
        }
    }

    public Translation(String name, String tag) {
        nodeName = name;
        nodeTag = tag;
    }

    /**
     * The key becomes the tag and the value becomes the name.
     */
    public Translation(Map.Entry<String, String> entry) {
        nodeName = entry.getValue();
        nodeTag = entry.getKey();
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getNodeTag() {
        return nodeTag;
    }

    public void setNodeName(String name) {
        nodeName = name;
    }

    public void setNodeTag(String tag) {
        nodeTag = tag;
    }
}
