/*
 * Holds the two truth functions used to build pairs: a crisp 0/1 test and a fuzzy implication.
 */
package graph.generator;

import java.util.ArrayList;

public class GraphFunctions {
    public enum GFunction {
        CLASSIC, IMPLY
    }
    public static ArrayList<Float> classic(ArrayList<Float> row, ArrayList<ArrayList<Float>> values ){
        ArrayList<Float> result = new ArrayList<>();
        // Column i gets 1 only if every row entry equal to 1 has a non-zero value in that column;
        // e.g. row [1,0] with column values [1,0] gives 1.
        for(int i = 0; i < values.get(0).size(); i++){
            boolean valid = true;
            for(int j = 0; j < row.size(); j++){
                if(row.get(j) == 1 && values.get(j).get(i) == 0){
                    valid = false;
                }
            }
            result.add((valid) ? 1f : 0f);
        }
        return result;
    }
    public static Float imply(Float a, Float b){
        // min(1, 1 − a + b), rounded to hundredths: a=0.7, b=0.2 gives 0.5.
        return Math.round(GraphFunctions.min(1f, 1f - a + b)*100)/100f;
    }
    private static Float min(Float a, Float b){
        if(a < b){
            return a;
        } else {
            return b;
        }
    }
}
