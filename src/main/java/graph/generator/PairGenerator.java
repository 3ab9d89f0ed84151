/*
 * Enumerates every combination of the table's possible values over the unlocked items and keeps
 * the combinations that form valid pairs. A Row of Value digits acts like an odometer that steps
 * through all combinations in order. For each combination, the chosen function computes a value
 * per unlocked attribute, and each kept combination is stored as a Pair. The constructor also
 * records the function in a static field that Graph.fixGraph reads afterwards, so building a
 * PairGenerator changes shared state.
 */
package graph.generator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import shared.Pair;
import shared.Table;

class PairGenerator {
    /**
     * Overwritten by every constructor call; getFunction returns the value from the latest one.
     */
    private static GraphFunctions.GFunction function;
    private final ArrayList<String> items, attributes;
    private final ArrayList<ArrayList<Float>> values;
    private final HashSet<Float> possibleValues;
    private final ArrayList<Pair> pairs;

    /**
     * One odometer digit that cycles through the possible values in the collection's iteration
     * order.
     */
    private class Value {
        private int index;
        private ArrayList<Float> items = new ArrayList<>();
        public Value(Collection<? extends Float> collection){
            this.items.addAll(collection);
            this.index = 0;
        }
        public boolean increment(){
            // Returns true when the digit wraps to its first value, which signals a carry; an
            // empty collection makes the modulo divide by zero and throw ArithmeticException.
            this.index = (this.index + 1)%this.items.size();
            return this.index == 0;
        }
        public Float getCurrent(){
            return this.items.get(this.index);
        }
        public String toString(){
            return getCurrent().toString();
        }

    }
    private class Row {
        private Value[] items;
        public Row(Collection<? extends Float> collection, int rowLength){
            this.items = new Value[rowLength];
            for(int i = 0; i < rowLength; i++){
                this.items[i] = new Value(collection);
            }
        }
        public void increment(){
            int position = this.items.length - 1;
            boolean overflow;
            do{
                // Steps the rightmost digit and carries leftwards while digits wrap; stepping past
                // the last combination wraps every digit back to the first.
                overflow = this.items[position].increment();
                position--;
            } while (overflow && position >= 0);
        }
        public Float get(int index){
            return this.items[index].getCurrent();
        }
        public int size(){
            return this.items.length;
        }
        public ArrayList<Float> getArray(){
            ArrayList<Float> result = new ArrayList<>();
            for(int i = 0; i < this.items.length; i++){
                result.add(this.items[i].getCurrent());
            }
            return result;
        }
        public String toString(){
            String result = "";
            for (Value v : this.items){
                result += v.toString() + ", ";
            }
            return result;
        }
    }

    /**
     * It constructs a PairGenerator object by getting from the given table object all the information that will be
     * used during the generation of Pair objects.
     *
     * @param table the table from which the necessary information are extracted.
     * @param fun   the function used to generate the pairs.
     */
    protected PairGenerator(Table table, GraphFunctions.GFunction fun){
        function = fun;
        this.pairs = new ArrayList<>();
        this.possibleValues = table.getPossibleValues();
        this.items = table.getUnlockedItemsList();
        this.attributes = table.getUnlockedAttributesList();
        this.values = table.getUnlockedValuesList();
    }

    protected static GraphFunctions.GFunction getFunction(){
        return function;
    }

    /**
     * It generates all the Pair objects that can be generated from the table linked to the PairGenerator object.
     *
     * @return a ArrayList of Pair objects that contain a set of items and attributes that can be valid in
     * the table linked to the PairGenerator object.
     */
    protected ArrayList<Pair> generatePairs(){
        int colNumber = items.size();
        // One combination per row: e.g. 2 possible values and 3 items give 2^3 = 8 iterations.
        long rowsNumber = (long) Math.pow(possibleValues.size(), items.size());
        Row row = new Row(this.possibleValues, colNumber);
        for(int i = 0; i < rowsNumber; i++){
            switch(function){
                case CLASSIC -> {
                    ArrayList<Float> result = GraphFunctions.classic(row.getArray(), values);
                    // A row is kept if some attribute gets 1, or if no item is 0 (the all-ones row
                    // is kept even when no attribute matches).
                    if(result.contains(1f) || !row.getArray().contains(0f)) {
                        this.addPair(items, row.getArray(), attributes, result);
                    }
                }
                case IMPLY -> {
                    // The returned list is ignored; createFuzzyPair stores the pair itself.
                    createFuzzyPair(row.getArray(), false);
                }
            }
            row.increment();
        }
        return this.pairs;
    }
    /**
     * itmVal and atrVal are parallel to itm and atr by index.
     */
    private void addPair(ArrayList<String> itm, ArrayList<Float> itmVal, ArrayList<String> atr, ArrayList<Float> atrVal){
        Pair p = new Pair();
        for(int i = 0; i < itm.size(); i++){
            p.addItem(itm.get(i), itmVal.get(i));
        }
        for(int i = 0; i < atr.size(); i++){
            p.addAttribute(atr.get(i), atrVal.get(i));
        }
        pairs.add(p);
    }
    /**
     * With type false, each attribute value is the minimum over items of imply(row[i],
     * values[i][j]). The result is then mapped back per item with type true, and the row is stored
     * only if this reproduces it exactly, compared with Float.equals. The nested call with type
     * true never stores a pair.
     */
    private ArrayList<Float> createFuzzyPair(ArrayList<Float> row, boolean type){
        ArrayList<Float> result = new ArrayList<>();
        // values is indexed [item][attribute], so the attribute count is the length of
        // values.get(0) and the item count is values.size().
        int stop = (!type) ? values.get(0).size() : values.size();
        for(int i = 0; i < stop; i++){
            result.add(getImplValue(row, i, type));
        }
        if(!type && row.equals(createFuzzyPair(result, true))){
            this.addPair(items, row, attributes, result);
        }
        return result;
    }
    private Float getImplValue(ArrayList<Float> row, int j, boolean t){
        // The minimum starts from index 0, so row must hold at least one element.
        Float min = GraphFunctions.imply(row.get(0),
                            (!t) ? values.get(0).get(j) : values.get(j).get(0));
        for(int i = 1; i < row.size(); i++){
            Float tmp = GraphFunctions.imply(row.get(i),
                    (!t) ? values.get(i).get(j) : values.get(j).get(i));
            if(tmp < min){
                min = tmp;
            }
        }
        return min;
    }
}
