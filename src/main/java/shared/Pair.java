/*
 * A label made of two ordered lists of name/value couples: items and attributes. sameAttributes
 * and emptyDifference compare by position, while includes and contains match by name. toString
 * prints only the non-zero couples.
 */
package shared;

import java.util.ArrayList;

public class Pair {
    private final ArrayList<Couple> items, attributes;

    public Pair() {
        items = new ArrayList<>();
        attributes = new ArrayList<>();
    }

    /**
     * Compares positions up to this pair's attribute count with exact float equality, so label
     * must have at least that many attributes.
     */
    public boolean sameAttributes(Pair label) {
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i).value != label.attributes.get(i).value) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts the attributes whose value is not zero; for example, values 1, 0 and 0.5 give 2.
     */
    public int getAttributesSize() {
        int res = 0;
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i).value != 0) res++;
        }
        return res;
    }

    /**
     * compareTo uses only the name, while equals uses name and value. hashCode uses the name, so
     * equal couples always hash alike.
     */
    private class Couple implements Comparable {
        private final String name;
        private final float value;
        public Couple(String name, float value){
            this.name = name;
            this.value = value;
        }

        public int compareTo(Object o){
            Couple c = (Couple)o;
            return name.compareTo(c.name);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Couple c && name.equals(c.name) && value == c.value;
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            // A value of 1 prints just the name, while 0.5 with the name c prints "0.5/c".
            return (value==1)? name : value+"/"+name;
        }

        public boolean greater(Couple couple) {
            return value > couple.value;
        }
    }

    public void addItem(String name, float value) {
        items.add(new Couple(name, value));
    }

    public void addAttribute(String name, float value){
        attributes.add(new Couple(name, value));
    }

    /**
     * For items a=1, b=0, c=0.5 and attribute x=1, this builds "<{a, 0.5/c}, {x}>". Empty lists
     * give "<{}, {}>".
     */
    @Override
    public String toString() {
        String result = "<{";
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).value != 0) result += items.get(i).toString() + ", ";
        }
        result = (result.endsWith(", ")? result.substring(0, result.length()-2) : result) + "}, {";
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i).value != 0) result += attributes.get(i).toString() + ", ";
        }
        result = (result.endsWith(", ")? result.substring(0, result.length()-2) : result) + "}>";
        return result;
    }

    /**
     * states whether this includes label: false if both hold the same items,
     * or if an item of label has a greater value than the matching item of this
     */
    public boolean includes(Pair label) {
        // containsAll uses Couple.equals, so this tests for the same name/value couples in any
        // order.
        if (items.containsAll(label.items) && label.items.containsAll(items)) {
            return false;
        } else {
            // Matching items by name, any item of label with a larger value makes the result
            // false; for example, label a=1 against this a=0.5.
            for (int i = 0; i < label.items.size(); i++) {
                for (int j = 0; j < items.size(); j++) {
                    if (label.items.get(i).name.equals(items.get(j).name) &&
                        label.items.get(i).greater(items.get(j))) return false;
                }
            }
            return true;
        }
    }

    /**
     * Compares items by position, so label needs at least as many items as this pair.
     */
    public boolean emptyDifference(Pair label) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).value > label.items.get(i).value) return false;
        }
        return true;
    }

    /**
     * A name counts only where its value is positive, and both lists are searched.
     */
    public boolean contains(String colorName) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).name.equals(colorName) && items.get(i).value > 0) return true;
        }
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i).name.equals(colorName) && attributes.get(i).value > 0) return true;
        }
        return false;
    }
}
