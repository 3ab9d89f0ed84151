/*
 * A named grid where values[i][j] holds item i's value for attribute j, with a set of the distinct
 * values and per-item and per-attribute unlocked flags. Loading calls addItem to create a row and
 * its flag, addValue to append to row i, and addAttribute to add a column and its flag. The
 * getUnlocked methods build filtered copies, while the other getters return the live lists.
 */
package shared;

import java.util.ArrayList;
import java.util.HashSet;

public class Table {
    private String name;
    private final ArrayList<String> items;
    private final ArrayList<String> attributes;
    private final ArrayList<ArrayList<Float>> values;
    /**
     * Holds the distinct values in the grid; addValue and setCellValue keep it up to date.
     */
    private final HashSet<Float> possibleValues;
    /**
     * Flags that run parallel to items and attributes, where true means the entry is included in
     * the unlocked views.
     */
    private final ArrayList<Boolean> unlockedItems, unlockedAttributes;

    public Table() {
        name = "";
        items = new ArrayList<>();
        attributes = new ArrayList<>();
        values = new ArrayList<>();
        possibleValues = new HashSet<>();
        unlockedItems = new ArrayList<>();
        unlockedAttributes = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public String getItem(int index) {
        return items.get(index);
    }

    public ArrayList<String> getItemsList() {
        return items;
    }

    public ArrayList<String> getAttributesList() {
        return attributes;
    }

    public ArrayList<ArrayList<Float>> getValuesList() {
        return values;
    }

    public HashSet<Float> getPossibleValues() {
        return possibleValues;
    }

    /**
     * True only when there are no items and no attributes at all.
     */
    public Boolean isEmpty() {
        return items.isEmpty() && attributes.isEmpty();
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Replaces one cell and keeps possibleValues up to date. With [[0,1],[1,1]], setting (0,0) to
     * 0.5 adds 0.5, finds no other 0 in the grid, and removes 0.
     */
    public void setCellValue(Float value, int i, int j) {
        float oldValue = values.get(i).get(j);
        // The Float is unboxed, so this is a numeric comparison, and setting the same value does
        // nothing.
        if(oldValue == value) return;

        values.get(i).set(j, value);
        possibleValues.add(value);

        // Reuses the parameters as loop counters and sizes every row by row 0, so the grid is
        // taken to be rectangular.
        for(i=0; i<values.size(); i++){
            for(j=0; j<values.get(0).size(); j++){
                if(values.get(i).get(j) == oldValue)
                    return;
            }
        }

        possibleValues.remove(oldValue);
    }

    /**
     * An unknown name gives index -1, and set throws IndexOutOfBoundsException.
     */
    public void setItemLock(String item, boolean state) {
        unlockedItems.set(items.indexOf(item), state);
    }

    public void setAttributeLock(String attribute, boolean state) {
        unlockedAttributes.set(attributes.indexOf(attribute), state);
    }

    /**
     * Keeps values and unlockedItems the same length as items.
     */
    public void addItem(String item) {
        items.add(item);
        values.add(new ArrayList<>());
        unlockedItems.add(true);
    }

    /**
     * Row i must already exist from addItem.
     */
    public void addValue(Float value, int i) {
        possibleValues.add(value);
        values.get(i).add(value);
    }

    public void addAttribute(String attribute) {
        attributes.add(attribute);
        unlockedAttributes.add(true);
    }

    public ArrayList<String> getUnlockedItemsList() {
        ArrayList<String> res = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (unlockedItems.get(i)) {
                res.add(items.get(i));
            }
        }
        return res;
    }

    public ArrayList<String> getUnlockedAttributesList() {
        ArrayList<String> res = new ArrayList<>();
        for (int i = 0; i < attributes.size(); i++) {
            if (unlockedAttributes.get(i)) {
                res.add(attributes.get(i));
            }
        }
        return res;
    }

    /**
     * Builds new nested lists from the unlocked rows and columns only; for example, a 2x3 grid
     * with column 1 locked yields 2 rows of 2 values.
     */
    public ArrayList<ArrayList<Float>> getUnlockedValuesList() {
        ArrayList<ArrayList<Float>> res = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (unlockedItems.get(i)) {
                res.add(new ArrayList<>());
                for (int j = 0; j < attributes.size(); j++) {
                    if (unlockedAttributes.get(j)) {
                        res.get(res.size() - 1).add(values.get(i).get(j));
                    }
                }
            }
        }
        return res;
    }

    /**
     * Tab-separated: a header line with the name followed by the attributes, then one line per
     * item.
     */
    @Override
    public String toString() {
        String result = name;
        for(int i=0; i<attributes.size(); i++) result+="\t"+attributes.get(i);
        result+="\n";
        for(int i=0; i<items.size(); i++) {
            result+=items.get(i)+"\t";
            for(int j=0; j<values.get(i).size(); j++)
                result += values.get(i).get(j).toString()+"\t";
            result+="\n";
        }
        return result;
    }
}
