/*
 * Writes small .xlsx files into a JUnit temporary folder with Apache POI, reads each back through
 * ExcelReader.read into a fresh Table, and checks the Table's getters. One test covers the header
 * row, the item rows and the cell rules for numbers, "x" and empty or missing cells. The other
 * feeds a file that is not a workbook and expects the table to stay empty.
 */
package graph.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import shared.Table;

class ExcelReaderTest {
    @TempDir
    Path dir;

    @Test
    void readsNameAttributesItemsAndValues() throws Exception {
        Path file = dir.resolve("animals.xlsx");
        // Both resources close before the reader runs, so ExcelReader opens a finished file on
        // disk.
        try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file.toFile())) {
            XSSFSheet sheet = workbook.createSheet();
            XSSFRow header = sheet.createRow(0);
            header.createCell(0).setCellValue("animals");
            header.createCell(1).setCellValue("flies");
            header.createCell(2).setCellValue("swims");
            header.createCell(3).setCellValue("mammal");
            XSSFRow duck = sheet.createRow(1);
            duck.createCell(0).setCellValue("duck");
            duck.createCell(1).setCellValue("x");
            // Duck has an empty string in column 2 and no cell at all in column 3; both read as 0,
            // so with "x" as 1 duck becomes 1, 0, 0.
            duck.createCell(2).setCellValue("");
            XSSFRow whale = sheet.createRow(2);
            whale.createCell(0).setCellValue("whale");
            // These are numeric cells and are read as they are, and the "x" in column 3 becomes 1,
            // so whale gives 0.5, 1, 1.
            whale.createCell(1).setCellValue(0.5);
            whale.createCell(2).setCellValue(1);
            whale.createCell(3).setCellValue("x");
            workbook.write(out);
        }
        Table table = new Table();
        new ExcelReader(file.toString()).read(table);

        assertEquals("animals", table.getName());
        assertEquals(List.of("flies", "swims", "mammal"), table.getAttributesList());
        assertEquals(List.of("duck", "whale"), table.getItemsList());
        assertEquals(List.of(List.of(1f, 0f, 0f), List.of(0.5f, 1f, 1f)), table.getValuesList());
    }

    @Test
    void aFileThatCannotBeReadLeavesTheTableEmpty() throws Exception {
        // Plain text under an .xlsx name makes WorkbookFactory throw, and read catches the
        // exception before it touches the table.
        Path file = Files.writeString(dir.resolve("broken.xlsx"), "not a workbook");
        Table table = new Table();
        new ExcelReader(file.toString()).read(table);
        assertTrue(table.isEmpty());
    }
}
