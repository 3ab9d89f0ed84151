package graph.generator;

import java.io.File;
import java.util.ArrayList;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import shared.Table;

/**
 * Reads a Table from the first sheet of an .xlsx file, in the layout Table.toString prints: cell
 * A1 holds the table's name, the rest of row 1 the attributes, and each row below an item name
 * followed by one value per attribute.
 */
public class ExcelReader {
    private final String path;
    private final DataFormatter formatter = new DataFormatter();

    public ExcelReader(String path) {
        this.path = path;
    }

    /**
     * The whole sheet is read before the table is filled, so a file that can't be read only
     * prints its message and leaves the table empty.
     */
    public void read(Table table) {
        try (Workbook workbook = WorkbookFactory.create(new File(path), null, true)) {
            Sheet sheet = workbook.getSheetAt(0);
            Row header = sheet.getRow(0);
            ArrayList<String> attributes = new ArrayList<>();
            for (int j = 1; j < header.getLastCellNum(); j++) {
                attributes.add(formatter.formatCellValue(header.getCell(j)));
            }
            ArrayList<String> items = new ArrayList<>();
            ArrayList<ArrayList<Float>> values = new ArrayList<>();
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                if (row == null) continue;
                items.add(formatter.formatCellValue(row.getCell(0)));
                ArrayList<Float> rowValues = new ArrayList<>();
                for (int j = 1; j <= attributes.size(); j++) {
                    rowValues.add(value(row.getCell(j)));
                }
                values.add(rowValues);
            }
            table.setName(formatter.formatCellValue(header.getCell(0)));
            attributes.forEach(table::addAttribute);
            for (int i = 0; i < items.size(); i++) {
                table.addItem(items.get(i));
                for (Float value : values.get(i)) table.addValue(value, i);
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * The cell-edit rules of the main scene: a number as it is, "x" as 1, an empty or missing cell
     * as 0. Any other text throws NumberFormatException.
     */
    private Float value(Cell cell) {
        if (cell != null && cell.getCellType() == CellType.NUMERIC) return (float) cell.getNumericCellValue();
        String text = formatter.formatCellValue(cell).trim();
        return text.isEmpty() ? 0f : text.equals("x") ? 1f : Float.parseFloat(text);
    }
}
