/*
 * Checks that Table.getPossibleValues follows setCellValue and keeps exactly the distinct values
 * the cells hold after each change.
 */
package shared;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

class TableTest {
    @Test
    void setCellValueKeepsPossibleValuesToTheValuesHeld() {
        Table table = new Table();
        table.addAttribute("a");
        table.addAttribute("b");
        table.addItem("p");
        table.addValue(0f, 0);
        table.addValue(1f, 0);
        table.addItem("q");
        table.addValue(1f, 1);
        table.addValue(1f, 1);

        // The cells start as p = 0, 1 and q = 1, 1. First 0.5 goes into q's first value, then the
        // next two sets replace the only 0 and then the only 0.5, so each of those values drops
        // out.
        table.setCellValue(0.5f, 1, 0);
        assertEquals(Set.of(0f, 0.5f, 1f), table.getPossibleValues());
        table.setCellValue(1f, 0, 0);
        assertEquals(Set.of(0.5f, 1f), table.getPossibleValues());
        table.setCellValue(1f, 1, 0);
        assertEquals(Set.of(1f), table.getPossibleValues());
    }
}
